/*
 * Runs a submitted action inside the next draw pass of the activity's window. Once attachTo has
 * registered the object as a draw listener, execute stores the action and forces a redraw, with
 * invalidate on the main thread and postInvalidate elsewhere. Before that, it posts a
 * DrawWaitRunnable to the next animation frame. onDraw runs the action and clears it, then
 * schedules its own removal once the activity's report state says reported. With nothing pending,
 * it schedules removal once ten seconds of uptime have passed since construction.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.activity.ComponentActivity;

import java.util.concurrent.Executor;

public final class DrawWaitExecutor implements ViewTreeObserver.OnDrawListener, Runnable, Executor {
    public final ComponentActivity activity;
    public final long deadlineMillis;
    public Runnable pendingAction;
    /**
     * True while attachTo's draw listener is registered; cleared when removal is scheduled, which
     * lets attachTo register again.
     */
    public boolean posted;

    public DrawWaitExecutor(ComponentActivity activity) {
        this.activity = activity;
        this.deadlineMillis = SystemClock.uptimeMillis() + 10000L;
        this.posted = false;
    }

    public final void attachTo(View v) {
        if (!this.posted) {
            this.posted = true;
            ViewTreeObserver observer = v.getViewTreeObserver();
            observer.addOnDrawListener(this);
        }
    }

    @Override
    public final void execute(Runnable action) {
        this.pendingAction = action;
        View decorView = this.activity.getWindow().getDecorView();
        if (this.posted) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decorView.invalidate();
            } else {
                decorView.postInvalidate();
            }
        } else {
            decorView.postOnAnimation(new DrawWaitRunnable(this, (byte)4));
        }

    }

    @Override
    public final void onDraw() {
        Runnable action = this.pendingAction;
        ComponentActivity host;
        if (action != null) {
            action.run();
            this.pendingAction = null;
            DrawnReportState reportState = this.activity.k;
            boolean reported = false;
            synchronized(reportState.lock) {
                if (reportState.reported) {
                    reported = true;
                }
            }

            if (reported) {
                this.posted = false;
                host = this.activity;
                // Removal is posted instead of done here, because ViewTreeObserver throws if a
                // draw listener is removed while onDraw is being dispatched.
                host.getWindow().getDecorView().post(this);
            }
        } else if (SystemClock.uptimeMillis() > this.deadlineMillis) {
            this.posted = false;
            host = this.activity;
            host.getWindow().getDecorView().post(this);
        }

    }

    @Override
    public final void run() {
        this.activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
