package unnamed;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableIntConsumer;
import org.apache.commons.lang3.function.FailableRunnable;

/**
 * Runs one of two library helpers on a stored payload and index, chosen by kind.
 */
public final class FailableRunnableAdapter implements FailableRunnable {
    public final byte kind;
    public final Object payload;
    public final int index;

    @Override
    public final void run() {
        // Kind 0 needs a FailableIntConsumer payload. Any other kind needs a
        // Functions.FailableRunnable array. A payload that does not match its kind fails with
        // ClassCastException.
        switch (kind) {
            case 0:
                Failable.l((FailableIntConsumer) payload, index);
                break;
            default:
                Functions.m(((Functions.FailableRunnable[]) payload), index);
        }
    }

    public FailableRunnableAdapter(byte kind1, Object payload1, int index1) {
        kind = kind1;
        payload = payload1;
        index = index1;
    }
}
