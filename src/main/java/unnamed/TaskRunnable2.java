package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.hardware.Camera;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.belraren.chinesesystem.ClipMonitorService;
import com.belraren.chinesesystem.HoldRepeatImageButton;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.OcrCameraView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;

/**
 * Runs one of many unrelated small jobs, chosen by taskId. The type that target is cast to depends
 * on taskId, so a mismatched pair fails with ClassCastException when run.
 */
public final class TaskRunnable2 implements Runnable {
    public final byte taskId;
    public final Object target;

    public TaskRunnable2(Object target, byte taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    // Opens the camera (if available) and wakes the thread waiting on the task.
    private final void openCamera() {
        OcrCameraView cameraView = ((CameraOpener) this.target).cameraView;
        char[] cArray = OcrCameraView.KANGXI_RADICAL_MAP;
        try {
            cameraView.camera = Camera.open();
        }
        catch (RuntimeException runtimeException) {}
        CameraOpener cameraOpenTask = (CameraOpener) this.target;
        // Notifies even when opening failed, so the waiting thread is never left blocked.
        synchronized (cameraOpenTask) {
            cameraOpenTask.notify();
        }
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            default: {
                // Processes queued downloads until the manager stops running.
                DownloadManager addonManager = (DownloadManager) this.target;
                while (addonManager.running) {
                    DownloadItem downloadItem;
                    boolean acquired;
                    synchronized (addonManager.lock) {
                        // Waits only when nothing is active. The item is looked up again after
                        // waking because the queue may have changed.
                        if (addonManager.findActiveItem() == null) {
                            try {
                                addonManager.lock.wait();
                            }
                            catch (InterruptedException interruptedException) {
                                // An interrupt stops the loop after the current pass and releases
                                // a held wake lock.
                                addonManager.running = false;
                                PowerManager.WakeLock wakeLock = addonManager.wakeLock;
                                if (wakeLock != null && wakeLock.isHeld()) {
                                    addonManager.wakeLock.release();
                                }
                            }
                        }
                        downloadItem = addonManager.findActiveItem();
                        // Tracks whether acquire succeeded, so release below is only called to
                        // balance a real acquire.
                        acquired = false;
                    }
                    try {
                        addonManager.wakeLock.acquire();
                        acquired = true;
                    }
                    catch (Exception exception) {}
                    try {
                        // Items with status 12 are extracted instead of downloaded.
                        if (downloadItem.status == 12) {
                            downloadItem.extractArchive();
                        } else {
                            downloadItem.download();
                        }
                    }
                    catch (Throwable throwable) {}
                    if (acquired) {
                        addonManager.wakeLock.release();
                    }
                }
                return;
            }
            case 28: {
                ((ExpandableListView) this.target).setSelectionAfterHeaderView();
                return;
            }
            case 27: {
                ((CaptureScreen) ((CaptureListener) this.target).screen).refreshFlashState(true, false);
                return;
            }
            case 26: {
                ((CaptureScreen) ((CaptureCallback) this.target).screen).refreshFlashState(true, false);
                return;
            }
            case 25: {
                BelrarenDroid.showCharSequenceDialog(((SpeechPlaybackTask) this.target).context, "Demo Audio", "Sorry, the demo version of the Cantonese audio module can only play single-syllable words.");
                return;
            }
            case 24: {
                AcknowledgeCallback screenRef = (AcknowledgeCallback) this.target;
                if (screenRef != null) {
                    BelrarenSettingsFragment prefsScreen = (BelrarenSettingsFragment) screenRef.owner;
                    // Skipped when the screen has no host activity, since it would then have
                    // nothing to populate into.
                    if (prefsScreen.getActivity() != null) {
                        prefsScreen.populateAudioPrefs();
                    }
                }
                return;
            }
            case 23: {
                Activity activity = (Activity) this.target;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Download Google TTS");
                builder.setMessage("Would you like to download Google's official text-to-speech engine? This will enable free audio playback for example sentences and Cantonese words.");
                builder.setPositiveButton("Yes", new HskInstallDialogListener(activity, (byte) 0));
                builder.setNegativeButton("No", new DialogClickListener((byte) 13));
                // Any failure while showing the dialog is ignored.
                try {
                    builder.show();
                    return;
                }
                catch (Throwable throwable) {
                    return;
                }
            }
            case 22: {
                BelrarenDroid belrarenDroid = ((ActivityHolder) this.target).activity;
                ActivityCallback activityCallback = belrarenDroid.pendingCallback;
                if (activityCallback == null) return;
                activityCallback.complete(0, 0);
                // Cleared after completion, so later runs of this task do nothing.
                belrarenDroid.pendingCallback = null;
                return;
            }
            case 21: {
                ((DeferredUpdateFragment) this.target).applyDeferredUpdate();
                return;
            }
            case 20: {
                // Rethrows the given exception, wrapped, on the thread that runs this task.
                throw new RuntimeException((Exception) this.target);
            }
            case 19: {
                this.openCamera();
                return;
            }
            case 18: {
                OcrCameraView cameraView = ((OcrRedrawTask) this.target).cameraView;
                OcrResult ocrResult = cameraView.lastOcrResult;
                if (ocrResult != null) {
                    cameraView.displayResult(ocrResult, null);
                }
                // The overlay is updated and redrawn even when there is no last result.
                cameraView.updateOverlay();
                cameraView.overlayView.requestDraw();
                return;
            }
            case 17: {
                ((ViewGroup) this.target).setNestedScrollingEnabled(true);
                return;
            }
            case 16: {
                BinderCleanup binderCleanup = (BinderCleanup) this.target;
                // The callback is removed by its binder, which is the key in the owner's callback
                // map.
                binderCleanup.owner.callbacks.remove(binderCleanup.record.callback.getBinder());
                return;
            }
            case 15: {
                Object pendingData;
                androidx.lifecycle.b liveData = (androidx.lifecycle.b) this.target;
                // Takes the pending value and resets the slot to the sentinel in one locked step.
                // A value posted at the same time is either taken now or left for the next run.
                // Delivery happens outside the lock.
                synchronized (liveData.a) {
                    pendingData = liveData.f;
                    liveData.f = androidx.lifecycle.b.k;
                }
                liveData.j(pendingData);
                return;
            }
            case 14: {
                ViewGroup viewGroup = ((ListHostFragment) this.target).list;
                viewGroup.focusableViewAvailable(viewGroup);
                return;
            }
            case 13: {
                TableInvalidationTracker tracker = (TableInvalidationTracker) this.target;
                // The lock is released in finally, so the early returns below still unlock it.
                Lock lock = tracker.database.h.readLock();
                Set<Integer> invalidatedIds = null;
                // The close lock is held while the modification log is read.
                try {
                    lock.lock();
                    if (!tracker.ensureInitialized()) {
                        return;
                    }
                    // Clears the pending flag atomically, so only one run handles each refresh
                    // request.
                    if (!tracker.pendingRefresh.compareAndSet(true, false)) {
                        return;
                    }
                    // Skipped while a transaction is open on the writable database, which leaves
                    // the log unread until a later run.
                    if (((SQLiteDatabase) tracker.database.c.getWritableDatabase().delegate).inTransaction()) {
                        return;
                    }
                    WorkDatabase workDatabase = tracker.database;
                    // When f is set, reading and clearing the log share one transaction so they
                    // apply together.
                    if (!workDatabase.f) {
                        invalidatedIds = this.collectInvalidatedTableIds();
                    } else {
                        SqliteDatabaseWrapper writableDatabase = workDatabase.c.getWritableDatabase();
                        writableDatabase.beginTransaction();
                        try {
                            invalidatedIds = this.collectInvalidatedTableIds();
                            writableDatabase.setTransactionSuccessful();
                        }
                        finally {
                            writableDatabase.endTransaction();
                        }
                    }
                }
                catch (IllegalStateException | SQLiteException exception) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", exception);
                }
                finally {
                    lock.unlock();
                }
                if (invalidatedIds != null && !invalidatedIds.isEmpty()) {
                    synchronized (tracker.observerMap) {
                        SafeMapIterator iterator = (SafeMapIterator) tracker.observerMap.iterator();
                        if (iterator.hasNext()) {
                            ((TableObserverEntry) ((Map.Entry) iterator.next()).getValue()).getClass();
                            throw null;
                        }
                        return;
                    }
                }
                return;
            }
            case 12: {
                HoldRepeatImageButton holdRepeatImageButton = (HoldRepeatImageButton) this.target;
                holdRepeatImageButton.performClick();
                // Reposts itself with the repeat interval, so clicks keep firing until repeatTask
                // is removed.
                holdRepeatImageButton.postDelayed(holdRepeatImageButton.repeatTask, holdRepeatImageButton.repeatInterval);
                return;
            }
            case 11: {
                ((androidx.fragment.app.FragmentManager) this.target).y(true);
                return;
            }
            case 10: {
                FastScrollbar scrollbar = (FastScrollbar) this.target;
                ValueAnimator valueAnimator = scrollbar.showHideAnimator;
                byte animationState = scrollbar.animationState;
                // State 1 cancels the running animation before fading out. State 2 fades out from
                // where it is, and any other state is left alone.
                if (animationState == 1) {
                    valueAnimator.cancel();
                } else if (animationState != 2) {
                    return;
                }
                scrollbar.animationState = 3;
                // Fades from the current value to 0 over 500 ms. State 3 is set before start.
                valueAnimator.setFloatValues((Float) valueAnimator.getAnimatedValue(), 0.0f);
                valueAnimator.setDuration(500L);
                valueAnimator.start();
                return;
            }
            case 9: {
                ((HoverListView) this.target).pendingHoverCheck = null;
                ((HoverListView) this.target).drawableStateChanged();
                return;
            }
            case 8: {
                androidx.drawerlayout.widget.b dragCallback = (androidx.drawerlayout.widget.b) this.target;
                DrawerLayout drawerLayout = dragCallback.d;
                int edgeSize = dragCallback.b.o;
                byte gravity = dragCallback.a;
                // Gravity 3 is the left edge and 5 is the right. The target position leaves
                // edgeSize pixels of the drawer on screen. For example, a 300 px left drawer with
                // edgeSize 20 goes to left = -280, and a right drawer in a 1080 px layout goes to
                // 1060.
                boolean leftEdge = gravity == 3;
                View view;
                int targetLeft;
                if (leftEdge) {
                    view = drawerLayout.f(3);
                    targetLeft = (view != null ? -view.getWidth() : 0) + edgeSize;
                } else {
                    view = drawerLayout.f(5);
                    targetLeft = drawerLayout.getWidth() - edgeSize;
                }
                // Moves the drawer only when it is hidden further than the peek position, never
                // pulling it back.
                if (view != null && (leftEdge && view.getLeft() < targetLeft || !leftEdge && view.getLeft() > targetLeft)
                        && drawerLayout.i(view) == 0) {
                    DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) view.getLayoutParams();
                    dragCallback.b.t(view, targetLeft, view.getTop());
                    layoutParams.c = true;
                    drawerLayout.invalidate();
                    // Closes the opposite drawer so only one is visible.
                    View otherDrawer = drawerLayout.f(gravity == 3 ? 5 : 3);
                    if (otherDrawer != null) {
                        drawerLayout.d(otherDrawer, true);
                    }
                    // The cancel event (action 3) goes to the children only once, and flag s
                    // blocks repeats. This stops their in-progress touches from also acting on the
                    // drag.
                    if (!drawerLayout.s) {
                        long uptime = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent = MotionEvent.obtain(uptime, uptime, 3, 0.0f, 0.0f, 0);
                        int childCount = drawerLayout.getChildCount();
                        for (int index = 0; index < childCount; index++) {
                            drawerLayout.getChildAt(index).dispatchTouchEvent(cancelEvent);
                        }
                        cancelEvent.recycle();
                        drawerLayout.s = true;
                    }
                }
                return;
            }
            case 7: {
                ((BaseDialogFragment) this.target).dismissListener.onDismiss(((BaseDialogFragment) this.target).dialog);
                return;
            }
            case 6: {
                AnimationEndState endState = (AnimationEndState) this.target;
                ViewGroup viewGroup = endState.container;
                View view = endState.view;
                viewGroup.endViewTransition(view);
                endState.animationInfo.complete();
                return;
            }
            case 5: {
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.target;
                String className = null;
                // The delegate worker's class name comes from the input data. A missing value or a
                // non-string counts as empty.
                Object object = constraintTrackingWorker.d.b.a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                if (object instanceof String) {
                    className = (String) object;
                }
                if (TextUtils.isEmpty(className)) {
                    Logger.getInstance().error(ConstraintTrackingWorker.m, "No worker to delegate to.");
                    constraintTrackingWorker.k.k(new FailureResult());
                    return;
                }
                WorkerCreator workerFactory = constraintTrackingWorker.d.d;
                Context context = constraintTrackingWorker.c;
                WorkerParameters workerParameters = constraintTrackingWorker.h;
                workerFactory.getClass();
                if ((constraintTrackingWorker.l = WorkerCreator.createWorker(context, className, workerParameters)) == null) {
                    Logger.getInstance().debug(ConstraintTrackingWorker.m, "No worker to delegate to.");
                    constraintTrackingWorker.k.k(new FailureResult());
                    return;
                }
                // Fails if the work spec for this worker's ID is no longer stored.
                WorkSpecEntry workSpec = WorkRunnableHolder.getInstance(constraintTrackingWorker.c).database.n().g(constraintTrackingWorker.d.a.toString());
                if (workSpec == null) {
                    constraintTrackingWorker.k.k(new FailureResult());
                    return;
                }
                Context trackerContext = constraintTrackingWorker.c;
                ConstraintsTracker constraintsTracker = new ConstraintsTracker(trackerContext, WorkRunnableHolder.getInstance(trackerContext).taskExecutor, constraintTrackingWorker);
                constraintsTracker.replace(Collections.singletonList(workSpec));
                // Unmet constraints give a retry rather than a failure.
                if (!constraintsTracker.areAllConstraintsMet(constraintTrackingWorker.d.a.toString())) {
                    Logger.getInstance().debug(ConstraintTrackingWorker.m,
                            StringUtils2.concat("Constraints not met for delegate ", className, ". Requesting retry."));
                    constraintTrackingWorker.k.k(new RetryResult());
                    return;
                }
                Logger.getInstance().debug(ConstraintTrackingWorker.m, StringUtils2.concat("Constraints met for delegate ", className));
                try {
                    ListenableResult startResult = constraintTrackingWorker.l.c();
                    // The delegate's result is handled by a listener run on executor d.c.
                    startResult.addListener(new TaskRunnable(constraintTrackingWorker, startResult, (byte) 3, false), constraintTrackingWorker.d.c);
                }
                catch (Throwable throwable) {
                    Throwable[] throwables = {throwable};
                    Logger logger = Logger.getInstance();
                    String tag = ConstraintTrackingWorker.m;
                    logger.debug(tag, StringUtils2.concat("Delegated worker ", className, " threw exception in startWork."), throwables);
                    // If flag j was set, a throw from the delegate's startWork is treated as unmet
                    // constraints and retried. Otherwise it is a failure.
                    synchronized (constraintTrackingWorker.i) {
                        if (constraintTrackingWorker.j) {
                            Logger.getInstance().debug(tag, "Constraints were unmet, Retrying.");
                            constraintTrackingWorker.k.k(new RetryResult());
                        } else {
                            constraintTrackingWorker.k.k(new FailureResult());
                        }
                    }
                }
                return;
            }
            case 4: {
                try {
                    ComponentActivity.a((ComponentActivity) this.target);
                    return;
                }
                catch (IllegalStateException illegalStateException) {
                    // Only these exact messages are ignored. Any other IllegalStateException or
                    // NullPointerException is rethrown, so changed wording makes them surface
                    // again.
                    if (TextUtils.equals(illegalStateException.getMessage(), "Can not perform this action after onSaveInstanceState")) return;
                    throw illegalStateException;
                }
                catch (NullPointerException nullPointerException) {
                    if (TextUtils.equals(nullPointerException.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) return;
                    throw nullPointerException;
                }
            }
            case 3: {
                ClipMonitorService clipMonitorService = (ClipMonitorService) this.target;
                int defaultFlag = ClipMonitorService.DEFAULT_FLAG;
                clipMonitorService.refreshLookup(false, true, false);
                return;
            }
            case 2: {
                ((Carousel) this.target).p.B(0.0f);
                throw null;
            }
            case 1: {
                SettlingTracker settlingTracker = (SettlingTracker) this.target;
                // Cleared first so the tracker can be posted again while settling continues.
                settlingTracker.posted = false;
                BottomSheetBehavior behavior = (BottomSheetBehavior) settlingTracker.behavior;
                DragHelper dragHelper = behavior.S;
                // Keeps settling while the drag helper still moves. Once it stops and the state is
                // 2, the target state is applied.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settlingTracker.continueSettling(settlingTracker.targetState);
                } else if (behavior.R == 2) {
                    behavior.N(settlingTracker.targetState);
                }
                return;
            }
            case 0: {
                ListAutoScroller autoScroller = (ListAutoScroller) this.target;
                HoverListView targetView = autoScroller.targetView;
                ClampedScrollState scrollState = autoScroller.scrollState;
                if (autoScroller.animating) {
                    // A reset restarts the timing from now and clears any earlier stop.
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false;
                        long startTime = scrollState.startTime = AnimationUtils.currentAnimationTimeMillis();
                        scrollState.stopTime = -1L;
                        scrollState.deltaTime = startTime;
                        scrollState.stopValue = 0.5f;
                    }
                    // Stops once the ramp-down after stopTime has fully elapsed, or when scrolling
                    // should no longer happen.
                    if (scrollState.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > scrollState.stopTime + scrollState.effectiveRampDown || !autoScroller.shouldAnimate()) {
                        autoScroller.animating = false;
                    } else {
                        if (autoScroller.needsCancel) {
                            autoScroller.needsCancel = false;
                            long uptime = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(uptime, uptime, 3, 0.0f, 0.0f, 0);
                            targetView.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // A deltaTime of 0 means the scroll state was never started, so no delta
                        // can be computed.
                        if (scrollState.deltaTime != 0L) {
                            long now = AnimationUtils.currentAnimationTimeMillis();
                            float value = scrollState.getValueAt(now);
                            long elapsed = now - scrollState.deltaTime;
                            scrollState.deltaTime = now;
                            // 4v - 4v² = 4v(1 - v) peaks at 1 when v is 0.5 and falls to 0 at v =
                            // 0 or 1. For example, 16 ms elapsed, v = 0.5 and targetVelocityY = 2
                            // give a delta of 16 * 1.0 * 2 = 32.
                            int scrollDelta = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * scrollState.targetVelocityY);
                            autoScroller.listView.scrollListBy(scrollDelta);
                            WeakHashMap viewAnimators = ViewCompatHelper.animatorMap;
                            // Reposts itself every animation frame until animating is cleared
                            // above.
                            targetView.postOnAnimation(this);
                        } else {
                            Preconditions3.illegalState("Cannot compute scroll delta before calling start()");
                        }
                    }
                }
                return;
            }
        }
    }

    public HashSet collectInvalidatedTableIds() {
        // Collects the IDs in column 0 of every log row marked invalidated = 1.
        HashSet<Integer> hashSet = new HashSet<Integer>();
        Cursor cursor = ((TableInvalidationTracker) this.target).database
                .i(new SqlQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", (byte) 2));
        try {
            while (cursor.moveToNext()) {
                hashSet.add(cursor.getInt(0));
            }
        }
        finally {
            // The cursor is closed even if reading fails.
            cursor.close();
        }
        // The cleanup statement runs only when some rows were found, so an empty log causes no
        // write.
        if (!hashSet.isEmpty()) {
            ((TableInvalidationTracker) this.target).cleanupStatement.executeUpdateDelete();
        }
        return hashSet;
    }
}
