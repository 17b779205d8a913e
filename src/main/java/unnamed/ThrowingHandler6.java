/*
 * ThrowingHandler6 is a shared instance whose write always throws ErrorFactory's error for target.
 * Loading the class registers one nested ValueType binding.
 */
package unnamed;

public final class ThrowingHandler6 implements ThrowingBiConsumerBase {
  public static final ThrowingHandler6 INSTANCE;

  @Override
  public final void write(Object target, Object value) {
    throw ErrorFactory.createError(target);
  }

  static {
    // INSTANCE is assigned before the registration, so it is already set while register runs.
    INSTANCE = new ThrowingHandler6();
    TypeRegistry.register(TypeBindings.bind(ValueType.class,
        TypeBindings.tag(TypeBindings.bind(ValueType.class,
            TypeBindings.tag(TypeBindings.bind(ValueType.class,
                TypeBindings.tag(TypeBindings.bind(ValueType.class,
                    TypeBindings.tag(TypeBindings.bind(ValueType.class, new ConsumerWrapper(1)), 2)), 3)), 4)), 5)));
  }
}
