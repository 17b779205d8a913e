package unnamed;

public final class NamedRequest extends BaseRequest {
    public NamedRequest(String id, String url, ApiCallback callback, boolean reqonly, int priority) {
        super(id, url, callback, reqonly, priority);
    }
}
