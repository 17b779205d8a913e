/*
 * At class load, registers SampleType through four nested StringUtils2.link calls whose innermost
 * value is an IntHolder built with 1. Reading outward, the tag wrappers carry 2 to 4. accept
 * always throws what ErrorFactory.create builds from its first argument.
 */
package unnamed;

public final class SingleClassRegistrar implements ThrowingBiConsumerBase {
  public static final SingleClassRegistrar INSTANCE = new SingleClassRegistrar();

  @Override
  public final void accept(Object a, Object b) {
    throw ErrorFactory.create(a);
  }

  static {
    StringUtils2.register(
        StringUtils2.link(
            SampleType.class,
            StringUtils2.tag(
                StringUtils2.link(
                    SampleType.class,
                    StringUtils2.tag(
                        StringUtils2.link(
                            SampleType.class, StringUtils2.tag(StringUtils2.link(SampleType.class,
                            new IntHolder(1)), 2)),
                        3)),
                4)));
  }
}
