/*
 * Runnable that forwards a stored code and payload to its owner's fallback handler when run.
 */
package unnamed;

public final class DelayedDispatchTask implements Runnable {
    public final AssetFileLoader owner;

    public final byte what;

    public final Object payload;

    public DelayedDispatchTask(AssetFileLoader owner, int what, Object payload) {
        this.owner = owner;
        // Narrowing to byte wraps codes above 127, so 200 becomes -56.
        this.what = (byte) what;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Object msg = this.payload;
        this.owner.fallbackHandler.handle(this.what, msg);
    }
}
