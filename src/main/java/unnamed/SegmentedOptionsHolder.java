package unnamed;

import android.widget.ImageButton;

/** Buttons of the option row above the search results. */
public final class SegmentedOptionsHolder {
    public ImageButton newEntryButton;
    public ImageButton newCardButton;
    public ImageButton mandarinAudioButton;
    public ImageButton cantoneseAudioButton;
    public ImageButton translateButton;
    public ImageButton reportButton;
    public ImageButton shareButton;
}
