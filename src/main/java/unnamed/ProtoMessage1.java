/*
 * Lite protocol message with no fields besides its unknown-field list; dynamicMethod answers the
 * runtime's requests from one shared default instance that is registered when the class loads.
 */
package unnamed;

public final class ProtoMessage1 extends ProtoLiteMessage {
  private EntryList unknownFields;
  
  private static final ProtoMessage1 DEFAULT_INSTANCE;
  
  static {
    DEFAULT_INSTANCE = new ProtoMessage1();
    ProtoLiteMessage.registerDefaultInstance(ProtoMessage1.class, DEFAULT_INSTANCE);
  }
  
  public ProtoMessage1() {
    unknownFields = EntryArrayList.EMPTY_LIST;
  }
  
  @Override
  public final Object dynamicMethod(int methodToInvoke, ProtoLiteMessage message) {
    // Requests are numbered from 1. Request 1 gives 1, 3 gives the schema info, 4 a new message, 5
    // a NestedBuilder and 6 the default; request 2 and any unknown number give null.
    switch (methodToInvoke - 1) {
      case 0:
        return Byte.valueOf((byte) 1);
      case 1:
        return null;
      case 2:
        Object[] objects = {"", EntryMessage.class};
        return new RawMessageInfo2(DEFAULT_INSTANCE, "", objects);
      case 3:
        return new ProtoMessage1();
      case 4:
        return new NestedBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
    }

    return null;
  }
}
