/*
 * Builds three parallel arrays (ids, labels, indent depths) for the picker's list and turns each
 * position into a checkable text row. load() reads the picker's row table and asks an engine card
 * handle for each label, then tells the list the data changed. getView reads those arrays by
 * position, together with the picker's ancestorIds and selectedIds sets, to set indent, italics
 * and checked state. Until load() runs, the arrays are empty and the list shows no rows.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.CheckableLinearLayout;

/**
 * Rows of the category picker: an optional "new category" row (id -6), an optional root row (id
 * -2), then the picker's category table in order, indented by depth. In multi-select mode a row is
 * checked while its id is selected; unselected ancestors of selected rows show in italics.
 */
public final class CategoryAdapter extends BaseAdapter {
    public final CategoryPickerFragment picker;
    public final Context context;
    public final boolean showRoot;
    public final boolean showCreateNew;
    /**
     * ids, names and depths always have the same length and are replaced together by load();
     * starting empty makes getCount return 0 before the first load.
     */
    public long[] ids = new long[0];
    public String[] names = new String[0];
    public int[] depths = new int[0];

    public CategoryAdapter(CategoryPickerFragment picker, Context context, boolean showRoot, boolean showCreateNew) {
        this.picker = picker;
        this.context = context;
        this.showRoot = showRoot;
        this.showCreateNew = showCreateNew;
    }

    public final void load() {
        CardHandle handle = BelrarenEngineApi.createCardHandleFromEngine(picker.categorySource);
        // extra counts the fixed leading rows, for example both flags on gives 2, so a picker with
        // 5 rows yields 7 entries with the category rows at positions 2 to 6.
        int extra = (showCreateNew ? 1 : 0) + (showRoot ? 1 : 0);
        int count = picker.rowCount + extra;
        ids = new long[count];
        names = new String[count];
        depths = new int[count];
        int i = 0;
        // The leading rows keep depth 0, the array default, so they are never indented; only the
        // create row uses a fixed text instead of an engine label.
        if (showCreateNew) {
            ids[i] = -6L;
            names[i++] = "(new category)";
        }
        if (showRoot) {
            ids[i] = -2L;
            names[i++] = BelrarenEngineApi.getCardLabel(handle, -2);
        }
        // r walks the picker's own table while i continues after the leading rows, so both advance
        // together.
        for (int r = 0; r < picker.rowCount; r++, i++) {
            ids[i] = picker.getRowId(r);
            names[i] = BelrarenEngineApi.getCardLabel(handle, picker.getRowId(r));
            depths[i] = picker.getRowLimit(r);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ids.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return ids[position];
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from the rows themselves rather than their positions, so a row keeps its id
        // across reloads.
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row gets the check background and its single TextView, so getChildAt(0)
        // below is that text view for new and recycled rows alike.
        CheckableLinearLayout row = (CheckableLinearLayout) convertView;
        if (row == null) {
            row = new CheckableLinearLayout(context, null);
            row.setBackgroundDrawable(BelrarenDroid.createCheckDrawable(context));
            TextView text = new TextView(context);
            text.setTextSize(18);
            row.addView(text);
        }
        TextView text = (TextView) row.getChildAt(0);
        float density = context.getResources().getDisplayMetrics().density;
        // Left indent is 12dp plus 16dp per depth level; at density 2, a depth-1 row gets (12 +
        // 16) * 2 = 56 px.
        text.setPadding((int) (density * (12 + 16 * depths[position])), (int) (density * 10), 0, (int) (density * 10));
        text.setText(names[position]);
        // Long ids are narrowed to int for the set lookups; the fixed -6 and -2 stay unchanged by
        // the cast.
        boolean ancestor = picker.ancestorIds != null && picker.ancestorIds.contains((int) ids[position]);
        text.setTypeface(null, ancestor ? Typeface.ITALIC : Typeface.NORMAL);
        boolean selected = picker.multiSelect && picker.selectedIds.contains((int) ids[position]);
        // The ListView's own checked state is changed only when it differs from the picker's
        // selection, so the list follows selectedIds.
        if (picker.multiSelect && parent instanceof ListView && ((ListView) parent).isItemChecked(position) != selected) {
            ((ListView) parent).setItemChecked(position, selected);
        }
        // Outside multi-select, selected is false, so every row is drawn unchecked.
        row.setChecked(selected);
        return row;
    }
}
