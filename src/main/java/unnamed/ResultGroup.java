/*
 * Supplies one section of the details list from an engine card handle. The row count is read from
 * cards, and rows, mini views and detail screens for a position are all delegated to
 * EntryListAdapter together with the owning DetailsFragment. searchTerm, exact, alternateMode,
 * relatedCards and sectionFlag are stored here but not read by these methods.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;

/** A section of the entry details' words tab: entries the engine found for the headword. */
public final class ResultGroup extends ViewProvider {
    public final DetailsFragment owner;
    public CardHandle cards;
    public CardHandle relatedCards;
    public String searchTerm;
    public boolean exact;
    public boolean alternateMode;
    /** Bit of setting 968 that remembers this section collapsed. */
    public long sectionFlag;

    public ResultGroup(DetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        // The engine's long value is cut to int; cards must be set before the list asks for a
        // count.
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
        return EntryListAdapter.cardDetails(owner, cards, position);
    }
}
