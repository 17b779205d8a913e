/*
 * Every get call throws a CodedException carrying message and code 5.
 */
package unnamed;

public final class RuntimeErrorSupplier implements ValueSupplier {
   public String message;

   @Override
   public Object get() {
      throw new CodedException(this.message, (byte)5);
   }
}
