/*
 * Abstract base for a popup menu presenter: subclasses provide the anchor, alignment, offsets,
 * icon and title settings and the dismiss listener. This class answers the presenter calls with
 * fixed results and passes list clicks back to the menu. measureContentWidth sizes the popup from
 * its adapter's item views.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class PopupMenuPresenter implements MenuHandler, ShowableMenu, AdapterView.OnItemClickListener {
    public Rect bounds;

    public abstract void setAnchor(View view);

    public abstract void setIconsForced(boolean z);

    public abstract void setAlignment(int i);

    public abstract void setOffsetX(int i);

    public abstract void setDismissListener(PopupWindow.OnDismissListener onDismissListener);

    public abstract void setTitleVisible(boolean z);

    public abstract void setOffsetY(int i);

    // Widest item width, capped at the given limit
    public static int measureContentWidth(ListAdapter listAdapter, Context context, int i) {
        // Both specs are UNSPECIFIED with size 0, so each item measures at its natural width.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(0, 0);
        int count = listAdapter.getCount();
        int maxWidth = 0;
        int lastViewType = 0;
        View view = null;
        FrameLayout frameLayout = null;
        for (int i3 = 0; i3 < count; i3++) {
            int itemViewType = listAdapter.getItemViewType(i3);
            // A recycled view is reused only for items of the same view type; a change of type
            // makes the adapter create a new one.
            if (itemViewType != lastViewType) {
                view = null;
                lastViewType = itemViewType;
            }
            // One FrameLayout, made for the first item, serves as the parent passed to every
            // getView call.
            if (frameLayout == null) {
                frameLayout = new FrameLayout(context);
            }
            view = listAdapter.getView(i3, view, frameLayout);
            view.measure(makeMeasureSpec, makeMeasureSpec2);
            int measuredWidth = view.getMeasuredWidth();
            // Stops as soon as an item reaches the cap, e.g. widths 120 then 300 with cap 250
            // return 250; an empty adapter returns 0.
            if (measuredWidth >= i) {
                return i;
            }
            if (measuredWidth > maxWidth) {
                maxWidth = measuredWidth;
            }
        }
        return maxWidth;
    }

    /**
     * Item expansion and collapse are refused, and the id is fixed at 0.
     */
    @Override
    public final boolean expandItem(MenuEntry menuEntry) {
        return false;
    }

    @Override
    public final int getId() {
        return 0;
    }

    @Override
    public final boolean collapseItem(MenuEntry menuEntry) {
        return false;
    }

    @Override
    public final void initialize(Context context, MenuBuilder menuBuilder) {
    }

    public void onMenuChanged(MenuBuilder menuBuilder) {
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        ListAdapter listAdapter = (ListAdapter) adapterView.getAdapter();
        MenuItemsAdapter menuAdapter;
        // A list with headers or footers wraps the menu adapter, so it is unwrapped to reach the
        // menu; any other adapter must itself be a MenuItemsAdapter.
        if (listAdapter instanceof HeaderViewListAdapter) {
            menuAdapter = (MenuItemsAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
        } else {
            menuAdapter = (MenuItemsAdapter) listAdapter;
        }
        // The item comes from the outer adapter, whose position i counts header rows; nested
        // popups pass flag 4, others 0.
        menuAdapter.menu.performItemAction((MenuItem) listAdapter.getItem(i), this, this instanceof NestedMenuPopup ? 4 : 0);
    }
}
