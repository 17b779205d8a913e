/*
 * Registers a nested ValueType binding when the class loads, and otherwise acts as an
 * ErrorCallback that always throws.
 */
package unnamed;

public final class NestedTypeRegistrar implements ErrorCallback {
    public static final NestedTypeRegistrar INSTANCE = new NestedTypeRegistrar();

    static {
        // Eight bind calls wrap one another, with withIndex tagging the layers 2 through 8 around
        // an innermost ConsumerWrapper(1).
        Registry.register(ClassBinder.bind(ValueType.class, ClassBinder.withIndex(ClassBinder.bind(ValueType.class, ClassBinder.withIndex(ClassBinder.bind(ValueType.class, ClassBinder.withIndex(ClassBinder.bind(ValueType.class, ClassBinder.withIndex(ClassBinder.bind(ValueType.class, ClassBinder.withIndex(ClassBinder.bind(ValueType.class, ClassBinder.withIndex(ClassBinder.bind(ValueType.class, ClassBinder.withIndex(ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)));
    }

    public final void handle(Object first, Object second) {
        // The second argument is ignored; the thrown error is built from the first.
        throw ErrorFactory.newError(first);
    }
}
