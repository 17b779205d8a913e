/*
 * Write adapter that throws ErrorFactory's error for any value. Loading the class registers a
 * PageTypeInfo binding around ConsumerWrapper(1).
 */
package unnamed;

public final class UnsupportedTypeAdapter
    implements ThrowingBiConsumerBase {

  public static final UnsupportedTypeAdapter INSTANCE =
      new UnsupportedTypeAdapter();

  @Override
  public final void write(Object value, Object target) {
    throw ErrorFactory.create(value);
  }

  static {
    StringUtils2.register(
        ClassBinder.bind(
            PageTypeInfo.class,
            new ConsumerWrapper(1)));
  }

}
