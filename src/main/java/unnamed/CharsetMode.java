package unnamed;

/** How entries show simplified and traditional characters (setting 90); value is the stored setting. */
public enum CharsetMode {
    SINGLE,
    BOTH;

    public final int value = ordinal();
}
