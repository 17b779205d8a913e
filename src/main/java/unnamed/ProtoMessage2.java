/*
 * Message type with one shared default instance, registered with GeneratedMessageBase when the
 * class loads, and a string-keyed field set of ItemState values. The framework reaches
 * construction, builders and parsing through dynamicMethod, while getMutableFieldMap gives
 * copy-on-write access to the fields.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class ProtoMessage2 extends GeneratedMessageBase implements Initializable {
    private static final ProtoMessage2 DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private FieldSet fields = FieldSet.EMPTY;

    static {
        ProtoMessage2 protoMessage2 = new ProtoMessage2();
        DEFAULT_INSTANCE = protoMessage2;
        GeneratedMessageBase.registerDefaultInstance(ProtoMessage2.class, protoMessage2);
    }

    public static MessageBuilder2 newBuilder() {
        GeneratedMessageBase generatedMessageBase = DEFAULT_INSTANCE;
        return (MessageBuilder2) generatedMessageBase.createBuilder();
    }

    public static ProtoMessage2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * On the first call, an instance whose field set is not mutable swaps in a mutable copy, so
     * the shared EMPTY set is never changed; later calls return that same copy.
     */
    public static FieldSet getMutableFieldMap(ProtoMessage2 protoMessage2) {
        FieldSet fieldSet = protoMessage2.fields;
        if (!fieldSet.isMutable) {
            FieldSet copy = fieldSet.mutableCopy();
            protoMessage2.fields = copy;
            return copy;
        }
        return fieldSet;
    }

    @Override // unnamed.GeneratedMessageBase
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
        // Operation codes start at 1: 1 yields the byte 1, 3 the message info, 4 a new message, 5
        // a new builder, 6 the default instance and 7 the parser. Code 2 or any other value
        // reaches throw null and fails with NullPointerException.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ItemStateMapDefaults.defaultEntry});
        }
        if (i2 != 3) {
            if (i2 != 4) {
                if (i2 != 5) {
                    if (i2 != 6) {
                        throw null;
                    }
                    // Double-checked locking on the volatile PARSER ensures that threads racing
                    // here create only one parser.
                    MessageParser messageParser = PARSER;
                    if (messageParser == null) {
                        synchronized (ProtoMessage2.class) {
                            messageParser = PARSER;
                            if (messageParser == null) {
                                messageParser = new MessageParser2(DEFAULT_INSTANCE);
                                PARSER = messageParser;
                            }
                        }
                    }
                    return messageParser;
                }
                return DEFAULT_INSTANCE;
            }
            return new MessageBuilder2(DEFAULT_INSTANCE);
        }
        return new ProtoMessage2();
    }

    public final ItemState getField(String str) {
        ItemState itemState = (ItemState) this.fields.get(str);
        if (itemState == null) {
            return null;
        }
        return itemState;
    }

    public final Map getFieldMap() {
        return Collections.unmodifiableMap(this.fields);
    }
}
