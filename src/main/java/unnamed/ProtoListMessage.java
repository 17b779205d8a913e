/*
 * Generated-style message wrapping one ItemListMessage. dynamicMethod serves the initialized
 * marker, the descriptor, new instances, a builder, the shared default instance and a lazily
 * created parser.
 */
package unnamed;

public final class ProtoListMessage extends GeneratedMessageBase implements Initializable {
    private static volatile MessageParser parser;
    private static final ProtoListMessage DEFAULT_INSTANCE;
    private int bitField0;
    private ItemListMessage items;

    // Dispatches on the requested operation, which is passed offset by one.
    @Override
    public final Object dynamicMethod(final int op, final GeneratedMessageBase generatedMessageBase) {
        byte initialized = 1;
        switch (op - 1) {
            default: {
                // Any code without a case throws a NullPointerException through throw null; this
                // includes op 2, which maps to the missing case 1.
                throw null;
            }
            case 0: {
                return (byte) initialized;
            }
            case 2: {
                return new RawFieldInfo(ProtoListMessage.DEFAULT_INSTANCE, "", new Object[]{"", ""});
            }
            case 3: {
                return new ProtoListMessage();
            }
            case 4: {
                return new ProtoListBuilder(ProtoListMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return ProtoListMessage.DEFAULT_INSTANCE;
            }
            case 6: {
                MessageParser current;
                // Double-checked locking: the volatile read skips the lock once the parser exists,
                // and the second read inside the lock stops two threads from each creating one.
                if ((current = ProtoListMessage.parser) == null) {
                    synchronized (ProtoListMessage.class) {
                        if ((current = ProtoListMessage.parser) == null) {
                            current = new MessageParser2(ProtoListMessage.DEFAULT_INSTANCE);
                            ProtoListMessage.parser = (MessageParser) current;
                        }
                    }
                }
                return current;
            }
        }
    }

    static {
        // Created and registered while the class loads, so every case that returns it sees a
        // non-null instance.
        DEFAULT_INSTANCE = new ProtoListMessage();
        GeneratedMessageBase.registerDefaultInstance(ProtoListMessage.class, ProtoListMessage.DEFAULT_INSTANCE);
    }

}
