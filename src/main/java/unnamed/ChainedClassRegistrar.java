/*
 * At class load, registers ValueType through six nested ClassBinder.bind calls whose innermost
 * value is a ConsumerWrapper built with 1. Reading outward, the five ClassBinder.tag wrappers
 * carry 2 to 6, and the outermost bind goes to StringUtils2.register. accept always throws the
 * error that ErrorFactory.create builds from its first argument.
 */
package unnamed;

public final class ChainedClassRegistrar implements ThrowingBiConsumerBase {
  public static final ChainedClassRegistrar INSTANCE = new ChainedClassRegistrar();

  @Override
  public final void accept(Object a, Object b) {
    throw ErrorFactory.create(a);
  }

  static {
    StringUtils2.register(
        ClassBinder.bind(
            ValueType.class,
            ClassBinder.tag(
                ClassBinder.bind(
                    ValueType.class,
                    ClassBinder.tag(
                        ClassBinder.bind(
                            ValueType.class,
                            ClassBinder.tag(
                                ClassBinder.bind(
                                    ValueType.class,
                                    ClassBinder.tag(
                                        ClassBinder.bind(
                                            ValueType.class,
                                            ClassBinder.tag(
                                                ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)),
                                                2)),
                                        3)),
                                4)),
                        5)),
                6)));
  }
}
