/*
 * Generated message with two int fields and one shared default instance, registered when the class
 * loads. dynamicMethod maps numbered requests to message info, a new instance, a DefaultBuilderB,
 * the default instance or a lazily created parser.
 */
package unnamed;

public final class ProtoDefaultsMessageB
    extends GeneratedMessageBase
    implements Initializable {
  private static final ProtoDefaultsMessageB DEFAULT_INSTANCE;
  private static volatile Parser PARSER;

  static {
    DEFAULT_INSTANCE = new ProtoDefaultsMessageB();
    GeneratedMessageBase.registerDefaultInstance(ProtoDefaultsMessageB.class, DEFAULT_INSTANCE);
  }

  private int bitField;
  private int intFieldA;
  private int intFieldB;

  @Override
  public final Object dynamicMethod(int method, GeneratedMessageBase arg) {
    // The request code is shifted down by one, so request 5 lands on case 4 and returns the
    // builder.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2:
        return new MessageInfo(DEFAULT_INSTANCE, "", new Object[] {
            "",
            "",
            "",
            ResultKind.KIND_11
        });
      case 3:
        return new ProtoDefaultsMessageB();
      case 4:
        return new DefaultBuilderB(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        Parser parser = PARSER;
        // The parser is created under the class lock only if the volatile field is still empty
        // after a second check.
        if (parser == null) {
          synchronized (ProtoDefaultsMessageB.class) {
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
