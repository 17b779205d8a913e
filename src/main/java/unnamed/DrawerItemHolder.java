package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one main-screen drawer row (MixedListAdapter's drawer mode), kept as the row's tag. */
public final class DrawerItemHolder {
    public ImageView iconView;
    public TextView labelView;
}
