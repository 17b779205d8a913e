/*
 * ErrorCallback whose write always throws ErrorFactory.error(value). Loading the class registers a
 * SampleType binding wrapped at index 2.
 */
package unnamed;

public final class ThrowingCallback implements ErrorCallback {
   public static final ThrowingCallback instance = new ThrowingCallback();

   @Override
   public void write(Object value, Object target) {
      throw ErrorFactory.error(value);
   }

   static {
      Class<SampleType> innerType = SampleType.class;

      Registry.register(Registry.bind(SampleType.class, Registry.withIndex(Registry.bind(innerType, new FlagValue(1)), 2)));
   }
}
