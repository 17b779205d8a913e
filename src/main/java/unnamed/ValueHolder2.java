/*
 * Get-and-set contract for a single HeldValue result.
 */
package unnamed;

public interface ValueHolder2
{
    public abstract void setResult(HeldValue bitmap);

    public abstract HeldValue getResult();
}
