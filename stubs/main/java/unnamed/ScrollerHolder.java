package unnamed;

import android.content.Context;
import android.widget.OverScroller;

/** Stands in for TouchImageView's scroller wrapper (com.ortiz.touch, not served): the OverScroller a fling runs on. */
public final class ScrollerHolder {
    public final OverScroller overScroller;

    public ScrollerHolder(Context context) {
        overScroller = new OverScroller(context);
    }
}
