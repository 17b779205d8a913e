/*
 * Lite protocol message holding a version and a config message; its dynamicMethod answers runtime
 * requests and lazily creates one shared parser.
 */
package unnamed;

public final class ProtoMessage22 extends GeneratedMessageBase implements Initializable {
private int bitField;
private int version;
private ConfigMessage config;
private static final ProtoMessage22 DEFAULT_INSTANCE = new ProtoMessage22();
static { registerDefaultInstance(ProtoMessage22.class, DEFAULT_INSTANCE); }

@Override
public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase message) {
  int i = methodToInvoke - 1;
  if (i == 0) return Byte.valueOf((byte) 1);
  // After subtracting 1, index 0 gives 1, 2 gives schema info with ConfigVerifiers.VERIFIER, 3 a
  // new message, 4 a ForwardingMessage, 5 the default and 6 the parser. Index 1 and any unknown
  // index reach throw null, which raises a NullPointerException.
  if (i != 2) {
    if (i == 3) return new ProtoMessage22();
    if (i == 4) return new ForwardingMessage(DEFAULT_INSTANCE);
    if (i == 5) return DEFAULT_INSTANCE;
    if (i == 6) {
        // Double-checked: PARSER is volatile and is checked again under the class lock, so at most
        // one parser is created.
        Parser parser = ProtoMessage22.PARSER;
        if (parser == null) {
          synchronized (ProtoMessage22.class) {
            parser = ProtoMessage22.PARSER;
            if (parser == null) {
              parser = new MessageParser2(DEFAULT_INSTANCE);
              ProtoMessage22.PARSER = parser;
            }
          }
        }
        return parser;
    }    throw null;
  }
  Object[] objects = {"", "", "", ConfigVerifiers.VERIFIER};
  return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
}

private static volatile Parser PARSER;
}
