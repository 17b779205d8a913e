package unnamed;

/** When the search screen shows the quick input bar (setting 305); value is the stored setting. */
public enum QuickBarMode {
    NONE,
    QUICK_BAR,
    QUICK_BAR_ALWAYS;

    public static final QuickBarMode[] VALUES = values();

    public final int value = ordinal();
}
