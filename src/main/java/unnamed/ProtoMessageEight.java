/*
 * Message class with seven sub-message fields and a presence bitfield, whose default instance is
 * registered at class load. Its dynamicMethod maps an index to one of these actions: report or
 * record an initialization byte, build SchemaInfo, create a new instance or a GenericBuilder, or
 * return the shared default instance.
 */
package unnamed;

public final class ProtoMessageEight extends

                                     GeneratedMessage {
    private static final ProtoMessageEight DEFAULT_INSTANCE = new ProtoMessageEight();

    private int bitField;

    private ItemListMessage2 fieldOne;

    private PartTwoMessage fieldTwo;

    private ProtoInfo fieldThree;

    private ConfigMessage fieldFour;

    private PartFiveMessage fieldFive;

    private CardStatsMessage fieldSix;

    private FloatMessage fieldSeven;

    /**
     * Starts at 2 until the default branch stores 0 for a null argument or 1 otherwise. Index 1
     * returns whatever value is stored.
     */
    private byte memoizedState = 2;

    static {
        GeneratedMessage.registerDefaultInstance(ProtoMessageEight.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessage argument) {
        switch (method - 1) {
            case 0:
                return Byte.valueOf(memoizedState);
            case 2:
                Object[] objects = {"", "", "", "", "", "", "", ""};
                return new SchemaInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoMessageEight();
            case 4:
                return new GenericBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Any other index records whether the message counts as initialized.
                memoizedState = argument == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
