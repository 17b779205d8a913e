/*
 * Message type on LiteMessageBase with an int bit field and six int fields. Its default instance
 * is created and registered during class initialization. dynamicMethod hands that instance to the
 * message info, builder and parser it produces.
 */
package unnamed;

public final class IntFieldsProtoMessage extends LiteMessageBase implements
    LiteMessageOrBuilder {
    private static volatile Parser PARSER;
    private static final IntFieldsProtoMessage DEFAULT_INSTANCE;
    static {
      IntFieldsProtoMessage defaultInstance = new IntFieldsProtoMessage();
      DEFAULT_INSTANCE = defaultInstance;
      LiteMessageBase.registerDefaultInstance(
          IntFieldsProtoMessage.class, defaultInstance);
    }

    private int bitField0;private int fieldA;private int fieldB;private int fieldC;private int fieldD;private int fieldE;private int fieldF;

    // Method codes: 1 memoized flag, 3 message info, 4 new instance, 5 builder, 6 default instance, 7 parser.
    @Override
    public final Object dynamicMethod(int method, LiteMessageBase arg) {
      // The switch works on the code minus one, so the parser request, code 7, lands in case 6.
      switch (method - 1) {
        case 0: {
          return (byte) 1;
        }
        case 2: {
            Object[] objects = new Object[] {
              "",
              "",
              "",
              "",
              "",
              "",
              "",
            };
            String info =
                "";
            return new RawMessageInfo(
                DEFAULT_INSTANCE, info, objects);
        }
        case 3: {
          return new IntFieldsProtoMessage();
        }
        case 4: {
          return new SharedMessageBuilder(DEFAULT_INSTANCE);
        }
        case 5: {
          return DEFAULT_INSTANCE;
        }
        case 6: {
          // Copying the volatile field into a local means the fast path reads it once. The lock
          // and recheck ensure only one parser is published even when first calls arrive
          // concurrently.
          Parser parser = PARSER;
          if (parser == null) {
            synchronized (IntFieldsProtoMessage.class) {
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
          // Codes with no case, such as 2, throw a NullPointerException.
          throw null;
      }
    }
  }
