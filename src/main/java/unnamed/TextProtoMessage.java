/*
 * Message type on LiteMessageBase with flags, count, timestamp, kind and text fields plus an int
 * bit field. A default instance is registered during class initialization. dynamicMethod answers
 * by code, returning a TextMessageBuilder for builders and a lazily created parser.
 */
package unnamed;

public final class TextProtoMessage extends LiteMessageBase implements
    LiteMessageOrBuilder {
    private static volatile Parser PARSER;
    private static final TextProtoMessage DEFAULT_INSTANCE;
    static {
      TextProtoMessage defaultInstance = new TextProtoMessage();
      DEFAULT_INSTANCE = defaultInstance;
      LiteMessageBase.registerDefaultInstance(
          TextProtoMessage.class, defaultInstance);
    }

    private int bitField0;private int flags;private int count;private long timestamp;private int kind;private String text = "";

    // Method codes: 1 memoized flag, 3 message info, 4 new instance, 5 builder, 6 default instance, 7 parser.
    @Override
    public final Object dynamicMethod(int method, LiteMessageBase arg) {
      switch (method - 1) {
        case 0: {
          return (byte) 1;
        }
        case 2: {
            // The layout array carries verifier objects for the kind and flags entries among its
            // string entries.
            Object[] objects = new Object[] {
              "",
              "",
              "",
              TextFieldVerifiers.KIND,
              "",
              TextFieldVerifiers.FLAGS,
              "",
              "",
            };
            String info =
                "";
            return new RawMessageInfo(
                DEFAULT_INSTANCE, info, objects);
        }
        case 3: {
          return new TextProtoMessage();
        }
        case 4: {
          return new TextMessageBuilder(DEFAULT_INSTANCE);
        }
        case 5: {
          return DEFAULT_INSTANCE;
        }
        case 6: {
          // Only the first callers can contend for the lock; once PARSER is set, the
          // unsynchronized volatile read returns it directly.
          Parser parser = PARSER;
          if (parser == null) {
            synchronized (TextProtoMessage.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new MessageParser(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default:
          // Codes with no case throw a NullPointerException.
          throw null;
      }
    }
  }
