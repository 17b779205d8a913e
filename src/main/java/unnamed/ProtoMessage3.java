/*
 * Lite protocol message with three submessage fields and a bit field; dynamicMethod serves the
 * runtime from a default instance that is registered when the class loads.
 */
package unnamed;

public final class ProtoMessage3 extends ProtoLiteMessage {
  private int bitField;
  private FirstFieldMessage firstField;
  private SecondFieldMessage secondField;
  private ThirdFieldMessage thirdField;
  
  private static final ProtoMessage3 DEFAULT_INSTANCE;
  
  static {
    DEFAULT_INSTANCE = new ProtoMessage3();
    ProtoLiteMessage.registerDefaultInstance(ProtoMessage3.class, DEFAULT_INSTANCE);
  }
  
  @Override
  public final Object dynamicMethod(int methodToInvoke, ProtoLiteMessage message) {
    // The index is the request minus 1. Index 0 gives 1, 1 gives null, 2 schema info, 3 a new
    // message, 4 a ProtoWrapper and 5 the default; any other index returns null.
    switch (methodToInvoke - 1) {
      case 0:
        return Byte.valueOf((byte) 1);
      case 1:
        return null;
      case 2:
        Object[] objects = {"", "", "", ""};
        return new RawMessageInfo2(DEFAULT_INSTANCE, "", objects);
      case 3:
        return new ProtoMessage3();
      case 4:
        return new ProtoWrapper(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
    }

    return null;
  }
}
