package unnamed;

/** How the OCR camera preview is turned (setting 837): with the device, or fixed. */
public enum OrientationMode {
    AUTO, AUTO_ROTATED_90, AUTO_ROTATED_180, AUTO_ROTATED_270, FIXED_0, FIXED_90, FIXED_180, FIXED_270, NONE;

    public static OrientationMode fromValue(int value) {
        if (value < 0 || value >= values().length) {
            throw new IllegalArgumentException("No enum constant with value " + value);
        }
        return values()[value];
    }
}
