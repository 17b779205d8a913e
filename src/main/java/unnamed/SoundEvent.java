package unnamed;

import java.util.EventObject;

public final class SoundEvent extends EventObject {
  public int startIndex;
  public int endIndex;
  public int length;
  public short[] buffer;

  public SoundEvent(Object source) {
    super(source);
  }
}
