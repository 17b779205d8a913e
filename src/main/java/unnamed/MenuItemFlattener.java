/*
 * Flattens a menu and its submenus into one list, with NullMenuItem markers around each submenu's
 * children. It also counts leaf items, visible leaves and visible top-level items. The constructor
 * calls rebuild, and getItem reads only this cached list, so it reflects the menu as of the last
 * rebuild.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

public final class MenuItemFlattener
{
    public final MenuBuilder menu;
    /**
     * Counts leaf items only: submenu headers go into the list but are never counted.
     */
    public int itemCount;
    public int visibleCount;
    public int topLevelVisibleCount;
    public final ArrayList items;

    public MenuItemFlattener(final MenuBuilder menu) {
        super();
        this.itemCount = 0;
        this.visibleCount = 0;
        this.topLevelVisibleCount = 0;
        this.menu = menu;
        this.items = new ArrayList();
        this.rebuild();
    }

    public final MenuItem getItem(final int n) {
        return (MenuItem) this.items.get(n);
    }

    public final void rebuild() {
        this.items.clear();
        this.itemCount = 0;
        this.visibleCount = 0;
        this.topLevelVisibleCount = 0;
        for (int i = 0; i < this.menu.f.size(); ++i) {
            final MenuItem item = this.menu.getItem(i);
            if (item.hasSubMenu()) {
                // A marker goes before a submenu only when the list is non-empty, the last entry
                // isn't already a marker and the header is visible. This avoids a leading or
                // doubled marker.
                if (!this.items.isEmpty() && !(ErrorFactory.getFromEnd(1, this.items) instanceof NullMenuItem) && item.isVisible()) {
                    this.items.add(new NullMenuItem());
                }
                this.items.add(item);
                final Menu subMenu = item.getSubMenu();
                for (int j = 0; j < subMenu.size(); ++j) {
                    final MenuItem item2 = subMenu.getItem(j);
                    // Hiding a header also calls setVisible(false) on every child, changing the
                    // real menu items.
                    if (!item.isVisible()) {
                        item2.setVisible(false);
                    }
                    this.items.add(item2);
                    ++this.itemCount;
                    if (item2.isVisible()) {
                        ++this.visibleCount;
                    }
                }
                // Every submenu is closed by a marker. For example, [A, submenu S holding B, C]
                // becomes A, marker, S, B, marker, C, with itemCount 3.
                this.items.add(new NullMenuItem());
            }
            else {
                this.items.add(item);
                ++this.itemCount;
                if (item.isVisible()) {
                    ++this.visibleCount;
                    ++this.topLevelVisibleCount;
                }
            }
        }
        // A trailing marker left by a final submenu is dropped.
        if (!this.items.isEmpty() && ErrorFactory.getFromEnd(1, this.items) instanceof NullMenuItem) {
            final ArrayList items = this.items;
            items.remove(items.size() - 1);
        }
    }
}
