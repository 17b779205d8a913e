/*
 * An event carrying type, mode, length and a short array of points for its source.
 */
package unnamed;

import java.util.EventObject;

public final class SoundEvent extends EventObject {
  public int type;
  public int mode;
  public int length;
  public short[] points;

  public SoundEvent(Object source) {
    super(source);
  }
}
