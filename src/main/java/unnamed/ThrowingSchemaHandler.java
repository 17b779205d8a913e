/*
 * Consumer whose accept never returns normally, together with a static block that registers a
 * chain of ValueType bindings once when the class loads.
 */
package unnamed;

public final class ThrowingSchemaHandler implements ThrowingBiConsumerBase {
    public static final ThrowingSchemaHandler INSTANCE = new ThrowingSchemaHandler();

    static {
        Class<ValueType> cls = ValueType.class;
        // Built from the inside out: ValueType is bound to ConsumerWrapper(1), tagged 2, bound
        // again, tagged 3, bound again, then registered.
        StringUtils2.register(ClassBinder.bind(cls, ClassBinder.tag(ClassBinder.bind(cls, ClassBinder.tag(ClassBinder.bind(cls, new ConsumerWrapper(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // The exception ErrorFactory builds from obj is thrown every time.
        throw ErrorFactory.newException(obj);
    }
}
