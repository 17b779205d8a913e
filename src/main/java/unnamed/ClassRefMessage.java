/*
 * A lite message type with one list field, which starts as the shared EmptyFieldList.EMPTY. It
 * overrides dispatch from LiteProtoMessage to answer numbered requests. The static block creates
 * DEFAULT_INSTANCE and registers it when the class loads, so the dispatch cases that return or
 * wrap it get a non-null value.
 */
package unnamed;

public final class ClassRefMessage extends LiteProtoMessage {
    private static final ClassRefMessage DEFAULT_INSTANCE;
    private ProtoList2 emptyFields;

    @Override
    public final Object dispatch(int i, LiteProtoMessage other) {
        // Cases are keyed on i - 1, so dispatch(1) returns byte 1 and dispatch(6) returns
        // DEFAULT_INSTANCE. i = 2 and any unknown value return null. i = 3 builds message info
        // that refers to TimeRangeMessage, and i = 4 builds a new instance.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                Object[] rawItems = {"", TimeRangeMessage.class};
                ClassRefMessage defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo2(defaultInstance, "", rawItems);
            case 3:
                return new ClassRefMessage();
            case 4:
                return new ProtoWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    static {
        ClassRefMessage instance = new ClassRefMessage();
        DEFAULT_INSTANCE = instance;
        LiteProtoMessage.registerDefaultInstance(ClassRefMessage.class, instance);
    }

    public ClassRefMessage() {
        EmptyFieldList emptyFieldList = EmptyFieldList.EMPTY;
        this.emptyFields = emptyFieldList;
    }
}
