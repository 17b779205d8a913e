/*
 * Watches text edits for one of two search view types and updates child view visibility; kind
 * picks the view type, and only onTextChanged acts, while the before and after callbacks and the
 * private helpers do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;

public final class SearchTextWatcher implements TextWatcher {
    public final byte kind;
    /**
     * Cast to the androidx SearchView when kind is 0 and to the material SearchView for any other
     * kind; a mismatch throws ClassCastException on the first edit.
     */
    public final ViewGroup group;

    public SearchTextWatcher(ViewGroup group, byte kind) {
        this.kind = kind;
        this.group = group;
    }

    private final void onEditableFirst(Editable s) {
    }

    private final void onEditableSecond(Editable s) {
    }

    private final void onTextChangedFirst(int start, int before, int count, CharSequence cur) {
    }

    private final void onTextChangedSecond(int start, int before, int count, CharSequence cur) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        byte kind = this.kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        byte kind = this.kind;
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        byte kind = this.kind;
        ViewGroup group = this.group;
        // kind selects which search view this watcher serves
        switch (kind) {
            // For the androidx view every text change hides three child views and calls l(),
            // whatever the text is.
            case 0: {
                SearchView searchView = (SearchView) group;
                TextUtils.isEmpty(searchView.r.getText());
                searchView.w.setVisibility(View.GONE);
                searchView.y.setVisibility(View.GONE);
                searchView.l();
                searchView.u.setVisibility(View.GONE);
                text.toString();
                return;
            }
            default: {
                com.google.android.material.search.SearchView searchView2 = (com.google.android.material.search.SearchView) group;
                // The material view shows child n while there is any text and hides it once the
                // field becomes empty, e.g. after the last character is deleted.
                if (text.length() > 0) {
                    searchView2.n.setVisibility(View.VISIBLE);
                } else {
                    searchView2.n.setVisibility(View.GONE);
                }
                return;
            }
        }
    }
}
