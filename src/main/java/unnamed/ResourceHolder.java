/*
 * Pairs a fixed CharFilterManager with two volatile slots whose writes are visible to other
 * threads.
 */
package unnamed;

public final class ResourceHolder {
    public final CharFilterManager source;
    public volatile TypedHolder secondary;
    public volatile PackageImportTask primary;

    public ResourceHolder(CharFilterManager scope) {
        this.source = scope;
    }
}
