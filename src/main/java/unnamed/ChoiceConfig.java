/*
 * Declares a generated message with one repeated field of ChoiceItem entries and a default
 * instance registered when the class loads. The repeated field starts as the shared
 * EmptyFieldList.EMPTY.
 */
package unnamed;

public final class ChoiceConfig extends GeneratedMessage {

    private static final ChoiceConfig DEFAULT_INSTANCE;

    static {
        ChoiceConfig choiceConfig = new ChoiceConfig();
        DEFAULT_INSTANCE = choiceConfig;
        registerDefaultInstance(ChoiceConfig.class, choiceConfig);
    }

    private ProtoList2 items = EmptyFieldList.EMPTY;

    @Override
    public final Object newMessage(int i, GeneratedMessage generatedMessage) {
        // Operation code i picks the result: 1 gives byte 1, 3 message info naming ChoiceItem, 4 a
        // new instance, 5 a builder over the default, 6 the default; 2 and others give null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                Object[] objects = {"", ChoiceItem.class};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ChoiceConfig();
            case 4:
                return new InstanceFactoryB(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
