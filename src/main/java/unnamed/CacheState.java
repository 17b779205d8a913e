/*
 * A mutable pair: a ready flag and a timestamp in milliseconds.
 */
package unnamed;

public final class CacheState {

    public boolean ready;
    public long timestampMillis;
}
