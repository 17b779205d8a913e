/*
 * Shared encoder that never writes: encode always throws the error that ErrorFactory.unsupported
 * builds for the given value.
 */
package unnamed;

public final class UnsupportedEncoder implements ThrowingBiConsumerBase {

	  public static final UnsupportedEncoder INSTANCE = new UnsupportedEncoder();

	  static {
	    StringUtils2.buildProperties(StringUtils2.propertiesOf(SampleType.class, StringUtils2.withTag(StringUtils2.propertiesOf(SampleType.class, StringUtils2.withTag(StringUtils2.propertiesOf(SampleType.class, new IntHolder(1)), 2)), 3)));
	  }

	  @Override
	  public final void encode(Object v, Object h) {
	    throw ErrorFactory.unsupported(v);
	  }
	}
