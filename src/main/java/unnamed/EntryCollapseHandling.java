/*
 * An enum-like set of five entry-collapse modes, each with a label and a byte value from 0 to 4.
 * Four of them have their own constant; the expand-all mode is reachable only through VALUES or
 * fromValue. fromValue maps a stored number back to its instance, and toString returns the label.
 */
package unnamed;

public final class EntryCollapseHandling {
    public static final EntryCollapseHandling ALWAYS_OPEN_FIRST;
    public static final EntryCollapseHandling COLLAPSE_ALL;
    public static final EntryCollapseHandling REMEMBER;
    public static final EntryCollapseHandling REMEMBER_OPEN_FIRST;
    public static final EntryCollapseHandling[] VALUES;
    public final String label;
    public final byte value;

    static {
        EntryCollapseHandling remember = new EntryCollapseHandling("EntryCollapseHandlingRemember", 0);
        EntryCollapseHandling expandAll = new EntryCollapseHandling("EntryCollapseHandlingExpandAll", 1);
        EntryCollapseHandling collapseAll = new EntryCollapseHandling("EntryCollapseHandlingCollapseAll", 2);
        EntryCollapseHandling rememberOpenFirst = new EntryCollapseHandling("EntryCollapseHandlingRememberOpenFirst", 3);
        EntryCollapseHandling alwaysOpenFirst = new EntryCollapseHandling("EntryCollapseHandlingAlwaysOpenFirst", 4);
        // Kept in value order, so each entry's index equals its value and fromValue's fast path
        // hits.
        EntryCollapseHandling[] all = {remember, expandAll, collapseAll, rememberOpenFirst, alwaysOpenFirst};
        REMEMBER = remember;
        COLLAPSE_ALL = collapseAll;
        REMEMBER_OPEN_FIRST = rememberOpenFirst;
        ALWAYS_OPEN_FIRST = alwaysOpenFirst;
        VALUES = all;
    }

    public EntryCollapseHandling(String name, int value) {
        this.label = name;
        this.value = (byte) value;
    }

    public static EntryCollapseHandling fromValue(int value) {
        EntryCollapseHandling[] all = VALUES;
        // Fast path: for example, fromValue(3) checks all[3].value == 3 and returns
        // REMEMBER_OPEN_FIRST without scanning.
        if (value < all.length && value >= 0 && all[value].value == value) {
            return all[value];
        }

        // Fallback scan, used when the index check fails; any number outside 0 to 4, such as 7,
        // finds no match here.
        for (EntryCollapseHandling handling : all) {
            if (handling.value == value) {
                return handling;
            }
        }

        // null is returned only if this call does not throw.
        Preconditions3.illegalArgument("No enum " + EntryCollapseHandling.class + " with value " + value);
        return null;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
