/*
 * Callback that is told when a menu's selection changes and is asked whether the menu can be
 * selected.
 */
package unnamed;

public interface SelectionCallback {
    void onSelectionChanged(MenuBuilder menu, boolean selected);

    boolean isSelectable(MenuBuilder menu);
}
