/*
 * Holds a rectangle's four edges as mutable int fields, with no checks between them.
 */
package unnamed;

public final class Bounds
{
  public int left;
  public int top;
  public int right;
  public int bottom;
}
