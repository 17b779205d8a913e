package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/** Views of one category row of the flashcard organizer list. */
public final class CategoryViewHolder {
    public TextView nameView;
    public TextView tagView;
    public ImageView moveHandle;
}
