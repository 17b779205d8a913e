/*
 * Lists a card's category names, then an "Add to category..." row. When a relevant category is set
 * and the card is not in it, an extra "Add to" row follows. Row ids are the category ids
 * themselves, with -12 and -13 marking the two extra rows. Names are looked up through the engine
 * on each getView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * The categories tab of card info: the card's categories (tap to remove), then "Add to
 * category..." (id -12) and, when the card was opened from a category it is not in, "Add to" that
 * category (id -13).
 */
public final class BaseListAdapter extends BaseAdapter {
    public final CardInfoFragment fragment;
    public final Context context;
    public int[] categoryIds = new int[0];
    public int relevantCategory = -1;

    public BaseListAdapter(CardInfoFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * Returns false when no relevant category is set (negative) or when the card already has it.
     * For example, ids {3, 7} with relevant 5 gives true, and relevant 7 gives false.
     */
    public final boolean offersRelevant() {
        if (relevantCategory < 0) return false;
        for (int id : categoryIds) {
            if (id == relevantCategory) return false;
        }
        return true;
    }

    @Override
    public int getCount() {
        // With ids {3, 7} and relevant 5 there are four rows: 3, 7, -12, -13.
        return categoryIds.length + 1 + (offersRelevant() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        if (position < categoryIds.length) return categoryIds[position];
        // The first position after the categories is -12, and any later one is -13.
        return position == categoryIds.length ? -12L : -13L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // The 12 padding units are scaled by screen density, so the padding stays the same
        // physical size.
        text.setPadding((int) (12 * density), (int) (12 * density), 0, (int) (12 * density));
        text.setTextSize(18);
        CardHandle handle = BelrarenEngineApi.createCardHandleFromEngine(fragment.dataContext);
        long id = getItemId(position);
        if (id == -12L) {
            text.setText("Add to category...");
        } else if (id == -13L) {
            text.setText("Add to \"" + plecoengineJNI.Dw(CardHandle.getCPtr(handle), relevantCategory) + "\"");
        } else {
            text.setText(plecoengineJNI.Dw(CardHandle.getCPtr(handle), (int) id));
        }
        return text;
    }
}
