/*
 * Returns a value for each index of a fixed array, using the kind byte to choose one of two static
 * helpers.
 */
package unnamed;

import java.util.function.IntFunction;

import org.apache.commons.compress.harmony.archive.internal.nls.Messages;
import org.apache.commons.lang3.ClassUtils;

public final class ArrayElementGetter implements IntFunction {

  public final byte kind;
	
  public final Object[] array;

  public ArrayElementGetter(final Object[] array, final byte kind) {
	this.kind = kind;
    this.array = array;
  }

  @Override
  public final Object apply(final int index) {
	// Kind 0 goes to ClassUtils.h, and every other kind goes to Messages.a, with the same array
	// and index.
	switch (kind) {
	case 0:
		return ClassUtils.h(array, index);
	default:
		return Messages.a(array, index);
	}
  }
}
