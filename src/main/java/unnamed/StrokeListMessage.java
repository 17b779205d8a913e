/*
 * Message holding a repeated list of Stroke items, optional details and settings, and a boolean
 * flag tracked in bitField. The static helpers change a given instance directly and first replace
 * a strokes list that is not mutable with the result of grow. dynamicMethod answers the base
 * class's numbered requests, including a shared parser built on first use. The default instance is
 * registered with GeneratedMessageBase when the class loads.
 */
package unnamed;

public final class StrokeListMessage extends GeneratedMessageBase implements Initializable {
    private static final StrokeListMessage DEFAULT_INSTANCE;
    private int bitField;
    private MessageDetails details;
    private boolean flag;
    private RecognitionSettings settings;
    private ItemList strokes;
    private static volatile Parser PARSER;
    private DataBlock defaultExtensions;

    static {
        DEFAULT_INSTANCE = new StrokeListMessage();
        GeneratedMessageBase.registerDefaultInstance(StrokeListMessage.class, StrokeListMessage.DEFAULT_INSTANCE);
    }

    public static StrokeListMessage getDefaultInstance() {
        return StrokeListMessage.DEFAULT_INSTANCE;
    }

    public StrokeListMessage() {
        // New instances start from shared empty objects, so nothing is allocated per message until
        // the first write.
        this.defaultExtensions = DataBlock.EMPTY;
        this.strokes = EmptyItemList.EMPTY_LIST;
    }

    /**
     * Example: a list of size 3 that is not mutable is replaced by grow(6) before the add, and an
     * empty one by grow(0); the cast assumes every strokes list is a ProtoList3.
     */
    public static void addStrokes(final StrokeListMessage strokeListMessage, final Stroke stroke) {
        ItemList strokes = strokeListMessage.strokes;
        if (!((ProtoList3)strokes).mutable) {
            final int size = strokes.size();
            strokes = strokes.grow(size + size);
            strokeListMessage.strokes = strokes;
        }
        strokes.add(stroke);
    }
    
    /**
     * Does the same replacement as addStrokes, then overwrites position n, which must already
     * exist.
     */
    public static void setStrokes(final StrokeListMessage strokeListMessage, final int n, final Stroke stroke) {
        final ItemList strokes = strokeListMessage.strokes;
        if (!((ProtoList3)strokes).mutable) {
            final int size = strokes.size();
            strokeListMessage.strokes = strokes.grow(size + size);
        }
        strokeListMessage.strokes.set(n, stroke);
    }
    
    public static void setFlagSet(final StrokeListMessage strokeListMessage) {
        // Bit 0x2 records that flag was set, alongside the value true.
        strokeListMessage.bitField |= 0x2;
        strokeListMessage.flag = true;
    }
    
    @Override
    public final Object dynamicMethod(final int n, final GeneratedMessageBase generatedMessageBase) {
        // Request codes shift down by one: 1 gives the byte 1, 3 raw info, 4 a new message, 5 a
        // builder over the default instance, 6 the default instance and 7 the parser; any other
        // code throws.
        final int n2 = n - 1;
        if (n2 == 0) {
            return (byte) 1;
        }
        if (n2 != 2) {
            if (n2 == 3) {
                return new StrokeListMessage();
            }
            if (n2 == 4) {
                return new ProtoBuilder(StrokeListMessage.DEFAULT_INSTANCE);
            }
            if (n2 != 5) {
                if (n2 != 6) {
                    throw null;
                }
                Parser parser;
                // Double-checked creation: the volatile field lets most calls skip the lock, and
                // the second check inside the lock keeps a single parser when threads race.
                if ((parser = StrokeListMessage.PARSER) == null) {
                    synchronized (StrokeListMessage.class) {
                        Parser parser2;
                        if ((parser2 = StrokeListMessage.PARSER) == null) {
                            parser2 = new MessageParser2(StrokeListMessage.DEFAULT_INSTANCE);
                            StrokeListMessage.PARSER = parser2;
                        }
                        parser = parser2;
                    }
                }
                return parser;
            }
            else {
                return StrokeListMessage.DEFAULT_INSTANCE;
            }
        }
        else {
            final Object[] array = { "", "", "", Stroke.class, "", "", "", FieldVerifier.INSTANCE };
            return new RawMessageInfo(StrokeListMessage.DEFAULT_INSTANCE, "", array);
        }
    }

    public final Stroke getStrokes(int n) {
        // Casts the list element to Stroke, so n must be a valid index.
        return (Stroke) strokes.get(n);
    }

    public final ItemList getStrokesList() {
        return strokes;
    }

    public final boolean getFlag() {
        return flag;
    }
}
