/*
 * Describes a message with an optional header and two repeated fields. It registers its default
 * instance when the class loads and answers operation codes through dispatch.
 */
package unnamed;

public final class ResultMessage extends GeneratedMessage {
    private static final ResultMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private HeaderMessage header_;
    private RepeatedField values_ = EmptyFieldList.EMPTY;
    /**
     * Both repeated fields start as the same shared empty list.
     */
    private RepeatedField extras_ = values_;

    static {
        ResultMessage resultMessage = new ResultMessage();
        DEFAULT_INSTANCE = resultMessage;
        registerDefaultInstance(ResultMessage.class, resultMessage);
    }

    @Override // unnamed.GeneratedMessage
    public final Object dispatch(int i, GeneratedMessage generatedMessage) {
        // Code 4 creates a fresh message and 5 a MessageBuilder. Unlisted codes, including 7,
        // yield null rather than throwing.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new CompactMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", StatsMessage.class, "", OptionMessage.class});
            case 3:
                return new ResultMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
