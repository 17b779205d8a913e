/*
 * Message type on ProtoLiteBase with a single list field and a default instance registered at
 * class initialization. dispatchMethod serves message info, new instance, builder and default
 * requests by code.
 */
package unnamed;

public final class ListProtoMessage extends ProtoLiteBase {
    private static final ListProtoMessage DEFAULT_INSTANCE;
    static {
      ListProtoMessage defaultInstance = new ListProtoMessage();
      DEFAULT_INSTANCE = defaultInstance;
      ProtoLiteBase.registerDefaultInstance(
          ListProtoMessage.class, defaultInstance);
    }

    /**
     * Every new message starts with the same shared EMPTY list object rather than one of its own.
     */
    private ProtoList1 items = GeneratedMessageEntryList.EMPTY;

    // Method codes: 1 memoized flag, 3 message info, 4 new instance, 5 builder, 6 default instance.
    @Override
    public final Object dispatchMethod(int method, ProtoLiteBase arg) {
      switch (method - 1) {
        case 0: {
          return (byte) 1;
        }
        case 2: {
            Object[] objects = new Object[] {
              "",
            };
            String info =
                "";
            return new RawMessageInfoV1(
                DEFAULT_INSTANCE, info, objects);
        }
        case 3: {
          return new ListProtoMessage();
        }
        case 4: {
          return new ListMessageBuilder(DEFAULT_INSTANCE);
        }
        case 5: {
          return DEFAULT_INSTANCE;
        }
        // Codes without a case produce null.
        default: {
          return null;
        }
      }
    }
  }
