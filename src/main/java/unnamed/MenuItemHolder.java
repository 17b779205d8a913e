/*
 * Ties a menu view and its MenuBuilder to one item position; the constructor sets all three final
 * fields once.
 */
package unnamed;

public final class MenuItemHolder
{
    public final androidx.appcompat.widget.d menuView;
    public final MenuBuilder menu;
    public final int position;

    public MenuItemHolder(final androidx.appcompat.widget.d menuView, final MenuBuilder menu, final int position) {
        super();
        this.menuView = menuView;
        this.menu = menu;
        this.position = position;
    }
}
