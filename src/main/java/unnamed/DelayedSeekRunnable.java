/*
 * Runnable that makes the reader fragment of its owner jump to a position built from the target's
 * first value and the stored offset. It then schedules a follow-up TaskRunnable on the fragment's
 * handler to run 500 ms later.
 */
package unnamed;

import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;

public final class DelayedSeekRunnable implements Runnable {
    public final double position;
    public final ReaderItemClickListener owner;
    public final IntQuintet target;

    public DelayedSeekRunnable(ReaderItemClickListener adapter, IntQuintet idx, double pos) {
        this.target = idx;
        this.position = pos;
        this.owner = adapter;
    }

    @Override
    public final void run() {
        BelrarenDocumentReaderFragment reader = this.owner.fragment;
        IntQuintet idx = this.target;
        reader.jumpToPosition(new double[]{idx.first, position}, true);
        // The follow-up is queued only after the jump call returns, so it runs half a second after
        // the jump was made.
        reader.handler.postDelayed(new TaskRunnable(this, idx, (byte) 12, false), 500L);
    }
}
