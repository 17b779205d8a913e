/*
 * A message type whose dispatch method answers numbered requests about itself. The answer is a
 * byte flag, schema info, a new instance, a builder, the shared default instance or a lazily built
 * parser. The default instance is registered with LiteMessageBase when the class loads, and
 * dispatch hands it to the schema, the builder and the parser.
 */
package unnamed;

public final class ConfigProto extends LiteMessageBase implements Initializable {
    private int size;
    private float scale;
    private boolean visible;
    private int count;
    private int offset;
    private int limit;
    private boolean enabled;

    private static final ConfigProto DEFAULT_INSTANCE = new ConfigProto();

    static {
        LiteMessageBase.registerDefaultInstance(ConfigProto.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatch(int param, LiteMessageBase msg) {
        // The request is shifted down by one, so request 1 yields the byte 1 and request 7 yields
        // the parser; request 2 and unlisted values reach the default branch.
        switch (param - 1) {
          case 0:
            return (byte) 1;
          case 2:
            return new MessageSchemaInfo(DEFAULT_INSTANCE,
                ""
                , new Object[] { "",  "",
            FieldSpecA.FIRST_VERIFIER, "",
            FieldSpecA.SECOND_VERIFIER, "",
            FieldSpecA.THIRD_VERIFIER,  "", "",  ""});
          case 3:
            return new ConfigProto();
          case 4:
            return new MessageBuilderA(DEFAULT_INSTANCE);
          case 5:
            return DEFAULT_INSTANCE;
          case 6:
            // The volatile field is read once into p, and the second check under the class lock
            // keeps two threads from each building a parser.
            MessageParser p = parser;
            if(p == null) {
                synchronized(ConfigProto.class) {
                    p = parser;
                    if(p == null) {
                        p = new MessageParser2(DEFAULT_INSTANCE);
                        parser = p;
                    }
                }
            }
            return p; 

          default:
            break;
        }
        throw null;
    }
    private static volatile MessageParser parser;

}
