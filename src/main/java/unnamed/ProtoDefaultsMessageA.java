/*
 * Generated message with one shared default instance, registered with GeneratedMessageBase when
 * the class loads. dynamicMethod answers numbered requests for this type: it returns message info,
 * new instances, a factory, the default instance and a lazily created parser.
 */
package unnamed;

public final class ProtoDefaultsMessageA
    extends GeneratedMessageBase
    implements Initializable {
  private static final ProtoDefaultsMessageA DEFAULT_INSTANCE;
  private static volatile Parser PARSER;

  static {
    DEFAULT_INSTANCE = new ProtoDefaultsMessageA();
    GeneratedMessageBase.registerDefaultInstance(ProtoDefaultsMessageA.class, DEFAULT_INSTANCE);
  }

  private int bitField;
  private FieldValue stringField;
  private int intField;
  private ExtrasMessage nestedField;

  @Override
  public final Object dynamicMethod(int method, GeneratedMessageBase arg) {
    // The request code is shifted down by one. For example, request 5 lands on case 4 and returns
    // a MessageFactory, and request 7 lands on case 6, the parser.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2:
        return new MessageInfo(DEFAULT_INSTANCE, "", new Object[] {
            "",
            "",
            "",
            ""
                });
      case 3:
        return new ProtoDefaultsMessageA();
      case 4:
        return new MessageFactory(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        Parser parser = PARSER;
        // Double-checked locking: the volatile field is read once without the lock, then checked
        // again inside it, so only one parser is ever created.
        if (parser == null) {
          synchronized (ProtoDefaultsMessageA.class) {
            Parser custom = PARSER;
            if (custom == null) {
              custom = new MessageParser2(DEFAULT_INSTANCE);
              PARSER = custom;
            }

            return custom;
          }
        }

        return parser;
      default:
        throw null;
    }
  }

}
