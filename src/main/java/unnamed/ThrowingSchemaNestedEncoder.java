/*
 * Registers once, at class load, a descriptor nested from ProtobufTag 1 through indexes 2 to 5,
 * one level deeper per index. write never encodes; it always throws the exception
 * ErrorFactory.create builds for the value.
 */
package unnamed;

public final class ThrowingSchemaNestedEncoder implements ThrowingBiConsumerBase {
    public static final ThrowingSchemaNestedEncoder INSTANCE = new ThrowingSchemaNestedEncoder();

    static {
        StringUtils2.register(StringUtils2.forClass(Protobuf.class,
                StringUtils2.withIndex(StringUtils2.forClass(Protobuf.class,
                        StringUtils2.withIndex(StringUtils2.forClass(Protobuf.class,
                                StringUtils2.withIndex(StringUtils2.forClass(Protobuf.class,
                                        StringUtils2.withIndex(StringUtils2.forClass(Protobuf.class, new ProtobufTag(1)), 2)), 3)), 4)), 5)));
    }

    @Override // unnamed.ThrowingBiConsumerBase
    public final void write(Object value, Object writer) {
        throw ErrorFactory.create(value);
    }
}
