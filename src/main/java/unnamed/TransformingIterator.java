/*
 * Adapts an iterator by passing each element through an ElementFunction in transformElement.
 */
package unnamed;

import java.util.Iterator;

public final class TransformingIterator extends MappingIterator {

	public final ElementFunction function;

	public TransformingIterator(Iterator backingIterator, ElementFunction function) {
		super(backingIterator, (byte) 0);
		this.function = function;
	}

	@Override
	public final Object transformElement(Object o) {
		return this.function.apply(o);
	}
}
