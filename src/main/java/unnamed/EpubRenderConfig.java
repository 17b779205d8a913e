package unnamed;

/** How the EPUB loader hands out chapters; the reader asks for 2 (chapter HTML for Html.fromHtml). */
public final class EpubRenderConfig {
    public static int renderMode;

    private EpubRenderConfig() {
    }
}
