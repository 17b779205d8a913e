/*
 * Singleton whose onError always throws the error that ErrorFactory builds for its first argument.
 * When the class loads, it registers a chain through StringUtils2: a BiConsumerWrapper(1) nested
 * inside seven ValueType links, tagged 2 through 7 from the inside out.
 */
package unnamed;

public final class ThrowingSetterRegistrarA
    implements ThrowingBiConsumerBase {

  public static final ThrowingSetterRegistrarA INSTANCE;

  static {
    INSTANCE = new ThrowingSetterRegistrarA();
    StringUtils2.register(TypeChain.link(ValueType.class,
    TypeChain.tag(
    TypeChain.link(ValueType.class,
    TypeChain.tag(
    TypeChain.link(ValueType.class,
    TypeChain.tag(
    TypeChain.link(ValueType.class,
    TypeChain.tag(
    TypeChain.link(ValueType.class,
    TypeChain.tag(
    TypeChain.link(ValueType.class,
    TypeChain.tag(
    TypeChain.link(ValueType.class,
    new BiConsumerWrapper(1)), 2)), 3)), 4)), 5)), 6)),
        7
    )));
  }

  @Override
  public final void onError(Object t, Object u) {
    // The second argument is ignored; only t decides the error.
    throw ErrorFactory.errorFor(t);
  }

}
