/*
 * Watches a search field and, after each edit, rebuilds the results list from the fragment for the
 * new text. It hands that list to the adapter, jumps the list view to its first row and stores the
 * query on the fragment.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;

import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;

import java.util.ArrayList;

public final class SearchTextWatcher2 implements TextWatcher {
    public final DetailsAdapter adapter;
    public final ListView listView;
    public final BelrarenDocumentReaderFragment fragment;

    public SearchTextWatcher2(BelrarenDocumentReaderFragment fragment, DetailsAdapter adapter, ListView listView) {
        this.adapter = adapter;
        this.listView = listView;
        this.fragment = fragment;
    }

    /**
     * Both earlier callbacks do nothing; all work waits for the completed edit.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Build search results from current text, update adapter, and refresh list
        String queryString = editable.toString();
        BelrarenDocumentReaderFragment fragment = this.fragment;
        // The results come from the current text, so an empty field yields whatever the fragment
        // builds for an empty query.
        ArrayList searchResults = fragment.buildSearchResults(queryString);

        DetailsAdapter adapter = this.adapter;
        adapter.data = searchResults;
        // The list is replaced before the notification, so the view redraws from the new data.
        adapter.notifyDataSetChanged();

        // Returns to the top so the first match is visible after each change.
        listView.setSelection(0);
        fragment.searchQuery = editable.toString();
    }
}
