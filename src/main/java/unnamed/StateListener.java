/*
 * Contract for objects that report, reset and react to int-array state.
 */
package unnamed;

public interface StateListener {
   int[] getState();

   void reset();

   boolean onStateChange(int[] state);
}
