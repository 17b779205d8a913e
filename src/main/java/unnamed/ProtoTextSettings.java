/*
 * Holds a name and a scale that starts at 1.0F, and answers the same numbered dispatchMethod
 * requests as ProtoIntMessage with one difference: case 0 reports the memoized initialization byte
 * instead of a constant. A default instance is built and registered in the static block.
 */
package unnamed;

public final class ProtoTextSettings extends GeneratedMessage {
   private String name = "";
   private float scale = 1.0F;
   private int bitField;
   /**
    * Starts at 2 and is returned by case 0 until the default branch replaces it, with 1 for a
    * non-null other and 0 for null.
    */
   private byte memoizedIsInitialized = 2;
   private static final ProtoTextSettings DEFAULT_INSTANCE;

   public final float getScale() {
      return this.scale;
   }

   public final String getName() {
      return this.name;
   }

   @Override
   public final Object dispatchMethod(int method, GeneratedMessage other) {
      byte result;
      switch(method - 1) {
         case 0:
            result = this.memoizedIsInitialized;
            return Byte.valueOf(result);
         case 2:
            Object[] versions = new Object[] {"", "", ""};
            RawMessageInfo2 messageInfo = new RawMessageInfo2(DEFAULT_INSTANCE, "", versions);
            return messageInfo;
         case 3:
            return new ProtoTextSettings();
         case 4:
            return new DefaultMessage(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         default:
            this.memoizedIsInitialized = other != null ? (byte)1 : (byte)0;
            return null;
      }
   }

   static {
      ProtoTextSettings instance = new ProtoTextSettings();
      DEFAULT_INSTANCE = instance;
      GeneratedMessage.registerDefaultInstance(ProtoTextSettings.class, DEFAULT_INSTANCE);
   }
}
