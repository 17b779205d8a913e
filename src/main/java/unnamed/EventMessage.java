/*
 * Generated message type with a registered default instance. dispatch switches on paramInt - 1: 0
 * returns 1, 2 returns the RawMessageInfo table, 3 a new instance, 4 a ForwardingMessage over the
 * default, and 5 the default. Case 6 returns a parser shared by all callers, and any other value
 * throws a NullPointerException.
 */
package unnamed;

public final class EventMessage extends GeneratedMessageBase implements Initializable {
  private static final EventMessage DEFAULT_INSTANCE;
  
  private static volatile Parser PARSER;
  
  private int count;
  
  private int kind;
  
  private long timestamp;
  
  static {
    EventMessage eventMessage = new EventMessage();
    DEFAULT_INSTANCE = eventMessage;
    GeneratedMessageBase.registerDefaultInstance(EventMessage.class, eventMessage);
  }
  
  @Override
  public final Object dispatch(int paramInt, GeneratedMessageBase paramGeneratedMessage) {
    switch (paramInt - 1) {
      default:
        throw null;
      case 5:
        return DEFAULT_INSTANCE;
      case 4:
        return new ForwardingMessage(DEFAULT_INSTANCE);
      case 3:
        return new EventMessage();
      case 2:
        return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] { "", "", DefaultValues.INSTANCE, "" });
      case 0:
        return Byte.valueOf((byte)1);
      case 6:
        break;
    } 
    Parser protobufParser2 = PARSER;
    Parser protobufParser1 = protobufParser2;
    // Double-checked locking: the volatile PARSER is read again under the class lock, so only one
    // MessageParser2 is ever stored and every thread sees it.
    if (protobufParser2 == null)
      synchronized (EventMessage.class) {
        Parser protobufParser3 = PARSER;
        protobufParser1 = protobufParser3;
        if (protobufParser3 == null) {
          protobufParser1 = new MessageParser2(DEFAULT_INSTANCE);
          PARSER = protobufParser1;
        } 
        return protobufParser1;
      }  
    return protobufParser1;
  }
}
