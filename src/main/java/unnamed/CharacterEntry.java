package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;

/** A section of the entry details' characters tab listing dictionary entries of characters. */
public final class CharacterEntry extends ViewProvider {
    public final DetailsFragment owner;
    public CardHandle cards;
    /** Bit of setting 968 that remembers this section collapsed. */
    public long flags;
    public boolean selectable;
    /** The entries are in the other character set (traditional). */
    public boolean reversed;

    public CharacterEntry(DetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        return (int) BelrarenEngineApi.getCardLong(cards);
    }

    @Override
    public final View createView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, int index) {
        return EntryListAdapter.cardRow(owner, convertView, cards, index);
    }

    @Override
    public final SWIGTYPE_p__BelrarenMiniView getMiniView(int position) {
        return EntryListAdapter.cardMiniView(owner, cards, position);
    }

    @Override
    public final DetailsFragment getItemAt(int position, boolean force) {
        return selectable ? EntryListAdapter.cardDetails(owner, cards, position) : null;
    }
}
