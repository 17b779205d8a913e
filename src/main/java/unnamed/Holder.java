package unnamed;

import android.view.View;

import com.belraren.chinesesystem.BelrarenDroidMainActivity;

/** Kind 2: the main screen's drawer layout; the content is padded below the toolbar once that has its height. */
public final class Holder implements View.OnLayoutChangeListener {
    public final BelrarenDroidMainActivity activity;
    public final byte kind;

    public Holder(BelrarenDroidMainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        activity.updateToolbarPadding();
    }
}
