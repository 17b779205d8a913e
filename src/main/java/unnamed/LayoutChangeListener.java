/*
 * Reacts to layout changes on one of three screens, with the choice byte picking the action. With
 * a DetailsFragment owner, kind 0 repositions its header and any unlisted kind resizes its panels
 * to a new height. The OCR camera view and the search fragment each have one kind. Each
 * constructor sets one target and leaves the other two null, so a kind must be paired with the
 * constructor for its target.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.MainSearchFragment;
import com.belraren.chinesesystem.OcrCameraView;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final byte choice;
    public final DetailsFragment owner;

    /**
     * Used for kind 0 and unlisted kinds; kinds 3 and 4 would dereference the null searchFragment
     * or cameraView.
     */
    public LayoutChangeListener(DetailsFragment detailsFragment, byte b) {
        this.choice = b;
        this.owner = detailsFragment;
        this.cameraView = null;
        this.searchFragment = null;
    }

    /** Kind 4: the OCR view's still image changed size, so its focus box is laid out and read again. */
    public final OcrCameraView cameraView;

    public LayoutChangeListener(OcrCameraView cameraView, byte b) {
        this.choice = b;
        this.owner = null;
        this.cameraView = cameraView;
        this.searchFragment = null;
    }

    /** Kind 3: the search screen's root view; the quick input bar follows the window size. */
    public final MainSearchFragment searchFragment;

    public LayoutChangeListener(MainSearchFragment searchFragment, byte b) {
        this.choice = b;
        this.owner = null;
        this.cameraView = null;
        this.searchFragment = searchFragment;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        switch (this.choice) {
            case 4:
                // Refreshes only when width or height changes: a view moved from 0..1080 to
                // 100..1180 keeps width 1080 and is skipped.
                if (i3 - i != i7 - i5 || i4 - i2 != i8 - i6) {
                    this.cameraView.updateFocusArea();
                }
                return;
            case 0:
                DetailsFragment detailsFragment = this.owner;
                Handler uiHandler = DetailsFragment.UI_HANDLER;
                detailsFragment.updateHeaderPosition();
                return;
            case 3:
                this.searchFragment.updateQuickInputBar();
                return;
            default:
                boolean z = false;
                // Acts only when the height changes, e.g. top 100 and bottom 700 give 600 against
                // an old 500; panels then get MATCH_PARENT width (-1) and height 600, except
                // strokePanel, whose height goes through adjustForShadow.
                int i9 = i4 - i2;
                if (i9 != i8 - i6) {
                    Handler handler = DetailsFragment.UI_HANDLER;
                    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, i9);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, this.owner.adjustForShadow(i9));
                    View view2 = this.owner.dictPanel;
                    // Panels that are null are skipped; topBar is used without a check, so it must
                    // be non-null here.
                    if (view2 != null) {
                        view2.setLayoutParams(layoutParams);
                    }
                    View view3 = this.owner.strokePanel;
                    if (view3 != null) {
                        view3.setLayoutParams(layoutParams2);
                    }
                    View view4 = this.owner.charsPanel;
                    if (view4 != null) {
                        view4.setLayoutParams(layoutParams);
                    }
                    View view5 = this.owner.wordsPanel;
                    if (view5 != null) {
                        view5.setLayoutParams(layoutParams);
                    }
                    View view6 = this.owner.sentsPanel;
                    if (view6 != null) {
                        view6.setLayoutParams(layoutParams);
                    }
                    View view7 = this.owner.topBar;
                    // A positive new height makes the top bar transparent (color 0); a height of 0
                    // or less gives it the app's backgroundColor.
                    if (i9 > 0) {
                        z = true;
                    }
                    if (z) {
                        view7.setBackgroundColor(0);
                        return;
                    }
                    view7.setBackgroundColor(BelrarenDroid.backgroundColor);
                    return;
                }
                return;
        }
    }
}
