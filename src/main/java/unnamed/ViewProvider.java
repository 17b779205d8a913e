/*
 * Base for sections that report an entry count and build a view for each position. Title,
 * mini-view and item lookups return null unless a subclass overrides them.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;

public abstract class ViewProvider {
    public String title;
    public long value;
    public boolean showHeader;
    public boolean isDictionary;
    public boolean collapsed;
    public boolean loaded;

    public abstract int getCount();

    public String getTitleAt(int position) {
        return null;
    }

    public SWIGTYPE_p__BelrarenMiniView getMiniView(int position) {
        return null;
    }

    public abstract View createView(LayoutInflater layoutInflater, View convertView, ViewGroup parent, int position, int viewType);

    public DetailsFragment getItemAt(int position, boolean force) {
        return null;
    }
}
