/*
 * A FallbackFuture that recovers by applying the stored Fallback to the throwable and completes
 * itself through set. The constructor only forwards its arguments.
 */
package unnamed;

public final class ExceptionContinuation extends FallbackFuture
{
    @Override
    public final Object doFallback(final Throwable t, final Object o) {
        return ((Fallback)o).apply(t);
    }

    @Override
    public final void setResult(final Object o) {
        this.set(o);
    }

    public ExceptionContinuation(final TransformResult transformResult, final Class clazz, final Object o) {
        super(transformResult, clazz, o);
    }
}
