package unnamed;

import com.belraren.chinesesystem.MainSearchFragment;
import com.belraren.chinesesystem.OcrCameraView;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenPopupReaderView;

import java.util.List;

/**
 * Implements several callback interfaces in one class. The kind picks the role, and delegate must
 * hold the type that role casts it to: 6 character info field order, 8 category picker (a new category), 14 handwriting
 * recognizer failure, 17/20/21/24 a card was added, 22 billing setup, 23 purchases query.
 */
public final class MultiRoleDelegate
implements CardsChangedListener,
ScrollListener,
ExceptionCallback,
AddCallback,
ResultListener,
RegistrationCallback {
    public final byte kind;
    public Object delegate;

    public MultiRoleDelegate(Object delegate, byte kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Kind 6, the character info fields list: moves the field at from to position to and shifts the
     * fields between by one. With fields [a,b,c,d], from 1 to 3 gives [a,c,d,b].
     */
    @Override
    public void onScrolled(int from, int to) {
        CharInfoFragment host = (CharInfoFragment)this.delegate;
        int[] order = host.selectedFields;
        // With no field list, nothing is notified or saved.
        if (order == null) {
            return;
        }
        // Equal or too-large positions skip the move but still notify and save the order.
        if (from < order.length && to < order.length && from != to) {
            int moved = order[from];
            if (from < to) {
                while (from < to) {
                    int[] current = host.selectedFields;
                    current[from] = current[from + 1];
                    ++from;
                }
            } else {
                while (from > to) {
                    int[] current = host.selectedFields;
                    current[from] = current[from - 1];
                    --from;
                }
            }
            host.selectedFields[to] = moved;
        }
        host.adapter.notifyDataSetChanged();
        host.saveSelectedFields();
    }

    @Override
    public boolean isScrollable(int position) {
        return true;
    }

    @Override
    public void onCardsChanged(int categoryId) {
        ((CategoryPickerFragment)this.delegate).onCategoryPicked(categoryId);
    }

    /**
     * Posts to the main looper, so the follow-up runs on the UI thread whatever thread delivers
     * the result.
     */
    @Override
    public void onResult(BillingResult outcome) {
        Looper looper = Looper.getMainLooper();
        new Handler(looper).post(new SequentialExecutorWorker(this, outcome, (byte)14, false));
    }

    @Override
    public void onQueryResult(BillingResult outcome, List list) {
        Looper looper = Looper.getMainLooper();
        new Handler(looper).post(new DispatchTask(this, outcome, list, (byte)6, false));
    }

    @Override
    public void onAdded() {
        // Kind 17 goes to the OCR camera view and kinds 20 and 21 to fragments; every other kind
        // treats delegate as the popup reader view.
        switch (this.kind) {
            case 17: {
                ((OcrCameraView)this.delegate).updateFlashcardIcon();
                return;
            }
            case 20: {
                ((MainSearchFragment)this.delegate).refreshList(false);
                return;
            }
            case 21: {
                ((DictBrowserFragment)this.delegate).refreshIfChanged();
                return;
            }
            default: {
                BelrarenPopupReaderView readerView = (BelrarenPopupReaderView)this.delegate;
                readerView.updateFlashIcon();
                return;
            }
        }
    }

    /**
     * Only the first failure, while both flags are clear, sets them, drops the data source and
     * starts a reload on the thread pool. Later failures are only logged.
     */
    @Override
    public void onException(Exception exception) {
        BelrarenDroid activity = (BelrarenDroid)this.delegate;
        Log.w("Dict HWR", "Handwriting recognition failed", exception);
        if (activity.ankiSyncEnabled) return;
        if (activity.ankiEnabled) {
            return;
        }
        activity.ankiSyncEnabled = true;
        DataSource session = activity.dataSource;
        if (session != null) {
            // Close errors are swallowed so the reload still starts.
            try {
                session.close();
            }
            catch (Exception ignored) {}
            activity.dataSource = null;
        }
        activity.ankiEnabled = true;
        new BackgroundTask((byte)1, activity, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
