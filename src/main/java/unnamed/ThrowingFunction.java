/*
 * Single-method interface mapping an object to a TransformResult, allowed to throw checked
 * exceptions.
 */
package unnamed;

public interface ThrowingFunction
{
	public abstract TransformResult apply(final Object obj) throws Exception;
}
