/*
 * A subclass of ClickableLinkSpan that passes all five constructor arguments through unchanged.
 */
package unnamed;

public final class NamedRequest extends ClickableLinkSpan {
    public NamedRequest(String id, String url, ApiCallback callback, boolean reqonly, int priority) {
        super(id, url, callback, reqonly, priority);
    }
}
