/*
 * Plain holder of one add-on row's five views; each field is null until the row code assigns it.
 */
package unnamed;

import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The views of one add-on row. */
public final class FileRowHolder {
    public TextView title;
    public TextView subtitle;
    public TextView details;
    public ProgressBar progress;
    public ImageButton commandButton;
}
