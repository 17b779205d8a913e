/*
 * Registers once, at class load, a descriptor nested from ProtobufTag 1 with indexes 2 and 3.
 * write never encodes; it always throws ErrorFactory.create's result for the value.
 */
package unnamed;

public final class ThrowingSchemaEncoder implements ThrowingBiConsumerBase {
    public static final ThrowingSchemaEncoder INSTANCE = new ThrowingSchemaEncoder();

    static {
        StringUtils2.register(StringUtils2.forClass(Protobuf.class,
                StringUtils2.withIndex(StringUtils2.forClass(Protobuf.class,
                        StringUtils2.withIndex(StringUtils2.forClass(Protobuf.class, new ProtobufTag(1)), 2)), 3)));
    }

    @Override // unnamed.ThrowingBiConsumerBase
    public final void write(Object value, Object writer) {
        throw ErrorFactory.create(value);
    }
}
