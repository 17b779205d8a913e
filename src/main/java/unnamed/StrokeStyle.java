package unnamed;

/**
 * Guide lines drawn behind a stroke-order diagram (setting 448); value is the stored setting. The
 * engine keeps eight values; those past GRID draw the plain box like DEFAULT.
 */
public enum StrokeStyle {
    DEFAULT,
    NONE,
    CROSSHAIR,
    CROSSHAIR_DIAGONAL,
    GRID,
    PLAIN_5,
    PLAIN_6,
    PLAIN_7;

    public static final StrokeStyle[] VALUES = values();

    public final int value = ordinal();
}
