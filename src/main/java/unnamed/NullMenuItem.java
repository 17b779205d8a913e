/*
 * Implements MenuItem as an inert placeholder whose queries report an empty, zero or false state
 * and whose setters ignore their arguments. It can be handed to any code that needs a MenuItem
 * without backing it with a real menu.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public final class NullMenuItem implements MenuItem {
    @Override // android.view.MenuItem
    public final boolean collapseActionView() {
        return false;
    }

    @Override // android.view.MenuItem
    public final boolean expandActionView() {
        return false;
    }

    @Override // android.view.MenuItem
    public final android.view.ActionProvider getActionProvider() {
        return null;
    }

    @Override // android.view.MenuItem
    public final View getActionView() {
        return null;
    }

    @Override // android.view.MenuItem
    public final char getAlphabeticShortcut() {
        return (char) 0;
    }

    @Override // android.view.MenuItem
    public final int getGroupId() {
        // Group id, item id and order all report 0, so this item cannot be told apart from another
        // placeholder by id.
        return 0;
    }

    @Override // android.view.MenuItem
    public final Drawable getIcon() {
        // There is no icon, intent or context-menu info, and each getter returns null.
        return null;
    }

    @Override // android.view.MenuItem
    public final Intent getIntent() {
        return null;
    }

    @Override // android.view.MenuItem
    public final int getItemId() {
        return 0;
    }

    @Override // android.view.MenuItem
    public final ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override // android.view.MenuItem
    public final char getNumericShortcut() {
        return (char) 0;
    }

    @Override // android.view.MenuItem
    public final int getOrder() {
        return 0;
    }

    @Override // android.view.MenuItem
    public final SubMenu getSubMenu() {
        // getSubMenu returns null and hasSubMenu returns false, so the two agree.
        return null;
    }

    @Override // android.view.MenuItem
    public final CharSequence getTitle() {
        // The title is null rather than an empty string, so code that calls toString or length on
        // it throws NullPointerException.
        return null;
    }

    @Override // android.view.MenuItem
    public final CharSequence getTitleCondensed() {
        return null;
    }

    @Override // android.view.MenuItem
    public final boolean hasSubMenu() {
        return false;
    }

    @Override // android.view.MenuItem
    public final boolean isActionViewExpanded() {
        return false;
    }

    @Override // android.view.MenuItem
    public final boolean isCheckable() {
        // The item is neither checkable nor checked, and setChecked changes nothing.
        return false;
    }

    @Override // android.view.MenuItem
    public final boolean isChecked() {
        return false;
    }

    @Override // android.view.MenuItem
    public final boolean isEnabled() {
        // Reporting the item as disabled and invisible keeps code that checks these flags from
        // showing or acting on it.
        return false;
    }

    @Override // android.view.MenuItem
    public final boolean isVisible() {
        return false;
    }

    @Override // android.view.MenuItem
    public final MenuItem setActionProvider(android.view.ActionProvider actionProvider) {
        // The setters return null instead of this item. A chained call such as
        // setTitle(x).setIcon(y) therefore throws NullPointerException, so each setter has to be
        // called on the item itself.
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setActionView(View view) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setAlphabeticShortcut(char c) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setCheckable(boolean z) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setChecked(boolean z) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setEnabled(boolean z) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setIcon(Drawable drawable) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setIntent(Intent intent) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setNumericShortcut(char c) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener onActionExpandListener) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setShortcut(char c, char c2) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setShowAsActionFlags(int i) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setTitle(int i) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setTitle(CharSequence charSequence) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setTitleCondensed(CharSequence charSequence) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setVisible(boolean z) {
        return null;
    }

    @Override // android.view.MenuItem
    public final void setShowAsAction(int i) {
    }

    @Override // android.view.MenuItem
    public final MenuItem setActionView(int i) {
        return null;
    }

    @Override // android.view.MenuItem
    public final MenuItem setIcon(int i) {
        return null;
    }
}
