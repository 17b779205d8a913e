/*
 * Message with one shared default instance, registered when the class loads; dispatch maps an
 * operation number to the object the base class asks for, such as schema info, a fresh instance, a
 * builder or the default instance.
 */
package unnamed;

// Generated protobuf-lite message
public final class LegacyFlagMessage extends GeneratedLiteMessage
    {
    private ProtoList2 unknownFields;

    private static final LegacyFlagMessage DEFAULT_INSTANCE = new LegacyFlagMessage();

    static {
        registerDefault(LegacyFlagMessage.class, DEFAULT_INSTANCE);
    }

    {
        unknownFields = EmptyFieldList.EMPTY;
    }

    @Override
    public final Object dispatch(final int op, final GeneratedLiteMessage schemaOrTemplate) {
        // Op 2, and any op outside 1 to 6, falls out of the switch and returns null.
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 1:
                break;
            case 2:
                final Object[] objectFieldTypes = new Object[] {
                    "", TypedListIterator.class,
                };
                final RawMessageInfo2 info =
                    new RawMessageInfo2(DEFAULT_INSTANCE, "", objectFieldTypes);
                return info;
            case 3:
                return new LegacyFlagMessage();
            case 4:
                return new NestedBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
        return null;

    }

}
