/*
 * Generated message holding a list of FieldEntry items, with a registered default instance.
 * dynamicMethod maps i - 1 to results: 0 gives 1, 2 a two-slot RawMessageInfo2, 3 a new instance,
 * 4 a ProtoBuilder and 5 the default. Other values give null.
 */
package unnamed;

public final class FieldListMessage extends GeneratedMessage {
  private static final FieldListMessage DEFAULT_INSTANCE;
  private ProtoList2 fields;
  
  static {
    FieldListMessage fieldListMessage = new FieldListMessage();
    DEFAULT_INSTANCE = fieldListMessage;
    GeneratedMessage.registerDefaultInstance(FieldListMessage.class, fieldListMessage);
  }
  
  public FieldListMessage() {
    // A new message starts with the shared EmptyFieldList.EMPTY list rather than null.
    ProtoList2 prot = EmptyFieldList.EMPTY;
    this.fields = prot;
  }
  
  @Override
  public final Object dynamicMethod(int i, GeneratedMessage generatedMessage) {
    int j = i - 1;
    if (j != 0) {
      if (j != 2) {
        if (j != 3) {
          if (j != 4) {
            if (j != 5)
              return null; 
            return DEFAULT_INSTANCE;
          } 
          return new ProtoBuilder(DEFAULT_INSTANCE);
        } 
        return new FieldListMessage();
      } 
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = "";
      arrayOfObject[1] = FieldEntry.class;
      FieldListMessage defaultInstanceMessage = DEFAULT_INSTANCE;
      return new RawMessageInfo2(defaultInstanceMessage, "", arrayOfObject);
    } 
    return Byte.valueOf((byte)1);
  }
}
