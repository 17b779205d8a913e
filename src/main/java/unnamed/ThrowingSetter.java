/*
 * Error callback whose accept ignores its second argument and always throws the error ErrorFactory
 * builds from the first.
 */
package unnamed;

public final class ThrowingSetter implements ErrorCallback {
    public static final ThrowingSetter INSTANCE = new ThrowingSetter();

    @Override
    public final void accept(Object obj, Object o) {
        throw ErrorFactory.createError(obj);
    }

    // Registers the value type bindings when the class is initialized.
    static {
        Class<ValueType> cls = ValueType.class;
        Class<ValueType> cls2 = ValueType.class;
        Class<ValueType> cls3 = ValueType.class;
        // Nests three ValueType bindings, the innermost wrapping ConsumerWrapper(1) and the outer
        // two given indexes 2 and 3.
        StringUtils2.register(ClassBinder.bind(cls3, ClassBinder.withIndex(ClassBinder.bind(cls2, ClassBinder.withIndex(ClassBinder.bind(cls, new ConsumerWrapper(1)), 2)), 3)));
    }

}
