/*
 * ErrorCallback whose write throws ErrorFactory.error(value). Loading the class registers a deeper
 * nested SampleType binding.
 */
package unnamed;

public final class ThrowingCallbackWithChain implements ErrorCallback {
   public static final ThrowingCallbackWithChain instance = new ThrowingCallbackWithChain();

   @Override
   public void write(Object value, Object target) {
      throw ErrorFactory.error(value);
   }

   static {
      Class<SampleType> firstType = SampleType.class;
      Class<SampleType> secondType = SampleType.class;
      Class<SampleType> thirdType = SampleType.class;
      Class<SampleType> fourthType = SampleType.class;

      // Builds the binding inside out. FlagValue(1) is bound first, then each layer is wrapped
      // with indexes 2, 3, 4 and 5 and bound again before the outermost binding is registered.
      Registry.register(
         Registry.bind(SampleType.class,
            Registry.withIndex(
               Registry.bind(fourthType,
                  Registry.withIndex(Registry.bind(thirdType,
                        Registry.withIndex(Registry.bind(secondType, Registry.withIndex(Registry.bind(firstType, new FlagValue(1)), 2)), 3)), 4)),
               5)));
   }
}
