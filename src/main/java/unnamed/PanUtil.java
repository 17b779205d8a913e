/*
 * Splits a pan value into two gains: pan 0.25 gives {0.5, 0}, and pan 0.75 gives {0, 0.5}.
 */
package unnamed;

public abstract class PanUtil {

  public static void computePan(float[] gains, float pan) {
    if (pan <= 0.5F) {
      float r = pan * 2.0F;
      gains[0] = 1.0F - r;
      gains[1] = 0.0F;
    } else {
      gains[0] = 0.0F;
      float l = pan * 2.0F;
      gains[1] = l - 1.0F;
    }
  }
}
