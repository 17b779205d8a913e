/*
 * Discards written data by skipping the given count in the buffer; close and flush do nothing, and
 * the timeout is always NONE.
 */
package unnamed;

public final class NullSink implements OutputSink
{
    @Override
    public final void close() {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final TimeoutInfo timeout() {
        return TimeoutInfo.NONE;
    }

    @Override
    public final void write(final Buffer buffer, final long n) {
        buffer.skip(n);
    }
}
