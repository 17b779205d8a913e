/*
 * Message type on LiteMessageBase with an int bit field and one reference value; its single
 * default instance is registered at class initialization. dynamicMethod serves requests by code.
 * It returns a ReferenceMessageBuilder for builders and creates its parser on demand.
 */
package unnamed;

public final class ReferenceProtoMessage extends LiteMessageBase implements
    LiteMessageOrBuilder {
    private static volatile Parser PARSER;
    private static final ReferenceProtoMessage DEFAULT_INSTANCE;
    static {
      ReferenceProtoMessage defaultInstance = new ReferenceProtoMessage();
      DEFAULT_INSTANCE = defaultInstance;
      LiteMessageBase.registerDefaultInstance(
          ReferenceProtoMessage.class, defaultInstance);
    }

    private int bitField0;private int reference;

    // Method codes: 1 memoized flag, 3 message info, 4 new instance, 5 builder, 6 default instance, 7 parser.
    @Override
    public final Object dynamicMethod(int method, LiteMessageBase arg) {
      // Code 1 always answers 1 without reading any stored state; code 2 and codes past 7 throw a
      // NullPointerException through throw null.
      switch (method - 1) {
        case 0: {
          return (byte) 1;
        }
        case 2: {
            Object[] objects = new Object[] {
              "",
              "",
              FieldVerifiers.REFERENCE,
            };
            String info =
                "";
            return new RawMessageInfo(
                DEFAULT_INSTANCE, info, objects);
        }
        case 3: {
          return new ReferenceProtoMessage();
        }
        case 4: {
          return new ReferenceMessageBuilder(DEFAULT_INSTANCE);
        }
        case 5: {
          return DEFAULT_INSTANCE;
        }
        case 6: {
          // Double-checked locking limits parser creation to one instance across threads, and the
          // volatile PARSER makes the published parser visible to other threads.
          Parser parser = PARSER;
          if (parser == null) {
            synchronized (ReferenceProtoMessage.class) {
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
          throw null;
      }
    }
  }
