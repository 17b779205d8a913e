/*
 * Groups seven toolbar ImageButton references in public fields so they travel together as one
 * holder. Each field stays null until assigned.
 */
package unnamed;

import android.widget.ImageButton;

public final class ToolbarButtons {
    public ImageButton newEntryButton;
    public ImageButton newCardButton;
    public ImageButton mandarinAudioButton;
    public ImageButton cantoneseAudioButton;
    public ImageButton translateButton;
    public ImageButton reportButton;
    public ImageButton shareButton;
}
