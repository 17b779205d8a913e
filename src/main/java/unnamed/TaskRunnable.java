package unnamed;

import android.app.Notification;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.work.impl.foreground.SystemForegroundService;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.belraren.chinesesystem.FingerDrawingSurfaceView;
import com.belraren.chinesesystem.ScreenReaderServiceShared;

public final class TaskRunnable implements Runnable {
    // selects the task that run() performs
    public final byte kind;
    public final Object first;
    public final int index;
    public final Object second;

    public TaskRunnable(Object second, Object first, int index, byte kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.index = index;
    }

    // the flag only tells this constructor apart from the first one
    public TaskRunnable(Object first, Object second, int index, byte kind, boolean ignored) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.index = index;
    }

    public TaskRunnable(Object first, int index, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.index = index;
        this.second = second;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        int i = 0;
        switch (kind) {
            case 0: {
                TextView textView = (TextView)this.second;
                Typeface typeface = (Typeface)this.first;
                int index = this.index;
                FontDefaults md = FontVariationHelper.defaults;
                String fontVariationSettings = textView.getFontVariationSettings();
                if (!TextUtils.isEmpty(fontVariationSettings)) {
                    FontVariationHelper.setFontVariationSettings(textView, null);
                }
                textView.setTypeface(typeface, index);
                if (!TextUtils.isEmpty(fontVariationSettings)) {
                    FontVariationHelper.setFontVariationSettings(textView, fontVariationSettings);
                }
                return;
            }
            case 1: {
                ((BottomSheetBehavior)this.first).startSettling((View)this.second, this.index, false);
                break;
            }
            case 2: {
                androidx.activity.result.ActivityResultRegistry registry = (ComponentResultRegistry)this.first;
                int requestCode = this.index;
                Object value = ((ImmediateResult)this.second).value;
                String key = (String)registry.mRcToKey.get(requestCode);
                if (key == null) {
                    break;
                }
                CallbackEntry entry = (CallbackEntry)registry.mKeyToCallback.get(key);
                if (entry != null) {
                    ResultCallback callback = entry.callback;
                    if (registry.mLaunchedKeys.remove(key)) {
                        callback.onResult(value);
                    }
                }
                else {
                    registry.mPendingResults.remove(key);
                    registry.mParsedPendingResults.put(key, value);
                }
                break;
            }
            case 3: {
                ((ComponentResultRegistry)this.first).dispatchResult(this.index, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException)this.second));
                break;
            }
            case 4: {
                synchronized (((FingerDrawingSurfaceView)this.first).points) {
                    short prevX = -1;
                    short prevY = -1;
                    while (i < this.index) {
                        final short[] array = (short[])this.second;
                        final short x = array[i];
                        final short y = array[i + 1];
                        if (prevX >= 0 && prevY >= 0 && x >= 0 && y >= 0) {
                            ((FingerDrawingSurfaceView)this.first).addPointPair(prevX, prevY, x, y);
                        }
                        i += 2;
                        prevY = y;
                        prevX = x;
                    }
                }
                break;
            }
            case 5: {
                ((ScreenReaderServiceShared)this.first).showOcrOverlay((Bitmap)this.second, this.index + 1);
                break;
            }
            case 6: {
                ((IntentDispatcher)this.second).add((Intent)this.first, this.index);
                break;
            }
            default: {
                ((SystemForegroundService)this.first).mNotificationManager.notify(this.index, (Notification)this.second);
                break;
            }
        }
    }
}
