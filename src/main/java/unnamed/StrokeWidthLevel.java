package unnamed;

/** Width of the handwriting ink (engine setting 307); code is the value the setting stores. */
public enum StrokeWidthLevel {
    DEFAULT(0),
    SMALL(1),
    MEDIUM(2),
    LARGE(3),
    XLARGE(4);

    public final int code;

    StrokeWidthLevel(int code) {
        this.code = code;
    }

    public static StrokeWidthLevel fromCode(int code) {
        for (StrokeWidthLevel level : values()) {
            if (level.code == code) {
                return level;
            }
        }
        throw new IllegalArgumentException("Unknown stroke width " + code);
    }
}
