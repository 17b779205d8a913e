/*
 * Lite protocol message with an enabled flag, a name and a list of ProtoRecord items. setEnabled
 * writes the flag together with its presence bit, and dynamicMethod serves the runtime from the
 * registered default instance.
 */
package unnamed;

public final class ProtoMessage4 extends ProtoBaseClass {
  private int bitField;
  private boolean enabled;
  private String name;
  private RecordList items;
  
  private static final ProtoMessage4 DEFAULT_INSTANCE;
  
  static {
    DEFAULT_INSTANCE = new ProtoMessage4();
    ProtoBaseClass.registerDefaultInstance(ProtoMessage4.class, DEFAULT_INSTANCE);
  }
  
  /**
   * Starts with an empty name and the shared empty list rather than nulls.
   */
  public ProtoMessage4() {
    name = "";
    items = MutableObjectArrayList.EMPTY_LIST;
  }
  
  public static ProtoMessage4 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  
  @Override
  public final Object dynamicMethod(int methodToInvoke) {
    // The index is the request minus 1; index 1 has no case, so it and any unknown index end at
    // throw null, which raises a NullPointerException.
    switch (methodToInvoke - 1) {
      case 0:
        return Byte.valueOf((byte) 1);
      case 2:
        Object[] objects = {"", "", ProtoRecord.class, "", ""};
        return new ProtoRawInfoC(DEFAULT_INSTANCE, "", objects);
      case 3:
        return new ProtoMessage4();
      case 4:
        return new MessageWrapper2(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
    }

    throw null;
  }
  
  public static void setEnabled(ProtoMessage4 instance, boolean value) {
    // Bit 0x2 marks enabled as set, even when value is false.
    instance.bitField |= 0x2;
    instance.enabled = value;
  }
}
