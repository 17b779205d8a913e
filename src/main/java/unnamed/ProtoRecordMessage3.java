/*
 * Record message type holding a bit field, a timestamp, two nested blocks and two list fields,
 * with one default instance created at class load and passed to wu2.k. Its o method answers
 * numbered requests with a new instance, a MessageParser, the default instance, a dw2 schema
 * object or a lazily built parser.
 */
package unnamed;

public final class ProtoRecordMessage3 extends wu2
        implements tv2 {
    private static final ProtoRecordMessage3 DEFAULT_INSTANCE;
    private static volatile zv2 PARSER;
    private int bitField0;
    private long timestamp;
    private ConfigBlock firstField;
    private gv2 firstList;
    private gv2 secondList;
    private SecondaryBlock secondField;

    static {
        ProtoRecordMessage3 defaultMessage = new ProtoRecordMessage3();
        DEFAULT_INSTANCE = defaultMessage;
        wu2.k(ProtoRecordMessage3.class, defaultMessage);
    }

    public ProtoRecordMessage3() {
        // Both lists start as the same cw2.g value rather than as separate objects.
        this.firstList = cw2.g;
        this.secondList = firstList;
    }

    @Override
    public final Object o(int method,
                          wu2 args) {
        // Codes are mapped after subtracting one: 1 gives byte 1, 3 a dw2 over the default
        // instance, 4 a new instance, 5 a MessageParser, 6 the default and 7 the parser; 2 and any
        // other code throw a NullPointerException.
        int methodType = method - 1;
        if (methodType != 0) {
            if (methodType != 2) {
                if (methodType != 3) {
                    if (methodType != 4) {
                        if (methodType != 5) {
                            if (methodType != 6) {
                                throw null;
                            }
                            zv2 parser = ProtoRecordMessage3.PARSER;
                            // Double-checked locking: the volatile field is read again under the
                            // class lock, so only one ru2 parser is ever stored even when threads
                            // race.
                            if (parser == null) {
                                zv2 created;
                                synchronized (ProtoRecordMessage3.class) {
                                    created = ProtoRecordMessage3.PARSER;
                                    if (created == null) {
                                        created = new ru2(ProtoRecordMessage3.DEFAULT_INSTANCE);
                                        ProtoRecordMessage3.PARSER = created;
                                    }
                                }
                                return created;
                            }
                            return parser;
                        }
                        return ProtoRecordMessage3.DEFAULT_INSTANCE;
                    }
                    return new MessageParser(ProtoRecordMessage3.DEFAULT_INSTANCE);
                }

                return new ProtoRecordMessage3();
            }

            Object[] objects = new Object[]{"", "", "", "", ProtoMessageC.class, "", ProtoMessageC.class, ""};
            ProtoRecordMessage3 defaultInstance = ProtoRecordMessage3.DEFAULT_INSTANCE;
            return new dw2(defaultInstance,
                    "",
                    objects);
        }
        return (byte) 1;
    }
}
