/*
 * A generated message type holding a config submessage, an extras submessage, a count and presence
 * bits, which answers runtime requests through dispatch. One default instance is registered in the
 * static initializer and serves as the prototype for builders and the parser.
 */
package unnamed;

public final class ConfigMessage4 extends GeneratedMessageBase implements Initializable {
  private static final ConfigMessage4 DEFAULT_INSTANCE;
  private static volatile MessageParser PARSER;
  private int presenceBits;
  private ConfigMessage3 config;
  private ExtrasMessage extra;
  private int count;

  static {
    DEFAULT_INSTANCE = new ConfigMessage4();
    registerDefaultInstance(ConfigMessage4.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object dispatch(int doSetFlags, GeneratedMessageBase message) {
    // Request codes are shifted down by one. Code 1 reports initialized, 3 layout info, 4 a new
    // instance, 5 a builder, 6 the default instance and 7 the shared parser. Code 2 and unknown
    // codes reach throw null, which raises a NullPointerException.
    switch (doSetFlags - 1) {
      case 0:
        return (byte)1;
      case 1:
      default:
        throw null;
      case 2:
        Object[] objects = new Object[]{"", "", "", ""};
        ConfigMessage4 defaultInstance = DEFAULT_INSTANCE;
        return new MessageLayoutInfo(defaultInstance, "", objects);
      case 3:
        return new ConfigMessage4();
      case 4:
        return new DefaultBuilderB(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        MessageParser parser = PARSER;
        if (parser == null) {
          // Double-checked locking is used here. The volatile field makes the parser visible to
          // other threads, and the second read under the lock stops two threads from each creating
          // one.
          synchronized(ConfigMessage4.class) {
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
