package unnamed;

/**
 * Text layout of the document reader in pixels (LargeTextFileView.computeLayoutMetrics): text size (width), side
 * padding, room above the text (toolbarHeight) and below it (toolbarPlusBubbleHeight), and line spacing (pieceWidth).
 */
public final class LayoutSpec {
    public int width;
    public int padding;
    public int toolbarHeight;
    public int toolbarPlusBubbleHeight;
    public int pieceWidth;
}
