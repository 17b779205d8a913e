/*
 * Message class following the protobuf lite pattern: a registered default instance, plus a
 * dispatchMethod that answers framework requests by integer code.
 */
package unnamed;

public final class ProtoWrapper3 extends GeneratedMessageBase implements Initializable {
   private static volatile Parser PARSER;
   private static final ProtoWrapper3 DEFAULT_INSTANCE = new ProtoWrapper3();
   private int bitField0;
   private long lastSeen;
   private int flags;
   private int mode;
   /**
    * All three lists start as the same shared EmptyProtoList instance.
    */
   private ProtoListInterface primary = EmptyProtoList.INSTANCE;
   private ProtoListInterface secondary = primary;
   private ProtoListInterface tertiary = secondary;
   private String name = "";

   static {
      GeneratedMessageBase.registerDefaultInstance(ProtoWrapper3.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object dispatchMethod(int method, GeneratedMessageBase message) {
      // Codes are shifted down by one: 1 yields byte 1, 3 the message info, 4 a new instance, 5 a
      // MessageFactory, 6 the default instance and 7 the parser. Code 2 and any other code throw.
      switch (method - 1) {
         case 0:
            return (byte)1;
         case 2:
            // Twelve entries, strings interleaved with ResultKind values, describe the fields to
            // RawMessageInfo together with the default instance.
            Object[] objects = new Object[12];
            objects[0] = "";
            objects[1] = "";
            objects[2] = "";
            objects[3] = ResultKind.KIND_6;
            objects[4] = "";
            objects[5] = ResultKind.KIND_6;
            objects[6] = "";
            objects[7] = ResultKind.KIND_6;
            objects[8] = "";
            objects[9] = "";
            objects[10] = ResultKind.KIND_5;
            objects[11] = "";
            ProtoWrapper3 defaultInstance = DEFAULT_INSTANCE;
            return new RawMessageInfo(defaultInstance, "", objects);
         case 3:
            return new ProtoWrapper3();
         case 4:
            return new MessageFactory(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         case 6:
            Parser parser = PARSER;
            // Double-checked locking on the class. PARSER is volatile, so a parser published by
            // one thread is seen fully built by others.
            if (parser == null) {
               Parser parser2;
               synchronized (ProtoWrapper3.class) {
                  parser2 = PARSER;
                  if (parser2 == null) {
                     parser2 = new MessageParser2(DEFAULT_INSTANCE);
                     PARSER = parser2;
                  }
               }
               return parser2;
            }
            return parser;
         default:
            throw null;
      }
   }

}
