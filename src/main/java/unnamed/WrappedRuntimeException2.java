/*
 * Unchecked exception built from either a message or a cause, passed unchanged to
 * RuntimeException.
 */
package unnamed;

public final class WrappedRuntimeException2 extends RuntimeException
{
	public WrappedRuntimeException2(final String message)
	{
		super(message);
	}

	public WrappedRuntimeException2(final Throwable cause)
	{
		super(cause);
	}
}
