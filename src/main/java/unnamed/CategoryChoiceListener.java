/*
 * Maps the position tapped in the category list dialog to a category id and adds the entry to that
 * category through the details fragment.
 */
package unnamed;

import android.content.DialogInterface;

/** The category picked from the entry details' category list: the entry (or sentence) goes there. */
public final class CategoryChoiceListener implements DialogInterface.OnClickListener {
    public final DetailsFragment fragment;
    /**
     * Indexed by the dialog's which, so it must be in the same order as the items the dialog
     * shows.
     */
    public final int[] categories;
    public final CardHandle cards;
    public final int entryId;
    public final int subIndex;
    public final int rank;

    public CategoryChoiceListener(DetailsFragment fragment, int[] categories, CardHandle cards, int entryId, int subIndex, int rank) {
        this.fragment = fragment;
        this.categories = categories;
        this.cards = cards;
        this.entryId = entryId;
        this.subIndex = subIndex;
        this.rank = rank;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.addCharToFlash(categories[which], entryId, subIndex, rank, false);
    }
}
