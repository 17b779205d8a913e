/*
 * Singleton whose onError always throws the error that ErrorFactory builds for target, ignoring
 * value. When the class loads, it registers a BiConsumerWrapper(1) nested inside three ValueType
 * links, tagged 2 and 3.
 */
package unnamed;

public final class ThrowingSetterRegistrarB implements ThrowingBiConsumerBase {

  public static final ThrowingSetterRegistrarB INSTANCE;

  static {
    INSTANCE = new ThrowingSetterRegistrarB();
    StringUtils2.register(
    TypeChain.link(ValueType.class,
    TypeChain.tag(
    TypeChain.link(ValueType.class,
    TypeChain.tag(
    TypeChain.link(ValueType.class,
    new BiConsumerWrapper(1)), 2)), 3)));
  }

  @Override
  public final void onError(Object target, Object value) {
    throw ErrorFactory.errorFor(target);
  }

}
