/*
 * Singleton two-value consumer that never returns normally: accept throws what ErrorFactory.create
 * makes from the first value. A ClassBinder chain is validated once on class load.
 */
package unnamed;

public final class NoOpThrowingSink implements ThrowingBiConsumerBase {
  public static final NoOpThrowingSink INSTANCE = new NoOpThrowingSink();

  static {
    Class<ValueType> type = ValueType.class;
    StringUtils2.validate(
        ClassBinder.bind(
            ValueType.class,
            ClassBinder.withTag(
                ClassBinder.bind(type, new ConsumerWrapper(1)),
                2)));
  }

  @Override
  public final void accept(Object a, Object b) {
    throw ErrorFactory.create(a);
  }
}
