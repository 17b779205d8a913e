/*
 * A shared, stateless consumer. Its write ignores the second argument and always throws the error
 * ErrorFactory builds from the first. Loading the class registers a ValueType binding.
 */
package unnamed;

public final class ErrorThrowingConsumer implements ThrowingBiConsumerBase {
   public static final ErrorThrowingConsumer INSTANCE = new ErrorThrowingConsumer();
   static {
      StringUtils2.register(ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)));
   }

   @Override
   public final void write(Object errorCode, Object obj) {
      throw ErrorFactory.create(errorCode); 
   }
}
