/*
 * Applies one frame of a floating action button animation. Alpha, X and Y scale and the icon's
 * image scale are each interpolated from the animator's float value. The icon scale is stored on
 * the owning FabAnimator and turned into the shared matrix. The same Matrix instance is refilled
 * and set on the button on every frame.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final float startAlpha;
    public final float endAlpha;
    public final float startScaleX;
    public final float endScale;
    public final float startScaleY;
    public final float startImageScale;
    public final float endImageScale;
    public final Matrix matrix;
    public final FabAnimator owner;

    public FabAnimationUpdater(FabAnimator fabAnimator, float startAlpha, float endAlpha, float startScaleX, float endScale, float startScaleY, float startImageScale, float endImageScale, Matrix matrix) {
        this.owner = fabAnimator;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.startScaleX = startScaleX;
        this.endScale = endScale;
        this.startScaleY = startScaleY;
        this.startImageScale = startImageScale;
        this.endImageScale = endImageScale;
        this.matrix = matrix;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float lerp;
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        FabAnimator fabAnimator = owner;
        FloatingActionButton floatingActionButton = fabAnimator.fab;
        // Unlike the scale properties, alpha uses clampedLerp, with 0.0 and 0.2 passed as its
        // range bounds.
        floatingActionButton.setAlpha(MotionUtils.clampedLerp(startAlpha, endAlpha, 0.0f, 0.2f, floatValue));
        floatingActionButton.setScaleX(MotionUtils.lerp(startScaleX, endScale, floatValue));
        // X and Y may start at different scales, but both end at endScale.
        floatingActionButton.setScaleY(MotionUtils.lerp(startScaleY, endScale, floatValue));

        lerp = MotionUtils.lerp(startImageScale, endImageScale, floatValue);
        fabAnimator.imageMatrixScale = lerp;
        lerp = MotionUtils.lerp(startImageScale, endImageScale, floatValue);
        Matrix matrix = this.matrix;
        // updateMatrix writes into the reused matrix, which the next line then sets on the button.
        fabAnimator.updateMatrix(lerp, matrix);

        floatingActionButton.setImageMatrix(matrix);
    }
}
