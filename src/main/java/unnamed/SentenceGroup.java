/*
 * Supplies one sentences section from the results card handle and is marked as a dictionary
 * section in the constructor. The count comes from the handle, and each row is built by
 * EntryListAdapter.cardRow. useAltHeadword is stored but not read here.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A section of the entry details' sentences tab: example sentences from one dictionary. */
public final class SentenceGroup extends ViewProvider {
    public final DetailsFragment owner;
    public CardHandle results;
    public boolean useAltHeadword;

    public SentenceGroup(DetailsFragment owner) {
        this.owner = owner;
        this.isDictionary = true;
    }

    @Override
    public final int getCount() {
        return (int) BelrarenEngineApi.getCardLong(results);
    }

    @Override
    public final View createView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, int index) {
        return EntryListAdapter.cardRow(owner, convertView, results, index);
    }
}
