/*
 * Lists characters given as an int array of code points. Each row is a large TextView holding one
 * character. The mini view for a row comes from the owner fragment, and a tap opens a new
 * DetailsFragment for that character built on a fresh engine mini view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;

/** A section of the entry details' characters tab listing single characters (radical, components...). */
public final class CodeEntry extends ViewProvider {
    public final DetailsFragment owner;
    public int[] codes;
    /** Bit of setting 968 that remembers this section collapsed. */
    public long flags;
    public boolean selectable;
    public boolean reversed;
    public boolean pinned;

    public CodeEntry(DetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        // A null codes array counts as an empty section.
        return codes == null ? 0 : codes.length;
    }

    @Override
    public final View createView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, int index) {
        // convertView is reused only when it is a TextView; any other row view is replaced.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(owner.requireContext());
        // 16dp scaled by density: at 2.0 this gives 32 px at the sides and 16 px above and below.
        int pad = Math.round(16.0f * BelrarenDroid.density);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setTextColor(BelrarenDroid.textColor);
        row.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 24);
        // Character.toChars also handles code points above U+FFFF by producing a surrogate pair,
        // so codes holds code points rather than chars.
        row.setText(new String(Character.toChars(codes[index])));
        return row;
    }

    @Override
    public final SWIGTYPE_p__BelrarenMiniView getMiniView(int position) {
        return owner.getMiniViewForChar(codes[position], 0);
    }

    @Override
    public final DetailsFragment getItemAt(int position, boolean force) {
        SWIGTYPE_p__BelrarenMiniView view = BelrarenEngineApi.createMiniView(owner.appState, null);
        // When the engine gives no mini view, no details page opens and the caller gets null.
        if (view == null) {
            return null;
        }
        DetailsFragment details = new DetailsFragment();
        // The new page inherits the owner's spawnedFromMain flag.
        details.setArguments(DetailsFragment.createCharArgs(view, codes[position], owner.spawnedFromMain, false));
        return details;
    }
}
