/*
 * Generated message with a count, a mode, a timestamp and an enabled flag. Its registered default
 * instance and lazily built shared parser come from dispatchMethod.
 */
package unnamed;

public final class SyncStatusMessage extends GeneratedMessageBase
    implements MessageOrBuilderBase {
      
  public SyncStatusMessage() {
  }
  
  private static volatile Parser parser;
  private static final SyncStatusMessage DEFAULT_INSTANCE = new SyncStatusMessage();

  static {
    GeneratedMessageBase.registerDefaultInstance(SyncStatusMessage.class, DEFAULT_INSTANCE);
  }
  
  private int bitField;
  private int count;
  private int mode;
  private long timestamp;
  private boolean enabled;

  @Override
  public final Object dispatchMethod(int method, GeneratedMessageBase arg) {
    // Codes are shifted down by one: 1 gives the initialized byte, 3 the schema info, 4 a new
    // instance, 5 a MessageParser, 6 the default and 7 the shared parser. Code 2 and any unlisted
    // code throw a NullPointerException.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2:
        // SyncMode.VERIFIER sits in the schema objects next to the mode field's entry.
        return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", SyncMode.VERIFIER, ""});
      case 3:
        return new SyncStatusMessage();
      case 4:
        return new MessageParser(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        Parser localParser = SyncStatusMessage.parser;
        if (localParser == null) {
          // The second null check inside the lock stops two threads that both saw null from each
          // creating a parser.
          synchronized (SyncStatusMessage.class) {
            localParser = SyncStatusMessage.parser;
            if (localParser == null) {
              localParser = new MessageParser2(DEFAULT_INSTANCE);
              SyncStatusMessage.parser = localParser;
            }
            return localParser;
          }
        }
        return localParser;
    }
    throw null;
  }
}
