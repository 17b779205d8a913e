/*
 * Confirms removal of a history entry's flashcard by querying the mini view with
 * REMOVE_FROM_CATEGORY. A positive result is passed on to showMiniView, but only when the parent
 * fragment is a ToolbarHost. Whatever the result, the list then refreshes if enabled.
 */
package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;

/** "Yes" to removing a history entry's flashcard: the card goes and the list redraws. */
public final class RemoveFlashListener implements DialogInterface.OnClickListener {
    public final HistoryFragment.HistoryListFragment fragment;
    public final SWIGTYPE_p__BelrarenMiniView miniView;

    public RemoveFlashListener(HistoryFragment.HistoryListFragment fragment, SWIGTYPE_p__BelrarenMiniView miniView) {
        this.fragment = fragment;
        this.miniView = miniView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int result = BelrarenEngineApi.miniViewQueryWithType(miniView, CardTypes.REMOVE_FROM_CATEGORY, -1);
        // The instanceof check also rules out a null parent, so a detached fragment skips the mini
        // view but still refreshes.
        if (result > 0 && fragment.getParentFragment() instanceof ToolbarHost) {
            BelrarenDroid.showMiniView(fragment.getActivity(), (ToolbarHost) fragment.getParentFragment(), result, -1, miniView,
                    new ActionCallback2(fragment));
        }
        fragment.refreshIfEnabled();
    }
}
