/*
 * A BiConsumer that takes an ExposedSupplier as the target and a q23 as the key, and puts under
 * that key the value the wrapped ValueFunction computes from it.
 */
package unnamed;

import java.util.function.BiConsumer;
import java.util.stream.Collector;

public final class FunctionBiConsumer implements BiConsumer {
   public final ValueFunction function;

   public FunctionBiConsumer(ValueFunction function) {
      this.function = function;
   }

   @Override
   public final void accept(Object target, Object key) {
      ExposedSupplier supplier = (ExposedSupplier)target;
      Collector collector = MapCollectors.collector;
      q23 mapKey = (q23)key;
      supplier.put(mapKey, this.function.apply(key));
   }
}
