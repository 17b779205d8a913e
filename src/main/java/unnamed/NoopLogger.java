/*
 * Discards every log call: isEnabled reports false, the log methods do nothing, and withDomain and
 * withThrowable return this same instance, so chained calls keep logging nowhere.
 */
package unnamed;

public final class NoopLogger implements ScopedMarker, TaggedLogger
{
    @Override
    public final boolean isEnabled()
    {
        return false;
    }

    @Override
    public final void log(final String s, final Object o, Object o2) {
    }

    @Override
    public final TaggedLogger withDomain(final int n, final String s) {
        return this;
    }

    @Override
    public final void logArgs(final String s, final Object[] array) {
    }

    @Override
    public final void logObject(final Object o, final String s) {
    }

    @Override
    public final TaggedLogger withThrowable(final Throwable t) {
        return this;
    }
}
