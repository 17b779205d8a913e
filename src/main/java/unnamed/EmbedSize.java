package unnamed;

/** Share of the screen the embedded details pane takes (settings 775/776); value is the stored setting. */
public enum EmbedSize {
    HALF,
    THIRD,
    QUARTER;

    public static final EmbedSize[] VALUES = values();

    public final int value = ordinal();
}
