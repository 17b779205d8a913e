/*
 * Message type on LiteMessageExtension with nested settings, rectangle, float and list fields, and
 * a default instance registered at class load. Unlike the other messages here, it stores its
 * initialization flag. Code 1 returns that flag and any unlisted code rewrites it from arg.
 */
package unnamed;

public final class SettingsProtoMessage extends LiteMessageExtension {
    private static final SettingsProtoMessage DEFAULT_INSTANCE;
    static {
      SettingsProtoMessage defaultInstance = new SettingsProtoMessage();
      DEFAULT_INSTANCE = defaultInstance;
      ProtoLiteBase.registerDefaultInstance(
          SettingsProtoMessage.class, defaultInstance);
    }

    /**
     * memoizedIsInitialized starts at 2, a value the rewrite in dispatchMethod never produces,
     * since that only stores 0 or 1.
     */
    private int bitField0;private ScreenReaderSettings timeoutA;private float scaleA;private float scaleB;private ScreenReaderSettings nestedB_;private RectMessage nestedA_;private byte memoizedIsInitialized = 2;

    private FieldList nestedA = EmptyFieldList.EMPTY;

    /**
     * Field initializers run in order, so nestedA, nestedB and nestedC all start as the same
     * EmptyFieldList.EMPTY object.
     */
    private FieldList nestedB = nestedA;

    private ByteStringEmpty defaultValue = ByteStringEmpty.EMPTY;

    private FieldList nestedC = nestedB;

    // Method codes: 1 memoized flag, 3 message info, 4 new instance, 5 builder, 6 default instance.
    @Override
    public final Object dispatchMethod(int method, ProtoLiteBase arg) {
      switch (method - 1) {
        case 0: {
          return memoizedIsInitialized;
        }
        case 2: {
            Object[] objects = new Object[] {
              "",
              "",
              "",
              ProtoMessageLayout.class,
              "",
              "",
              ValueSettingsMessage.class,
              "",
              "",
              NestedSettingsMessage.class,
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
          return new SettingsProtoMessage();
        }
        case 4: {
          return new SettingsMessageBuilder(DEFAULT_INSTANCE);
        }
        case 5: {
          return DEFAULT_INSTANCE;
        }
        default: {
          // A null arg stores 0 and any other stores 1. This branch runs for code 2, for codes 7
          // and up, and for any code below 1.
          memoizedIsInitialized = (byte) (arg == null ? 0 : 1);
          return null;
        }
      }
    }
  }
