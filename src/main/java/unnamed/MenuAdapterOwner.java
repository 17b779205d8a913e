/*
 * Presents a MenuBuilder as a list: a MenuAdapter feeds an ExpandedMenuView, item clicks go back
 * to the menu, and the list's view state is saved and restored under the "android:menu:list" key.
 * Choosing a submenu with visible items opens it in a dialog driven by a new MenuDialogController.
 * That controller gets its own MenuAdapterOwner and serves as its callback, click listener and
 * dismiss listener. Close events reach mCallback only when that field has been assigned.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.appcompat.view.menu.ExpandedMenuView;

public final class MenuAdapterOwner implements MenuPresenter, AdapterView.OnItemClickListener {
    public Context mContext;
    public LayoutInflater mInflater;
    public SelectionCallback mCallback;
    public MenuAdapter mAdapter;
    public MenuBuilder mMenu;
    public ExpandedMenuView mMenuView;
    
    /**
     * Builds the inflater from the given context at once, so later initForMenu calls keep it.
     */
    public MenuAdapterOwner(ContextWrapper context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public final void initForMenu(Context context, MenuBuilder menu) {
        // A new context is adopted only when one was already set, and an inflater is built only if
        // it is still missing.
        if (mContext != null) {
            mContext = context;
            if (mInflater == null) {
                mInflater = LayoutInflater.from(context);
            }
        }
        // Binds the menu and refreshes any existing adapter so its rows reflect the new menu.
        mMenu = menu;
        MenuAdapter adapter = this.mAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle produced by onSaveInstanceState, and mMenuView must be set whenever
        // saved list state is present.
        SparseArray sparseParcelableArray = ((Bundle)state).getSparseParcelableArray("android:menu:list");
        if (sparseParcelableArray != null) {
            mMenuView.restoreHierarchyState(sparseParcelableArray);
        }
    }
    @Override
    public final Parcelable onSaveInstanceState() {
        // Without a menu view there is no list state to keep, so null is returned.
        if (mMenuView == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        SparseArray<Parcelable> sparseArray = new SparseArray<>();
        View menuView = mMenuView;
        if (menuView != null) {
            menuView.saveHierarchyState(sparseArray);
        }
        bundle.putSparseParcelableArray("android:menu:list", sparseArray);
        return bundle;
    }
    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean allMenusClosing) {
        SelectionCallback callback = mCallback;
        if (callback != null) {
            callback.onSelectionChanged(menu, allMenusClosing);
        }
    }

    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int n, final long n2) {
        // The clicked position selects the adapter's item, which the menu performs with this
        // presenter and flags 0.
        mMenu.performItemAction(mAdapter.getItem(n), this, 0);
    }

    @Override
    public final void updateMenuView(final boolean b) {
        MenuAdapter adapter = mAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void setCallback( SelectionCallback callback) {
        // Not supported; the callback field is assigned directly.
        throw null;
    }

    @Override
    public final boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        // Returns false without opening a dialog when the submenu has no visible items.
        if (!subMenu.hasVisibleItems()) {
            return false;
        }
        final MenuDialogController controller = new MenuDialogController();
        controller.menu = subMenu;
        final Context context = subMenu.context;
        final AlertDialogDelegate dialogDelegate = new AlertDialogDelegate(context);
        final AlertParams mAlertParams;
        // The child presenter uses the dialog builder's context rather than this presenter's
        // context.
        controller.adapter = new MenuAdapterOwner((mAlertParams = (AlertParams) dialogDelegate.params).context);
        final MenuAdapterOwner adapter = controller.adapter;
        adapter.mCallback = controller;
        subMenu.addMenuPresenter(adapter, context);
        final MenuAdapterOwner adapter2 = controller.adapter;
        MenuAdapter adapter3 = adapter2.mAdapter;
        // Creates the child's adapter on demand and stores it, so the same instance backs the
        // dialog list.
        if (adapter3 == null) {
            adapter3 = new MenuAdapter(adapter2);
            adapter2.mAdapter = adapter3;
        }
        mAlertParams.adapter = adapter3;
        mAlertParams.clickListener = controller;
        final View headerView = subMenu.headerView;
        // A custom header view takes the place of the title and icon, so only one of the two is
        // set on the params.
        if (headerView != null) {
            mAlertParams.view = headerView;
        }
        else {
            mAlertParams.title = subMenu.headerTitle;
            mAlertParams.icon = subMenu.headerIcon;
        }
        mAlertParams.dismissListener = controller;
        (controller.dialog = dialogDelegate.createDialog()).setOnDismissListener(controller);
        // The window type and flags are changed after createDialog and before show, since the
        // window only exists once the dialog is built.
        final WindowManager.LayoutParams attributes = controller.dialog.getWindow().getAttributes();
        attributes.type = 1003;
        attributes.flags |= 0x20000;
        controller.dialog.show();
        // Tells this presenter's own callback about the opened submenu after the dialog is
        // showing.
        final SelectionCallback mCallback = this.mCallback;
        if (mCallback != null) {
            mCallback.isSelectable(subMenu);
        }
        return true;
    }

    @Override
    public final int getId() {
        return 0;
    }

    @Override
    public final boolean flagActionItems() {
        return false;
    }

    @Override
    public final boolean expandItemActionView(MenuItemImpl item) {
        return false;
    }

    @Override
    public final boolean collapseItemActionView(MenuItemImpl item) {
        return false;
    }
}
