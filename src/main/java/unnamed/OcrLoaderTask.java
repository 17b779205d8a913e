/*
 * Runnable that, chosen by a command byte, persists engine state, loads the OCR model or releases
 * it. The native handle lives in the static lastSyncTime field, with zero meaning none. Loading
 * and releasing both hold stateLock, and loading signals stateCondition when it finishes.
 */
package unnamed;

import android.content.Context;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.plecoengine.ocr.plecoocrJNI;

public final class OcrLoaderTask implements Runnable {
    public final byte op;
    public final BelrarenDroid droid;

    public OcrLoaderTask(BelrarenDroid droid, byte command) {
        op = command;
        this.droid = droid;
    }

    @Override
    public final void run() {
        byte command = op;
        BelrarenDroid pd = droid;
        switch (command) {
            case 0:
                pd.persistEngineState();
                return;
            case 1:
                pd.stateLock.lock();
                try {
                    // Loads only when no handle is held and initialized is still false.
                    if ((BelrarenDroid.lastSyncTime == 0L) &&
                        (!BelrarenDroid.initialized)) {
                        try {
                            Context context = pd;
                            if (BelrarenDroid.loadOcrLibrary()) {
                                BelrarenDroid.lastSyncTime =
                                        plecoocrJNI.lxby(context.getAssets(), "", "",
                                                "models/PP_OCRv6_small_rec.ncnn.param",
                                                "models/PP_OCRv6_small_rec.ncnn.bin",
                                                640, true, false, 0, true);
                            }
                        } catch (Throwable t) {
                            // Any Throwable from loading leaves the handle at zero instead of
                            // escaping.
                            BelrarenDroid.lastSyncTime = 0L;
                        }

                        // A zero handle here, whether from a failure or from loadOcrLibrary
                        // returning false, sets initialized, so later runs of command 1 skip
                        // loading.
                        if (BelrarenDroid.lastSyncTime == 0L)
                            BelrarenDroid.initialized = true;
                    }
                } finally {
                    // Placed in finally so waiters on stateCondition wake whether loading worked
                    // or not.
                    pd.stateCondition.signalAll();
                    pd.stateLock.unlock();
                }
                return;
            default:
                pd.stateLock.lock();
                try {
                    synchronized (BelrarenDroid.syncLock) {
                        if (BelrarenDroid.activeSpeakCount > 0) {
                            // Returns without releasing while activeSpeakCount is above zero;
                            // finally still unlocks stateLock.
                            return;
                        }
                    }

                    long handle = BelrarenDroid.lastSyncTime;
                    if (handle != 0L) {
                        plecoocrJNI.lxbx(handle);
                        // Zeroing the handle makes any later release run do nothing.
                        BelrarenDroid.lastSyncTime = 0L;
                    }
                } finally {
                    pd.stateLock.unlock();
                }
        }
    }
}
