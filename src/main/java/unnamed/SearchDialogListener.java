package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.MainSearchFragment;

/**
 * Dialog answers on the search screen: kind 0 is "Yes" to removing the selected entry's flashcard,
 * kind 1 picks a dictionary from the search icon's list (which = list index).
 */
public final class SearchDialogListener implements DialogInterface.OnClickListener {
    public final MainSearchFragment fragment;
    public final byte kind;

    public SearchDialogListener(MainSearchFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            BelrarenEngineApi.setTabType(fragment.activeTab, CardTypes.REMOVE_FROM_CATEGORY, -1);
        } else {
            BelrarenEngineApi.setTabType(fragment.activeTab, CardTypes.CYCLE_DICTS, which);
        }
        fragment.processActionResult();
    }
}
