/*
 * Updates a CountedState while holding that object's own monitor, so both methods serialize with
 * anything else that locks the same state.
 */
package unnamed;

import java.util.Set;

public final class ReferenceCounter extends CountUpdater {
  @Override
  public final int decrementCount(CountedState state) {
    synchronized (state) {
      // Returns the count after subtracting one; for example, 3 becomes 2.
      return --state.remaining;
    }
  }

  @Override
  public final void setSubscribers(CountedState state, Set subscribers) {
    synchronized(state) {
      // The first set stored wins; later calls leave it unchanged.
      if (state.subscribers == null) {
        state.subscribers = subscribers;
      }
    }
  }
}
