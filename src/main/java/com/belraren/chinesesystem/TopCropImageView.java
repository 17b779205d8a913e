/*
 * ImageView that recomputes its image matrix on every frame change, so the drawable is scaled,
 * centered horizontally and kept pinned to the top edge.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TopCropImageView extends AppCompatImageView {
    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final boolean setFrame(int l, int t, int r, int b) {
        float horScale;
        float frameWidth = r - l;
        float frameHeight = b - t;
        // A drawable must be set before layout, because its intrinsic size is read without a null
        // check.
        float imageWidth = (float) getDrawable().getIntrinsicWidth();
        float imageHeight = (float) getDrawable().getIntrinsicHeight();

        // Only an image larger than the frame in either dimension is scaled, by the larger ratio
        // so it covers the frame: 200×400 in a 100×100 frame gives max(0.5, 0.25) = 0.5. Smaller
        // images keep scale 1.
        if (imageWidth > frameWidth || imageHeight > frameHeight) {
            horScale = Math.max(frameWidth / imageWidth, frameHeight / imageHeight);
        } else {
            horScale = 1.0f;
        }


        float scaledImageWidth = imageWidth * horScale;

        Matrix matrix = getImageMatrix();

        matrix.setScale(horScale, horScale, 0, 0);

        // Center horizontally, keep the top edge aligned
        float translateX = (frameWidth - scaledImageWidth) / 2.0f;
        // For example, a 60 px unscaled image in a 100 px frame shifts right by 20.
        matrix.postTranslate(translateX, 0);

        setImageMatrix(matrix);

        return super.setFrame(l, t, r, b);
    }
}
