/*
 * Registers a descriptor for ProtobufTag 1 at class load. write always throws
 * ErrorFactory.create's exception for the value.
 */
package unnamed;

public final class ThrowingSingleEncoder implements ThrowingBiConsumerBase {
    public static final ThrowingSingleEncoder INSTANCE = new ThrowingSingleEncoder();

    static {
        StringUtils2.register(StringUtils2.forClass(Protobuf.class, new ProtobufTag(1)));
    }

    @Override // unnamed.ThrowingBiConsumerBase
    public final void write(Object value, Object writer) {
        throw ErrorFactory.create(value);
    }
}
