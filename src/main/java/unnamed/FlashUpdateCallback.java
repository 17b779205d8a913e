package unnamed;

import android.view.ViewParent;

/** Told that a row of the entry details' lists was added to (kind 0) or removed from (kind 1) flashcards: that list redraws. */
public final class FlashUpdateCallback implements AddCallback {
    public final DetailsFragment fragment;
    public final ViewParent parent;
    public final byte kind;

    public FlashUpdateCallback(DetailsFragment fragment, ViewParent parent, byte kind) {
        this.fragment = fragment;
        this.parent = parent;
        this.kind = kind;
    }

    @Override
    public final void onAdded() {
        fragment.notifyAdapterFor(parent);
    }
}
