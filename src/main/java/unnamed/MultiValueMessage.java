/*
 * A generated message whose value field holds one of three alternatives, with valueCase telling
 * which. Case 1 is a HeaderMessage, 2 a PositionMessage, 3 a DetailMessage and 0 none. Each getter
 * casts value only when its case matches and otherwise returns that type's default instance.
 * dispatch serves the runtime and caches the initialization check.
 */
package unnamed;

public final class MultiValueMessage extends GeneratedMessage {
  private static final MultiValueMessage DEFAULT_INSTANCE;
  private Object value;
  /**
   * 0 means no alternative is set, so a fresh message answers false to both has methods.
   */
  private int valueCase = 0;
  /**
   * The value 2 means not yet computed. dispatch later sets it to 0 or 1.
   */
  private byte memoizedIsInitialized = (byte)2;

  public static MultiValueMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public boolean hasThirdValue() {
    return valueCase == 3;
  }

  public boolean hasFirstValue() {
    return valueCase == 1;
  }

  public DetailMessage getThirdValue() {
    if (valueCase == 3) {
      return (DetailMessage)value;
    }
    return DetailMessage.getDefaultInstance();
  }

  public PositionMessage getSecondValue() {
    if (valueCase == 2) {
      return (PositionMessage)value;
    }
    return PositionMessage.getDefaultInstance();
  }

  public HeaderMessage getFirstValue() {
    if (valueCase == 1) {
      return (HeaderMessage)value;
    }
    return HeaderMessage.getDefaultInstance();
  }

  @Override
  public final Object dispatch(int doSetFlags, GeneratedMessage protoMessage) {
    // Code 1 returns the cached initialization state. Codes 2 and 7 and any unknown code fall to
    // default, which stores 1 when protoMessage is non-null and 0 otherwise.
    switch (doSetFlags - 1) {
      case 0:
        return memoizedIsInitialized;
      case 2:
        Object[] objects = new Object[]{"", "", HeaderMessage.class, PositionMessage.class, DetailMessage.class};

        MultiValueMessage defaultInstance = DEFAULT_INSTANCE;
        RawMessageInfo2 rawInfo2 = new RawMessageInfo2(defaultInstance, "", objects);
        return rawInfo2;
      case 3:
        return new MultiValueMessage();
      case 4:
        return new DefaultMessage(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        memoizedIsInitialized = protoMessage == null ? (byte)0:(byte)1;
        return null;
    }
  }

  static {
    DEFAULT_INSTANCE = new MultiValueMessage();
    registerDefaultInstance(MultiValueMessage.class, DEFAULT_INSTANCE);
  }
}
