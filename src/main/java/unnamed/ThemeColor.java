/*
 * ThemeColor is a fixed set of 21 theme colours, each carrying the number that setting 391 stores.
 * ALL lets a stored number be turned back into its constant by index.
 */
package unnamed;

/** The colour themes setting 391 selects (its value is the index in ALL); the main screen maps each to a style. */
public final class ThemeColor {
    public static final ThemeColor DEFAULT = new ThemeColor(0);
    public static final ThemeColor GRAY = new ThemeColor(1);
    public static final ThemeColor RED = new ThemeColor(2);
    public static final ThemeColor PINK = new ThemeColor(3);
    public static final ThemeColor PURPLE = new ThemeColor(4);
    public static final ThemeColor DEEP_PURPLE = new ThemeColor(5);
    public static final ThemeColor INDIGO = new ThemeColor(6);
    public static final ThemeColor BLUE = new ThemeColor(7);
    public static final ThemeColor LIGHT_BLUE = new ThemeColor(8);
    public static final ThemeColor CYAN = new ThemeColor(9);
    public static final ThemeColor TEAL = new ThemeColor(10);
    public static final ThemeColor GREEN = new ThemeColor(11);
    public static final ThemeColor LIGHT_GREEN = new ThemeColor(12);
    public static final ThemeColor LIME = new ThemeColor(13);
    public static final ThemeColor YELLOW = new ThemeColor(14);
    public static final ThemeColor AMBER = new ThemeColor(15);
    public static final ThemeColor ORANGE = new ThemeColor(16);
    public static final ThemeColor DEEP_ORANGE = new ThemeColor(17);
    public static final ThemeColor BROWN = new ThemeColor(18);
    public static final ThemeColor GREY = new ThemeColor(19);
    public static final ThemeColor BLUE_GREY = new ThemeColor(20);
    /**
     * The order here matches value exactly: ALL[i].value == i for i from 0 to 20. For example,
     * ALL[7] is BLUE, whose value is 7. Keep the two in step when adding a colour.
     */
    public static final ThemeColor[] ALL = {DEFAULT, GRAY, RED, PINK, PURPLE, DEEP_PURPLE, INDIGO, BLUE, LIGHT_BLUE, CYAN,
            TEAL, GREEN, LIGHT_GREEN, LIME, YELLOW, AMBER, ORANGE, DEEP_ORANGE, BROWN, GREY, BLUE_GREY};

    /**
     * The number the setting stores, and also this colour's index in ALL.
     */
    public final int value;

    public ThemeColor(int value) {
        this.value = value;
    }
}
