/*
 * A shared consumer whose accept always throws the error that ErrorFactory builds from the value,
 * ignoring the target; its static block runs the DescriptorUtil calls on EncodedMessage once, when
 * the class loads.
 */
package unnamed;

public final class ThrowingCallback2 implements ThrowingBiConsumerBase {
	  public static final ThrowingCallback2 INSTANCE = new ThrowingCallback2();

	  static {
	    Class<EncodedMessage> type = EncodedMessage.class;
	    DescriptorUtil.build(DescriptorUtil.attach(EncodedMessage.class, DescriptorUtil.withIndex(DescriptorUtil.attach(type, new IndexProperty(1)), 2)));
	  }

	  @Override
	  public final void accept(Object value, Object target)
	  {
	    throw ErrorFactory.newError(value);
	  }
	}
