/*
 * Immutable holder pairing a text with its source span set and style info, plus a static helper
 * that delegates to ErrorFactory.concat.
 */
package unnamed;

public final class TextReplacement {
    public final String text;
    public final ImmutableSetBase sourceSpan;
    public final StyleSpec styleInfo;

    public TextReplacement(String text, ImmutableSetBase sourceSpan, StyleSpec styleInfo) {
        this.text = text;
        this.sourceSpan = sourceSpan;
        this.styleInfo = styleInfo;
    }

    /**
     * Arguments reach concat in reverse order, with a constant string placed just before input.
     */
    public static String replaceText(String input, String target, String replacement) {
        return ErrorFactory.concat(replacement, target, "", input);
    }
}
