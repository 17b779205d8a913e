package unnamed;

/** Makes the form requests the app sends to its servers. */
public final class RequestFactory {
    public DeviceInfoMap newRequest(String url) {
        return new DeviceInfoMap(url);
    }
}
