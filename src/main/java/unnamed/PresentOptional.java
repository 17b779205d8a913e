/*
 * Optional variant that always holds a value: isPresent is true, and orNull and get both return
 * the stored value. equals, hashCode and toString all call methods on the value, so a null value
 * makes them throw.
 */
package unnamed;

public final class PresentOptional extends OptionalValue
{
    public final Object value;
    
    public PresentOptional(final Object value) {
        this.value = value;
    }
    
    @Override
    public final boolean isPresent() {
        return true;
    }
    
    @Override
    public final Object orNull() {
        return this.value;
    }
    
    @Override
    public final boolean equals(final Object o) {
        return o instanceof PresentOptional && this.value.equals(((PresentOptional)o).value);
    }
    
    @Override
    public final int hashCode() {
        // Adds a fixed constant to the value's hash, so the wrapper hashes differently from the
        // bare value.
        return 1502476572 + this.value.hashCode();
    }
    
    @Override
    public final String toString() {
        return ErrorFactory.concat("Optional.of(", this.value.toString(), ")");
    }
    
    @Override
    public final Object get() {
        return this.value;
    }
}
