/*
 * Write adapter that rejects every value by throwing the error ErrorFactory builds from it.
 * Loading the class registers a PageTypeInfo binding: ConsumerWrapper(1) is wrapped in successive
 * binds that add field numbers 2, 3 and 4, outermost last.
 */
package unnamed;

public final class UnsupportedFieldAdapter
    implements ThrowingBiConsumerBase {

  public static final UnsupportedFieldAdapter INSTANCE =
      new UnsupportedFieldAdapter();

  @Override
  public final void write(Object value, Object target) {
    // Every write ends here, whatever the target.
    throw ErrorFactory.create(value);
  }

  static {
    StringUtils2.register(
        ClassBinder.bind(
            PageTypeInfo.class,
            ClassBinder.withFieldNumber(
                ClassBinder.bind(
                    PageTypeInfo.class,
                    ClassBinder.withFieldNumber(
                        ClassBinder.bind(
                            PageTypeInfo.class,
                            ClassBinder.withFieldNumber(
                                ClassBinder.bind(
                                    PageTypeInfo.class,
                                    new ConsumerWrapper(1)),
                                2)),
                        3)),
                4)));
  }

}
