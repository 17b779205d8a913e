/*
 * Turns the presenter's menu into a flat list of entries (one header, plus separators, subheaders
 * and items) and serves them to a RecyclerView as four view types: 0 item, 1 subheader, 2
 * separator, 3 header. update rebuilds the list and, through setCheckedItem, keeps track of the
 * one checked item. onCreateViewHolder inflates a layout for each type, and onBindViewHolder
 * styles it from the presenter's fields. The presenter's inflater, header view, paddings, colours
 * and text appearances are all read from it here.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.internal.NavigationMenuItemView;
import com.belraren.chinesesystem.R;

import java.util.ArrayList;

public final class NavigationMenuAdapter extends RecyclerView.Adapter {
    /**
     * The item this adapter last checked. setCheckedItem unchecks it before checking another.
     */
    public MenuItemImpl checkedItem;
    /**
     * Set for the duration of update, so a nested call made during a rebuild returns at once.
     */
    public boolean isUpdating;
    public final NavigationMenuPresenter presenter;
    /**
     * Flat list of MenuEntry objects. The position in this list doubles as the stable item id.
     */
    public final ArrayList items = new ArrayList();

    public NavigationMenuAdapter(NavigationMenuPresenter navigationMenuPresenter) {
        this.presenter = navigationMenuPresenter;
        // The list is filled at construction, so the first getItemCount already sees the header
        // and the menu.
        update();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final int getItemViewType(int i) {
        MenuEntry navigationMenuEntry = (MenuEntry) this.items.get(i);
        if (navigationMenuEntry instanceof SeparatorEntry) {
            return 2;
        }
        if (navigationMenuEntry instanceof HeaderEntry) {
            return 3;
        }
        boolean z = false;
        // Entries of any other class log a warning and fall back to the plain item type 0.
        if (!(navigationMenuEntry instanceof MenuItemEntry)) {
            Logger3.logWarning("Unknown item type.");
            return 0;
        } else if (((MenuItemEntry) navigationMenuEntry).menuItem.hasSubMenu()) {
            z = true;
        }
        if (z) {
            return 1;
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        View itemView = ((BaseViewHolder) viewHolder).itemView;
        int itemViewType = getItemViewType(i);
        ArrayList items = this.items;
        NavigationMenuPresenter navigationMenuPresenter = this.presenter;
        // Headers (type 3) need no binding and leave at the inner return, so only types 0, 1 and 2
        // are styled.
        if (itemViewType != 0) {
            if (itemViewType != 1) {
                if (itemViewType != 2) {
                    return;
                }
                SeparatorEntry navigationMenuSeparatorEntry = (SeparatorEntry) items.get(i);
                // Separators take the presenter's horizontal divider insets and their own top and
                // bottom padding from the entry.
                itemView.setPaddingRelative(navigationMenuPresenter.dividerInsetStart, navigationMenuSeparatorEntry.paddingTop, navigationMenuPresenter.dividerInsetEnd, navigationMenuSeparatorEntry.paddingBottom);
                return;
            }
            TextView textView = (TextView) itemView;
            textView.setText(((MenuItemEntry) items.get(i)).menuItem.mTitle);
            textView.setTextAppearance(navigationMenuPresenter.subheaderTextAppearance);
            textView.setPaddingRelative(navigationMenuPresenter.subheaderInsetStart, textView.getPaddingTop(), navigationMenuPresenter.subheaderInsetEnd, textView.getPaddingBottom());
            ColorStateList colorStateList = navigationMenuPresenter.subheaderColor;
            if (colorStateList != null) {
                textView.setTextColor(colorStateList);
            }
            // Subheaders get a click listener built with true, while plain items further down get
            // one built with false.
            ViewTagStore.setListener(textView, new MenuClickListener(this, i, true));
            return;
        }
        // All presenter settings are copied onto the item view before b is called with the entry's
        // menu item at the end.
        NavigationMenuItemView navigationMenuItemView = (NavigationMenuItemView) itemView;
        ColorStateList iconTintList = navigationMenuItemView.E = navigationMenuPresenter.iconTintList;
        TextView textView2 = navigationMenuItemView.B;
        navigationMenuItemView.F = iconTintList != null;
        MenuItemImpl menuItemImpl = navigationMenuItemView.D;
        if (menuItemImpl != null) {
            navigationMenuItemView.k(menuItemImpl.getIcon());
        }
        textView2.setTextAppearance(navigationMenuPresenter.textAppearance);
        ColorStateList colorStateList2 = navigationMenuPresenter.textColor;
        if (colorStateList2 != null) {
            textView2.setTextColor(colorStateList2);
        }
        Drawable drawable = navigationMenuPresenter.itemBackground;
        // Each row gets a fresh drawable from the shared constant state, so rows never share one
        // Drawable instance with its bounds and state.
        navigationMenuItemView.setBackground(drawable != null ? drawable.getConstantState().newDrawable() : null);
        RippleDrawable rippleDrawable = navigationMenuPresenter.itemForeground;
        if (rippleDrawable != null) {
            navigationMenuItemView.setForeground(rippleDrawable.getConstantState().newDrawable());
        }
        MenuItemEntry navigationMenuTextItem = (MenuItemEntry) items.get(i);
        navigationMenuItemView.y = navigationMenuTextItem.iconSpacing;
        int i2 = navigationMenuPresenter.itemHorizontalPadding;
        int i3 = navigationMenuPresenter.itemVerticalPadding;
        navigationMenuItemView.setPadding(i2, i3, i2, i3);
        textView2.setCompoundDrawablePadding(navigationMenuPresenter.itemIconPadding);
        // Without the custom size flag, the view keeps its own icon size.
        if (navigationMenuPresenter.hasCustomItemIconSize) {
            navigationMenuItemView.x = navigationMenuPresenter.itemIconSize;
        }
        textView2.setMaxLines(navigationMenuPresenter.itemMaxLines);
        MenuItemImpl menuItemImpl2 = navigationMenuTextItem.menuItem;
        navigationMenuItemView.A = navigationMenuPresenter.textAppearanceActiveBoldEnabled;
        navigationMenuItemView.b(menuItemImpl2);
        ViewTagStore.setListener(navigationMenuItemView, new MenuClickListener(this, i, false));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        NavigationMenuPresenter navigationMenuPresenter = this.presenter;
        if (i != 0) {
            if (i == 1) {
                // Subheader and separator layouts are inflated without attaching to the parent,
                // because RecyclerView attaches them itself.
                return new ViewHolder2(navigationMenuPresenter.layoutInflater.inflate(R.layout.design_navigation_item_subheader, viewGroup, false));
            }
            if (i == 2) {
                return new ViewHolder2(navigationMenuPresenter.layoutInflater.inflate(R.layout.design_navigation_item_separator, viewGroup, false));
            }
            if (i != 3) {
                return null;
            }
            // Header rows reuse the presenter's single headerLayout view rather than inflating a
            // new one.
            return new ViewHolder2(navigationMenuPresenter.headerLayout);
        }
        LayoutInflater layoutInflater = navigationMenuPresenter.layoutInflater;
        ClickDispatcher clickDispatcher = navigationMenuPresenter.onClickListener;
        NavigationMenuItemViewHolder navigationMenuItemViewHolder = new NavigationMenuItemViewHolder(layoutInflater.inflate(R.layout.design_navigation_item, viewGroup, false));
        // Only plain item rows get the presenter's shared click dispatcher.
        navigationMenuItemViewHolder.itemView.setOnClickListener(clickDispatcher);
        return navigationMenuItemViewHolder;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        RecyclerView.ViewHolder viewHolder2 = (BaseViewHolder) viewHolder;
        if (viewHolder2 instanceof NavigationMenuItemViewHolder) {
            NavigationMenuItemView navigationMenuItemView = (NavigationMenuItemView) viewHolder2.itemView;
            // A recycled item row drops the views in its action group and the compound drawables
            // of its text, so the next bound item starts without them.
            ViewGroup actionArea = navigationMenuItemView.C;
            if (actionArea != null) {
                actionArea.removeAllViews();
            }
            navigationMenuItemView.B.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Rebuilds items from scratch: the header first, then each top-level menu item in order.
     * Checkable items are made non-exclusive, and any checked item found passes through
     * setCheckedItem.
     */
    public final void update() {
        if (!this.isUpdating) {
            this.isUpdating = true;
            this.items.clear();
            this.items.add(new HeaderEntry());
            NavigationMenuPresenter navigationMenuPresenter = this.presenter;
            int menuItemCount = navigationMenuPresenter.menu.n().size();
            // i is the group id of the last plain item (-1 before any). i3 is the index where that
            // group's entries begin, and z2 records whether any of them has an icon.
            int i = -1;
            int i3 = 0;
            boolean z2 = false;
            for (int i4 = 0; i4 < menuItemCount; i4++) {
                MenuItemImpl menuItemImpl = (MenuItemImpl) navigationMenuPresenter.menu.n().get(i4);
                if (menuItemImpl.isChecked()) {
                    setCheckedItem(menuItemImpl);
                }
                if (menuItemImpl.isCheckable()) {
                    menuItemImpl.setExclusiveCheckable(false);
                }
                if (menuItemImpl.hasSubMenu()) {
                    SubMenuBuilder subMenu = menuItemImpl.mSubMenu;
                    // Submenus with no visible items are left out entirely, subheader and children
                    // alike.
                    if (subMenu.hasVisibleItems()) {
                        if (i4 != 0) {
                            // A separator with top padding only precedes each shown submenu,
                            // except when the submenu is the first menu item.
                            this.items.add(new SeparatorEntry(navigationMenuPresenter.paddingSeparator, 0));
                        }
                        this.items.add(new MenuItemEntry(menuItemImpl));
                        int size = this.items.size();
                        int size2 = subMenu.mItems.size();
                        boolean z3 = false;
                        for (int i5 = 0; i5 < size2; i5++) {
                            MenuItemImpl menuItemImpl2 = (MenuItemImpl) subMenu.getItem(i5);
                            if (menuItemImpl2.isVisible()) {
                                if (!z3 && menuItemImpl2.getIcon() != null) {
                                    z3 = true;
                                }
                                if (menuItemImpl2.isCheckable()) {
                                    menuItemImpl2.setExclusiveCheckable(false);
                                }
                                if (menuItemImpl2.isChecked()) {
                                    setCheckedItem(menuItemImpl2);
                                }
                                this.items.add(new MenuItemEntry(menuItemImpl2));
                            }
                        }
                        // If any visible child has an icon, every child entry (from size, just
                        // past the subheader) gets icon spacing so their text lines up.
                        if (z3) {
                            int size3 = this.items.size();
                            while (size < size3) {
                                ((MenuItemEntry) this.items.get(size)).iconSpacing = true;
                                size++;
                            }
                        }
                    }
                } else {
                    int i6 = menuItemImpl.mGroup;
                    // A new group starts here. Except at the first menu item, it opens with a
                    // separator padded on both sides, and i3 is moved past that separator.
                    if (i6 != i) {
                        i3 = this.items.size();
                        z2 = menuItemImpl.getIcon() != null;
                        if (i4 != 0) {
                            i3++;
                            this.items.add(new SeparatorEntry(navigationMenuPresenter.paddingSeparator, navigationMenuPresenter.paddingSeparator));
                        }
                    } else if (!z2 && menuItemImpl.getIcon() != null) {
                        int size4 = this.items.size();
                        for (int i7 = i3; i7 < size4; i7++) {
                            ((MenuItemEntry) this.items.get(i7)).iconSpacing = true;
                        }
                        z2 = true;
                    }
                    MenuItemEntry navigationMenuTextItem = new MenuItemEntry(menuItemImpl);
                    navigationMenuTextItem.iconSpacing = z2;
                    this.items.add(navigationMenuTextItem);
                    i = i6;
                }
            }
            this.isUpdating = false;
        }
    }

    public final void setCheckedItem(MenuItemImpl menuItemImpl) {
        // Ignores the item that is already checked and any item that is not checkable, so at most
        // one item is checked through this method at a time.
        if (this.checkedItem != menuItemImpl && menuItemImpl.isCheckable()) {
            MenuItemImpl menuItemImpl2 = this.checkedItem;
            if (menuItemImpl2 != null) {
                menuItemImpl2.setChecked(false);
            }
            this.checkedItem = menuItemImpl;
            menuItemImpl.setChecked(true);
        }
    }
}
