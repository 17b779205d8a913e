/*
 * A protobuf-lite message whose i method answers runtime requests keyed by method minus one; the
 * static block creates and registers the default instance that i returns.
 */
package unnamed;

public final class ProtoMessage5 extends GeneratedMessageLite {
  private static final ProtoMessage5 DEFAULT_INSTANCE;
  private int bitField0;
  private int memoizedHashCode = -1;

  @Override
  public final Object i(int method, GeneratedMessageLite arg) {
    // Offset by one: i(1) hits case 0 and reports 1, i(4) returns a new instance, i(6) returns the
    // default, and unlisted numbers give null.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objectsToBeCoded = {"", ""};
        RawMessageInfo messageinfo = new RawMessageInfo(DEFAULT_INSTANCE, "", objectsToBeCoded);
        return messageinfo;
      case 3:
        return new ProtoMessage5();
      case 4:
        return new DefaultInstanceWrapper(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  static {
    ProtoMessage5 protoMessage5 = new ProtoMessage5();
    DEFAULT_INSTANCE = protoMessage5;
    GeneratedMessageLite.registerDefaultInstance(ProtoMessage5.class, protoMessage5);
  }
}
