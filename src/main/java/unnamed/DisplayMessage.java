/*
 * Generated message type whose static initializer creates one default instance and registers it
 * with GeneratedMessage. dynamicMethod chooses its result from i - 1. A value of 0 returns the
 * stored initialized flag and 2 builds a RawMessageInfo2 from a 17-slot table that names MessageC
 * and ItemMessage. A value of 3 returns a new instance, 4 a NestedBuilder over the default, and 5
 * the default itself. Any other value stores a flag and returns null.
 */
package unnamed;

public final class DisplayMessage extends GeneratedMessage {
  private static final DisplayMessage DEFAULT_INSTANCE;
  
  private int bits;
  
  private Object extra;
  
  private boolean enabled;
  
  private boolean visible;
  
  private boolean focusable;
  
  private boolean clickable;
  
  private boolean selected;
  
  private int fieldCount = 0;
  
  /**
   * Starts at 2 and is returned as-is for i = 1 until the fallback branch overwrites it.
   */
  private byte initialized = (byte)2;
  
  private int memoizedHashCode = -1;
  
  private MessageB header;
  
  private ListMessage3 itemList;
  
  private ExtraInfoMessage extraInfo;
  
  private float scale;
  
  private float alpha;
  
  private int order;
  
  static {
    DisplayMessage displayMessage = new DisplayMessage();
    DEFAULT_INSTANCE = displayMessage;
    GeneratedMessage.registerDefaultInstance(DisplayMessage.class, displayMessage);
  }
  
  @Override
  public final Object dynamicMethod(int i, GeneratedMessage generatedMessage) {
    int j = i - 1;
    if (j != 0) {
      if (j != 2) {
        if (j != 3) {
          if (j != 4) {
            if (j != 5) {
              byte b;
              if (generatedMessage == null) {
                b = 0;
              } else {
                b = 1;
              } 
              // Reached for example with i = 2 (j = 1). A null argument stores 0 and any other
              // stores 1.
              this.initialized = Byte.valueOf(b);
              return null;
            } 
            return DEFAULT_INSTANCE;
          } 
          return new NestedBuilder(DEFAULT_INSTANCE);
        } 
        return new DisplayMessage();
      } 
      Object[] arrayOfObject = new Object[17];
      arrayOfObject[0] = "";
      arrayOfObject[1] = "";
      arrayOfObject[2] = "";
      arrayOfObject[3] = MessageC.class;
      arrayOfObject[4] = "";
      arrayOfObject[5] = "";
      arrayOfObject[6] = "";
      arrayOfObject[7] = "";
      arrayOfObject[8] = "";
      arrayOfObject[9] = "";
      arrayOfObject[10] = "";
      arrayOfObject[11] = "";
      arrayOfObject[12] = "";
      arrayOfObject[13] = "";
      arrayOfObject[14] = "";
      arrayOfObject[15] = "";
      arrayOfObject[16] = ItemMessage.class;
      DisplayMessage defaultInstanceMessage = DEFAULT_INSTANCE;
      return new RawMessageInfo2(defaultInstanceMessage, "", arrayOfObject);
    } 
    return this.initialized;
  }
}
