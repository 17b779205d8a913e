package unnamed;

import android.widget.ImageView;

/**
 * Plain mutable holder; no range or ordering of the scales is enforced here.
 */
public final class ImageScaleState {
    public ImageView.ScaleType scaleType;
    public float fromScale;
    public float currentScale;
    public float toScale;
}
