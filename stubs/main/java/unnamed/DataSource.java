package unnamed;

/**
 * Stands in for ML Kit's digital-ink recogniser (the "basic" handwriting recogniser the app keeps in
 * BelrarenDroid.dataSource). ML Kit is not served by a reachable registry and the app builds it through
 * ML Kit internals, so nothing in this build creates one; the app only holds and closes it.
 */
public interface DataSource {
    void close();
}
