/*
 * Holds a single shared instance whose write call never returns normally. It throws whatever
 * ErrorFactory.create builds from the first argument and ignores the second.
 */
package unnamed;

public final class ExceptionThrower implements ThrowingBiConsumerBase {
    public static final ExceptionThrower INSTANCE = new ExceptionThrower();

    static {
        Class<Protobuf> cls0 = Protobuf.class;
        Class<Protobuf> clazz0 = Protobuf.class;
        // Builds a value from Protobuf.class through nested annotate and withTag calls with tags
        // 1, 2 and 3. The result is not stored.
        StringUtils2.build(StringUtils2.annotate(Protobuf.class,
                StringUtils2.withTag(StringUtils2.annotate(clazz0,
                        StringUtils2.withTag(StringUtils2.annotate(cls0, new IntHolder(1)), 2)), 3)));
    }

    @Override
    public final void write(Object throwable, Object message) {
        throw ErrorFactory.create(throwable);
    }
}
