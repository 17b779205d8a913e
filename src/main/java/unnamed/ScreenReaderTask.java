/*
 * Runnable that performs one action on ScreenReaderServiceShared, fixed at construction by kind,
 * so one class can be posted for either call.
 */
package unnamed;

import com.belraren.chinesesystem.ScreenReaderServiceShared;

public final class ScreenReaderTask implements Runnable {
    public final byte kind;
    public final ScreenReaderServiceShared service;

    public ScreenReaderTask(ScreenReaderServiceShared service, byte kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void run() {
        // Kind 0 calls requestCapture with -1 and false; any other kind calls startProjection.
        switch (this.kind) {
            case 0: {
                int defaultZero = ScreenReaderServiceShared.DEFAULT_ZERO;
                this.service.requestCapture(-1, false);
                return;
            }
            default: {
                int defaultZero = ScreenReaderServiceShared.DEFAULT_ZERO;
                this.service.startProjection();
                return;
            }

        }

    }
}
