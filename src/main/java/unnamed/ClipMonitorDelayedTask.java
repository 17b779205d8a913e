package unnamed;

import com.belraren.chinesesystem.BelrarenDroid;

/**
 * Kind 1: posted after the app's own text field changed the clipboard; the clipboard monitor
 * takes clipboard changes again. Kinds 3 and 4: the last task given to a stopped TaskQueue,
 * which only wakes its worker so that it ends.
 */
public final class ClipMonitorDelayedTask implements Runnable {
    public final byte kind;

    public ClipMonitorDelayedTask(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            BelrarenDroid.darkTheme = false;
        }
    }
}
