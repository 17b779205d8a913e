package unnamed;

import android.widget.ImageButton;

public final class ToolbarButtons {
    public ImageButton backButton;
    public ImageButton copyButton;
    public ImageButton favoriteButton;
    public ImageButton forwardButton;
    public ImageButton moreButton;
    public ImageButton searchButton;
    public ImageButton shareButton;
}
