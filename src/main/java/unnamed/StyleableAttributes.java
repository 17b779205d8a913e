/*
 * Publishes fixed int arrays as shared constants. Some arrays are empty, and each of the others
 * lists its values in ascending order.
 */
package unnamed;

public abstract class StyleableAttributes {
    /**
     * The fields are final, but their elements can still be written, and any such write is seen by
     * every user of that array.
     */
    public static final int[] emptyAttrs = new int[0];
    public static final int[] windowAttrs = {16842931};
    public static final int[] themeAttrs = {16843071};
    public static final int[] colorAttrs = {2130968656, 2130968663, 2130968836, 2130969264, 2130969939, 2130970111};
    public static final int[] sizeAttrs = {2130969096, 2130969327};
    /**
     * This array and emptyAttrs, like the other zero-length fields, are separate objects, so they
     * differ by reference although their contents match.
     */
    public static final int[] noAttrs = new int[0];
    public static final int[] spinnerAttrs = {16843033, 2130969896, 2130970092, 2130970093};
    public static final int[] switchAttrs = {16843074, 2130970085, 2130970086, 2130970087};
    public static final int[] textAttrs = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] unusedAttrsJ = new int[0];
    public static final int[] unusedAttrsK = new int[0];
    public static final int[] fontAttrs = {2130968626};
    public static final int[] gradientAttrs = {16843016, 2130968776, 2130968777, 2130968778};
    public static final int[] paddingAttrs = {16843015, 2130968736, 2130968748, 2130968749};
    public static final int[] unusedAttrsO = new int[0];
    public static final int[] unusedAttrsP = new int[0];
    public static final int[] insetAttrs = {16843436, 16843437};
    /**
     * 16842960 also appears in scrollAttrs, at position 1 here and at position 0 there, so a
     * value's index depends on which array holds it.
     */
    public static final int[] listAttrs = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] unusedAttrsS = new int[0];
    public static final int[] unusedAttrsT = new int[0];
    public static final int[] animationAttrs = {16843126, 16843465, 2130969692};
    public static final int[] trackAttrs = {2130969694, 2130969701};
    public static final int[] unusedAttrsW = new int[0];
    /**
     * 16843126 is shared with animationAttrs, at position 1 here and at position 0 there.
     */
    public static final int[] frameAttrs = {16842930, 16843126, 16843131, 16843362, 2130969744};
    public static final int[] unusedAttrsY = new int[0];
    public static final int[] unusedAttrsZ = new int[0];
    public static final int[] unusedAttrsA = new int[0];
    public static final int[] tabAttrs = {16842752, 16842970, 2130969696, 2130969699, 2130970065};
    public static final int[] menuAttrs = {16842964, 2130968665, 2130968666};
    public static final int[] scrollAttrs = {16842960, 16842994, 16842995};
}
