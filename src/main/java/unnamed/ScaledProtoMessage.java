/*
 * Message type on ProtoLiteBase holding an object value, a float scale and a bit field, with a
 * default instance registered when the class loads. dispatchMethod supplies message info, new
 * instances, a ScaledMessageBuilder and the default by code.
 */
package unnamed;

public final class ScaledProtoMessage extends ProtoLiteBase {
  private static final ScaledProtoMessage DEFAULT_INSTANCE;
  static {
    ScaledProtoMessage defaultInstance = new ScaledProtoMessage();
    DEFAULT_INSTANCE = defaultInstance;
    ProtoLiteBase.registerDefaultInstance(
        ScaledProtoMessage.class, defaultInstance);
  }

  private Object objectValue_;
  private float scale_;
  private int bitField0_ = 0;

  // Method codes: 1 memoized flag, 3 message info, 4 new instance, 5 builder, 6 default instance.
  @Override
  public final Object dispatchMethod(int method, ProtoLiteBase arg) {
    switch (method - 1) {
      case 0: {
        return (byte) 1;
      }
      case 2: {
          // The layout array lists LiteEmptyMessage.class as a message class alongside its string
          // entries.
          Object[] objects = new Object[] {
            "",
            "",
            "",
            LiteEmptyMessage.class,
          };
          String info =
              "";
          return new RawMessageInfoV1(
              DEFAULT_INSTANCE, info, objects);
      }
      case 3: {
        return new ScaledProtoMessage();
      }
      case 4: {
        return new ScaledMessageBuilder(DEFAULT_INSTANCE);
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      // Unlisted codes return null.
      default: {
        return null;
      }
    }
  }
}
