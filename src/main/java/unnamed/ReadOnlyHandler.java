/*
 * A single shared instance whose accept always throws the exception ErrorFactory.create builds
 * from the first argument. Loading the class also registers, through StringUtils2, three nested
 * ClassBinder bindings of PageTypeInfo.
 */
package unnamed;

public final class ReadOnlyHandler implements ThrowingBiConsumerBase
{
  public static final ReadOnlyHandler INSTANCE;

  static
  {
    ReadOnlyHandler instance = new ReadOnlyHandler();
    INSTANCE = instance;
    StringUtils2.register(ClassBinder.bind(PageTypeInfo.class, ClassBinder.withId(ClassBinder.bind(PageTypeInfo.class, ClassBinder.withId(ClassBinder.bind(PageTypeInfo.class, new ConsumerWrapper(1)), 2)), 3)));
  }

  @Override
  public final void accept(Object first, Object second)
  {
    throw ErrorFactory.create(first);
  }
}
