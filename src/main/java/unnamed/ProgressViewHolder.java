/*
 * Groups a progress bar with title and subtitle text views as plain mutable fields.
 */
package unnamed;

import android.widget.ProgressBar;
import android.widget.TextView;

public final class ProgressViewHolder {
    public ProgressBar progressBar;
    public TextView titleView, subtitleView;
}
