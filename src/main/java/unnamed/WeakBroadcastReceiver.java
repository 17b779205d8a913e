/*
 * Routes app broadcasts to one screen chosen by mode, reaching it only through a WeakReference so
 * the receiver itself does not keep that fragment or activity reachable. onReceive reads the
 * referent, stops if it is gone, then compares the intent action with resource strings fetched
 * through that same screen and calls its reload, refresh or finish methods. Charset toggles are
 * handled by the reader, details, search and flash session modes, addon updates by the main
 * activity and search modes. Only the main activity handles the kill-split-activities action, and
 * only search handles entry edits.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.belraren.chinesesystem.MainSearchFragment;
import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.lang.ref.WeakReference;

public final class WeakBroadcastReceiver extends BroadcastReceiver {
    /**
     * Must be set before the first broadcast arrives: only the activity constructor fills it, and
     * every branch calls target.get() without a null check. Its referent must match mode, since
     * each case casts it to a fixed class.
     */
    public WeakReference target;
    public final byte mode;


    /**
     * Leaves target unset, so the caller has to assign a referent of the class that this mode
     * expects.
     */
    public WeakBroadcastReceiver(byte mode) {
        super();
        this.mode = mode;
        // mode 0 = document reader, 1 = DetailsFragment, 2 = BelrarenDroidMainActivity, 3 = MainSearchFragment, other = SessionHost
    }

    /**
     * Sets mode 2 and the weak target together, so this receiver is ready as soon as it is
     * registered.
     */
    public WeakBroadcastReceiver(BelrarenDroidMainActivity c) {
        super();
        mode = 2;
        target = new WeakReference<>(c);
    }

    @Override
    final public void onReceive(final Context context0, final Intent intent) {
        switch (mode) {
            case 0: {  // BelrarenDocumentReaderFragment readerFragment
                BelrarenDocumentReaderFragment readerFragment = (BelrarenDocumentReaderFragment) target.get();
                if (readerFragment != null) {
                    String action = intent.getAction();
                    if (action != null) {
                        // Chapters are cleared only in ebook mode and when the adapter, chapters
                        // and current document all exist; a toggle in any other reader state is
                        // ignored.
                        if (action.equals(readerFragment.getString(R.string.charset_toggled_intent)) && !readerFragment.isDetached() && readerFragment.readerMode == ReaderMode.ReaderModeBelrarenEbook && readerFragment.ebookPagerAdapter != null && readerFragment.chapters != null && readerFragment.currentDocument != null) {
                            for (int i = 0; i < readerFragment.chapters.length; ++i) {
                                readerFragment.chapters[i] = null;
                            }
                            // reloadingPages is raised only for the duration of
                            // notifyDataSetChanged and lowered right after, so just this forced
                            // refresh sees it set.
                            readerFragment.ebookPagerAdapter.reloadingPages = true;
                            readerFragment.ebookPagerAdapter.notifyDataSetChanged();
                            readerFragment.ebookPagerAdapter.reloadingPages = false;
                            // The saved position is restored unless there is neither a positive
                            // lastLocation nor a positive percentage: location 0 with 0.0 breaks
                            // out, while location 0 with 0.35 jumps to {0, 0.35}. The negated
                            // comparison also treats a NaN percentage as not positive.
                            if (readerFragment.currentDocument.lastLocation <= 0 && (!(readerFragment.currentDocument.lastLocationPercentage > 0.0))) {
                                break;
                            }
                            readerFragment.jumpToPosition(new double[]{readerFragment.currentDocument.lastLocation, readerFragment.currentDocument.lastLocationPercentage}, false);
                        }
                    }
                }
                break;
            }
            case 1: {  // DetailsFragment detailsFragment
                DetailsFragment detailsFragment = (DetailsFragment) target.get();
                if (detailsFragment != null) {
                    // A detached details fragment ignores every action, because this check comes
                    // before the action is read.
                    if (!detailsFragment.isDetached()) {
                        final String action = intent.getAction();
                        if (action != null) {
                            if (action.equals(detailsFragment.getString(R.string.charset_toggled_intent))) {
                                detailsFragment.reloadEntry();
                            }
                        }
                    }
                }
                break;
            }
            case 2: {  // BelrarenDroidMainActivity mainActivity
                final WeakReference weakReference = target;
                if (weakReference.get() != null) {
                    final String action = intent.getAction();
                    if (action != null) {
                        if (action.equals(((BelrarenDroidMainActivity) weakReference.get()).getString(R.string.addons_updated_intent))) {
                            ((BelrarenDroidMainActivity) weakReference.get()).checkFeatureStateChanges();
                            ((BelrarenDroid) ((BelrarenDroidMainActivity) weakReference.get()).getApplicationContext()).refreshAddonFiles((Context) weakReference.get());
                            // The application's cardHolder may be null; when it exists its
                            // lastUpdateTime is reset to 0L before the drawer sections are
                            // rebuilt.
                            final DownloadManager cardHolder = ((BelrarenDroid) ((BelrarenDroidMainActivity) weakReference.get()).getApplicationContext()).cardHolder;
                            if (cardHolder != null) cardHolder.lastUpdateTime = 0L;
                            ((BelrarenDroidMainActivity) weakReference.get()).rebuildDrawerSections();
                        } else if (action.equals(((BelrarenDroidMainActivity) weakReference.get()).getString(R.string.kill_split_activities_intent))) {
                            ((BelrarenDroidMainActivity) weakReference.get()).finish();
                        }
                    }
                }
                break;
            }
            case 3: {  // MainSearchFragment mainSearchFragment
                MainSearchFragment mainSearchFragment = (MainSearchFragment) target.get();
                if (mainSearchFragment != null && !mainSearchFragment.isDetached()) {
                    final String action = intent.getAction();
                    if (action != null) {
                        if (action.equals(mainSearchFragment.getString(R.string.addons_updated_intent))) {
                            if (mainSearchFragment.activeTab != null) {
                                plecoengineJNI.afv(ActiveTab.getCPtr(mainSearchFragment.activeTab));
                            }
                            // While the fragment is paused the work is deferred by setting
                            // pendingEntryEdit instead of calling processActionResult now.
                            if (!mainSearchFragment.paused) {
                                mainSearchFragment.processActionResult();
                            } else {
                                mainSearchFragment.pendingEntryEdit = true;
                            }
                        } else if (action.equals(mainSearchFragment.getString(R.string.charset_toggled_intent))) {
                            final BaseAdapter adapter = mainSearchFragment.resultAdapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            mainSearchFragment.updateEmbeddedDetails(true);
                        } else if (action.equals("android.speech.action.GET_LANGUAGE_DETAILS")) {
                            getResultExtras(true).getStringArrayList("android.speech.extra.SUPPORTED_LANGUAGES");
                        } else if (action.equals(mainSearchFragment.getString(R.string.entry_edited_intent))) {
                            plecoengineJNI.afs(ActiveTab.getCPtr(mainSearchFragment.activeTab));
                            mainSearchFragment.search(1L);
                        }
                    }
                }
                break;
            }
            default: {  // SessionHost sessionHost
                // Any mode outside 0 to 3 lands here, so such a receiver's target must be a
                // FlashSessionFragment for the cast to succeed.
                FlashSessionFragment sessionHost = (FlashSessionFragment) target.get();
                if (sessionHost != null) {
                    final String action = intent.getAction();
                    if (action != null) {
                        if (action.equals(sessionHost.getString(R.string.charset_toggled_intent))) {
                            // Here the detached check follows the action match, so it guards only
                            // the text view rebuild.
                            if (!sessionHost.isDetached()) {
                                sessionHost.rebuildTextViews();
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
