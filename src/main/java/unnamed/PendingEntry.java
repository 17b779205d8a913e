/*
 * Mutable record of a payload with its index, timestamp and attempt count.
 */
package unnamed;

public final class PendingEntry {

  public Object payload;
  public int index;
  public long timestamp;
  public int attempts;
}
