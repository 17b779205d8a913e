/*
 * Holds immutable newline, indent and line-wrap settings and provides a shared NONE instance. The
 * constructor checks both strings against patterns before it stores anything.
 */
package unnamed;

public final class LineFormat {
    public static final LineFormat NONE;
    public final String newline;
    public final String indent;
    public final boolean lineWrap;

    static {
        NONE = new LineFormat("", "", false);
        new LineFormat("\n", "  ", true);
    }

    public LineFormat(String newline, String indent, boolean lineWrap) {
        // A failed check calls illegalArgument and then throws, so no instance is ever built with
        // a rejected string.
        if (!newline.matches("")) {
            Preconditions3.illegalArgument("Only combinations of \\n and \\r are allowed in newline.");
            throw null;
        }
        if (!indent.matches("")) {
            Preconditions3.illegalArgument("Only combinations of spaces and tabs are allowed in indent.");
            throw null;
        }
        this.newline = newline;
        this.indent = indent;
        this.lineWrap = lineWrap;
    }
}
