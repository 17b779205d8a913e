/*
 * A protobuf-lite message with double and int fields. The static block registers its default
 * instance, and i serves the runtime's requests, including the cached initialization state.
 */
package unnamed;

public final class ProtoSample extends LiteMessageExtension {
  private static final ProtoSample DEFAULT_INSTANCE;
  private byte memoizedIsInitialized;
  private int bitField0;
  private double latitude;
  private double maxValue;
  private double minValue;
  private int precision;
  private int flags;

  @Override
  public final Object i(int methodToInvoke, GeneratedMessageLite arg) {
    switch (methodToInvoke - 1) {
      case 0:
        // Returns the cached state, which starts at 2 from the constructor.
        return this.memoizedIsInitialized;
      case 2:
        Object[] objectsToBeCoded = {"", "", "", "", "", ""};
        RawMessageInfo messageinfo = new RawMessageInfo(DEFAULT_INSTANCE, "", objectsToBeCoded);
        return messageinfo;
      case 3:
        return new ProtoSample();
      case 4:
        return new ProtoInstanceWrapper(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        // Any number not listed, such as i(2), caches 0 when arg is null and 1 otherwise, then
        // returns null.
        memoizedIsInitialized = arg == null ? (byte) 0 : 1;
    }
    return null;
  }

  public ProtoSample() {
    this.memoizedIsInitialized = 2;
  }

  static {
    ProtoSample protoSample = new ProtoSample();
    DEFAULT_INSTANCE = protoSample;
    GeneratedMessageLite.registerDefaultInstance(ProtoSample.class, protoSample);
  }
}
