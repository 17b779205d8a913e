package unnamed;

import android.widget.ImageView;

/**
 * A zoom asked for before the view was laid out (TouchImageView applies it at layout): zoom and focus point.
 */
public final class ImageScaleState {
    public ImageView.ScaleType scaleType;
    public float scale;
    public float focusX;
    public float focusY;
}
