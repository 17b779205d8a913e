/*
 * A generated message holding two ints, each tracked by its own presence bit. newBuilder hands out
 * builders made from the registered default instance. The static setters store a field and mark it
 * present, and dispatch answers the runtime's requests for instances, builders, layout info and
 * the shared parser.
 */
package unnamed;

public final class IntPairMessage2 extends GeneratedMessageBase implements Initializable {
  private static volatile MessageParser PARSER;
  private static final IntPairMessage2 DEFAULT_INSTANCE;

  private int presenceBits;
  private int firstValue;
  private int secondValue;

  public static IntPairMessage2Builder newBuilder() {
    return (IntPairMessage2Builder) DEFAULT_INSTANCE.createBuilder();
  }

  /**
   * Bit 1 is set even when firstValue is 0, so an explicit zero stays distinguishable from an
   * unset field.
   */
  public static void setFirstValue(IntPairMessage2 message, int firstValue) {
    message.presenceBits |= 1;
    message.firstValue = firstValue;
  }

  /**
   * Bit 2 marks the second value, so after both setters presenceBits is 3.
   */
  public static void setSecondValue(IntPairMessage2 message, int secondValue) {
    message.presenceBits |= 2;
    message.secondValue = secondValue;
  }

  static {
    DEFAULT_INSTANCE = new IntPairMessage2();
    registerDefaultInstance(IntPairMessage2.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object dispatch(int doSetFlags, GeneratedMessageBase message) {
    // Request code 1 reports initialized, 3 layout info, 4 a new instance, 5 a builder, 6 the
    // default and 7 the parser. Code 2 and unknown codes reach throw null, a NullPointerException.
    switch (doSetFlags - 1) {
      case 0:
        return (byte)1;
      case 1:
      default:
        throw null;
      case 2:
        Object[] objects = new Object[]{"", "", ""};
        IntPairMessage2 defaultInstance = DEFAULT_INSTANCE;
        return new MessageLayoutInfo(defaultInstance, "", objects);
      case 3:
        return new IntPairMessage2();
      case 4:
        return new IntPairMessage2Builder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        MessageParser parser = PARSER;
        if (parser == null) {
          // The lock and the second read ensure only one parser is created, and volatile makes it
          // visible to other threads.
          synchronized(IntPairMessage2.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new MessageParser2(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }

        return parser;
    }
  }
}
