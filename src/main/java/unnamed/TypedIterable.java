/*
 * Iterable that picks its iterator by kind. With kind 0, source is cast to Class and passed to
 * ClassUtils.b. With any other kind, source is cast to TypedIterable and passed to ClassUtils.e. A
 * source that does not match its kind fails the cast.
 */
package unnamed;

import java.util.Iterator;

import org.apache.commons.lang3.ClassUtils;

public final class TypedIterable implements Iterable {
    public final byte kind;
    public final Object source;

    public TypedIterable(Object source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        byte kind = this.kind;
        Object source = this.source;
        switch(kind) {
            case 0:
                return ClassUtils.b((Class)source);
            default:
                return ClassUtils.e((TypedIterable)source);
        }
    }
}
