package unnamed;

/** Whether the clipboard monitor's notification vibrates (setting 419); value is the stored setting. */
public enum VibrationMode {
    DEFAULT,
    ON,
    OFF;

    public static final VibrationMode[] VALUES = values();

    public final int value = ordinal();
}
