package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class MinimumCounter extends BaseCounter {

  public static final ObjectFactory DEFAULT_CONFIG = new ObjectFactory((byte) 0);
  public final AtomicLong minimum = new AtomicLong(Integer.MAX_VALUE);

  @Override
  public final void reset() {
    // Restores the Integer.MAX_VALUE a new counter starts with.
    this.minimum.set(Integer.MAX_VALUE);
  }
}
