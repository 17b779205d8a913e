/*
 * Lite message holding a settings sub-message and a presence bit field. dispatch serves its
 * operations by code, including lazily creating one shared parser.
 */
package unnamed;

public final class ProtoRecordMessage extends LiteMessageBase implements MessageLike
{
    private static volatile MessageParser parser;
    private static final ProtoRecordMessage DEFAULT_INSTANCE;
    private int bitField0;
    private SettingsMessage settings;
    
    @Override
    public final Object dispatch(final int method, final LiteMessageBase message) {
        // Code 1 returns byte 1, 3 the field table, 4 a new message, 5 a builder, 6 the default
        // instance and 7 the parser. Any other code, including 2, reaches throw null, which raises
        // a NullPointerException.
        switch (method - 1) {
            default: {
                throw null;
            }
            case 0: {
                return (byte) 1;
            }
            case 2: {
                return new LiteFieldInfoTable(ProtoRecordMessage.DEFAULT_INSTANCE, "", new Object[] { "", "" });
            }
            case 5: {
                return ProtoRecordMessage.DEFAULT_INSTANCE;
            }
            case 4: {
                return new RecordMessageBuilder(ProtoRecordMessage.DEFAULT_INSTANCE);
            }
            case 3: {
                return new ProtoRecordMessage();
            }
            case 6: {
                // Double-checked locking. The volatile parser is read once without the lock and
                // checked again under the class lock, so concurrent first calls still create a
                // single parser and all callers get the same one.
                final MessageParser priorParser = ProtoRecordMessage.parser;
                if (priorParser == null) {
                    MessageParser createdParser;
                    synchronized (ProtoRecordMessage.class) {
                        createdParser = ProtoRecordMessage.parser;
                        if (createdParser == null) {
                            createdParser = new DefaultMessageParser(ProtoRecordMessage.DEFAULT_INSTANCE);
                            ProtoRecordMessage.parser = createdParser;
                        }
                    }
                    return createdParser;
                }
                return priorParser;
            }
        }
    }
    
    static {
        LiteMessageBase.registerDefault(ProtoRecordMessage.class, DEFAULT_INSTANCE = new ProtoRecordMessage());
    }
}
