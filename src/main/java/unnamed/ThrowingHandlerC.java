/*
 * Singleton whose write always throws what ErrorFactory.create builds from obj, ignoring ctx.
 * Loading the class registers, through StringUtils2, a value built from four nested FieldBindings
 * bind calls.
 */
package unnamed;

public final class ThrowingHandlerC implements ThrowingBiConsumerBase {
    public static final ThrowingHandlerC INSTANCE = new ThrowingHandlerC();

    static {
        StringUtils2.register(FieldBindings.bind(ValueType.class, FieldBindings.chain(FieldBindings.bind(ValueType.class, FieldBindings.chain(FieldBindings.bind(ValueType.class, FieldBindings.chain(FieldBindings.bind(ValueType.class, new ConsumerWrapper(1)), 2)), 3)), 4)));
    }

    @Override
    public void write(Object obj, Object ctx) {
        throw ErrorFactory.create(obj);
    }
}
