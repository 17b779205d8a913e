/*
 * Generated message type with a registered default instance and a lazily created shared parser.
 * dispatch switches on paramInt - 1: 0 returns 1, 2 a five-slot RawMessageInfo, 3 a new instance,
 * 4 a MessageInfoFactory over the default, and 5 the default. Case 6 returns the parser, and any
 * other value throws a NullPointerException.
 */
package unnamed;

public final class RecordEnvelope extends GeneratedMessageBase implements Initializable {
  private static final RecordEnvelope DEFAULT_INSTANCE;
  
  private static volatile Parser PARSER;
  
  private int flags;
  
  private long id;
  
  private RecordMessage5 payload;
  
  private int version;
  
  static {
    RecordEnvelope recordEnvelope = new RecordEnvelope();
    DEFAULT_INSTANCE = recordEnvelope;
    GeneratedMessageBase.registerDefaultInstance(RecordEnvelope.class, recordEnvelope);
  }
  
  @Override
  public final Object dispatch(int paramInt, GeneratedMessageBase paramGeneratedMessage) {
    switch (paramInt - 1) {
      default:
        throw null;
      case 5:
        return DEFAULT_INSTANCE;
      case 4:
        return new MessageInfoFactory(DEFAULT_INSTANCE);
      case 3:
        return new RecordEnvelope();
      case 2:
        return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] { "", "", "", DefaultValues.INSTANCE, "" });
      case 0:
        return Byte.valueOf((byte)1);
      case 6:
        break;
    } 
    Parser protobufParser2 = PARSER;
    Parser protobufParser1 = protobufParser2;
    // PARSER is checked again inside the lock, so concurrent first calls create at most one
    // MessageParser2. The volatile field makes it visible to other threads.
    if (protobufParser2 == null)
      synchronized (RecordEnvelope.class) {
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
