/*
 * Walks a string backwards and reports the Unicode directionality of each code point, using a
 * table filled at class load for chars below 1792 and Character.getDirectionality for anything
 * above.
 */
package unnamed;

public final class BidiScanner {
    public static final byte[] directionalityTable = new byte[1792];
    public char currentChar;
    public final int length;
    public int position;
    public final String text;

    static {
        for (int i = 0; i < 1792; i++) {
            directionalityTable[i] = Character.getDirectionality(i);
        }
    }

    public BidiScanner(String str) {
        this.text = str;
        this.length = str.length();
    }

    public final byte previousDirectionality() {
        this.currentChar = this.text.charAt(this.position - 1);
        int i = this.position;
        if (Character.isLowSurrogate(this.currentChar)) {
            int codePointBefore = Character.codePointBefore(this.text, this.position);
            this.position -= Character.charCount(codePointBefore);
            return Character.getDirectionality(codePointBefore);
        }
        this.position = i - 1;
        char c = this.currentChar;
        return c < 1792 ? directionalityTable[c] : Character.getDirectionality(c);
    }
}
