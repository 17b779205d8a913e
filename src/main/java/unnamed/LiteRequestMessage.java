/*
 * Answers dispatch codes n: 1 gives byte 1, 3 a RawMessageInfo, 4 a new instance, 5 a
 * ForwardingMessage over the default, 6 the default instance, and 7 a shared parser built on first
 * use. n of 2 and any value outside 1 to 7 throw.
 */
package unnamed;

public final class LiteRequestMessage extends LiteMessageBase implements LiteMessageOrBuilder {
   private static volatile MessageParser PARSER;
   /**
    * Declared before the static block, so the instance already exists when it is registered.
    */
   private static final LiteRequestMessage DEFAULT_INSTANCE = new LiteRequestMessage();
   private int bitField;
   private ConfigBlock config;
   private DetailsBlock details;

   static {
      LiteMessageBase.registerDefaultInstance(LiteRequestMessage.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object dispatch(int type, LiteMessageBase instance) {
      switch(type - 1) {
         case 0:
            return (byte)1;
         case 2:
            String info = "";
            Object[] objs = new Object[]{"", "", ""};
            return new RawMessageInfo(DEFAULT_INSTANCE, info, objs);
         case 3:
            return new LiteRequestMessage();
         case 4:
            return new ForwardingMessage(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         case 6:
            // The field is read once without the lock, then again under the class lock, so racing
            // threads create at most one parser. volatile makes the stored parser visible to later
            // reads outside the lock.
            MessageParser parser = PARSER;
            if (parser == null) {
               synchronized(LiteRequestMessage.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new MessageParser2(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }
            return parser;
         default:
            throw null;
      }
   }
}
