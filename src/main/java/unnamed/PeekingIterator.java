/*
 * Iterator wrapper that can hold one element already taken from its delegate. next returns the
 * held element first and clears it, and then reads from the delegate again.
 */
package unnamed;

import java.util.Iterator;
import java.util.Objects;

public final class PeekingIterator implements Iterator {
  public final Iterator delegate;
  public boolean hasPeeked;
  public Object peekedElement;

  public PeekingIterator(Iterator iterator) {
    Objects.requireNonNull(iterator);
    this.delegate = iterator;
  }

  @Override
  public final boolean hasNext() {
    // A held element counts as remaining even when the delegate is exhausted.
    return this.hasPeeked || this.delegate.hasNext();
  }

  @Override
  public final Object next() {
    if (!this.hasPeeked) {
      return this.delegate.next();
    } else {
      Object element = this.peekedElement;
      this.hasPeeked = false;
      this.peekedElement = null;
      return element;
    }
  }

  @Override
  public final void remove() {
    // After a peek the delegate has already moved past the held element, so removing through it
    // would drop the wrong element. The call is refused instead.
    Preconditions.require("Can't remove after you've peeked at next", !this.hasPeeked);
    this.delegate.remove();
  }
}
