package unnamed;

import android.widget.TextView;

/** Views of a clip history row (layout clip_history_item). */
public final class ClipHistoryHolder {
    public TextView dateView;
    public TextView textView;
}
