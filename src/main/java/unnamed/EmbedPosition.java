package unnamed;

/** Where the embedded details pane sits beside the result list (settings 272/275); value is the stored setting. */
public enum EmbedPosition {
    RIGHT,
    BOTTOM,
    LEFT,
    TOP;

    public final int value = ordinal();

    public static EmbedPosition fromValue(int value) {
        for (EmbedPosition p : values()) {
            if (p.value == value) return p;
        }
        Preconditions3.illegalArgument(StringUtils2.concat("No enum ", EmbedPosition.class, " with value ", value));
        return null;
    }
}
