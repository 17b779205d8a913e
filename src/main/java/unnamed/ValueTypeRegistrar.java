/*
 * Shared singleton. Its class initializer nests three ClassBinder.bind calls on ValueType, with
 * indices 2 and 3. accept always throws the error ErrorFactory builds from its first argument.
 */
package unnamed;

public final class ValueTypeRegistrar implements ThrowingBiConsumerBase {
  public static final ValueTypeRegistrar INSTANCE = new ValueTypeRegistrar();
  
  static {
    StringUtils2.consume(ClassBinder.bind(ValueType.class, ClassBinder.withIndex(ClassBinder.bind(ValueType.class, ClassBinder.withIndex(ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)), 2)), 3)));
  }
  
  @Override
  public final void accept(Object paramObject1, Object paramObject2) {
    throw ErrorFactory.create(paramObject1);
  }
}
