/*
 * Message type on ProtoLiteBase holding two int counts and two long values, with a default
 * instance created and registered when the class initializes. dispatchMethod serves the base class
 * by code and has no parser case.
 */
package unnamed;

public final class CounterProtoMessage extends ProtoLiteBase {
    private static final CounterProtoMessage DEFAULT_INSTANCE;
    static {
      CounterProtoMessage defaultInstance = new CounterProtoMessage();
      DEFAULT_INSTANCE = defaultInstance;
      ProtoLiteBase.registerDefaultInstance(
          CounterProtoMessage.class, defaultInstance);
    }

    private int countA;private int countB;private long valueA;private long valueB;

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
              "",
              "",
              "",
            };
            String info =
                "";
            return new RawMessageInfoV1(
                DEFAULT_INSTANCE, info, objects);
        }
        case 3: {
          return new CounterProtoMessage();
        }
        case 4: {
          return new CounterMessageBuilder(DEFAULT_INSTANCE);
        }
        case 5: {
          return DEFAULT_INSTANCE;
        }
        // Any code without a case, including 2 and 7, yields null instead of throwing.
        default: {
          return null;
        }
      }
    }
  }
