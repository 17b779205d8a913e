/*
 * Registers, once when the class is loaded, a link between SampleType and an IntHolder built with
 * 1 through StringUtils2. The shared INSTANCE's accept ignores its second argument and always
 * throws the error that ErrorFactory.create builds from the first.
 */
package unnamed;

public final class BasicClassRegistrar implements ThrowingBiConsumerBase {
  public static final BasicClassRegistrar INSTANCE = new BasicClassRegistrar();

  @Override
  public final void accept(Object a, Object b) {
    throw ErrorFactory.create(a);
  }

  static {
    StringUtils2.register(StringUtils2.link(SampleType.class, new IntHolder(1)));
  }
}
