package unnamed;

import android.content.ClipboardManager;
import android.content.DialogInterface;

import com.belraren.chinesesystem.MainSearchFragment;

/**
 * "OK" on the search screen's one-time Google Translate hint (kind 1): the hint is marked as shown
 * in setting 261 (bit 8192, kept with the other bits read before) and the search text goes to the
 * translator, whose copied result comes back as request 4694.
 */
public final class SearchFragmentAction implements DialogInterface.OnClickListener {
    public final MainSearchFragment fragment;
    public final long shownFlags;
    public final byte kind;

    public SearchFragmentAction(MainSearchFragment fragment, long shownFlags, byte kind) {
        this.fragment = fragment;
        this.shownFlags = shownFlags;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BelrarenEngineApi.setEngineLongPair(fragment.currentDictionary, 261L, shownFlags | 8192L);
        ClipboardManager clipboard = (ClipboardManager) fragment.getActivityService("clipboard");
        fragment.pendingClip = clipboard == null ? null : clipboard.getPrimaryClip();
        fragment.getBelrarenDroid().sendProcessText(4694, fragment, fragment.currentSearchText, true);
    }
}
