/*
 * The constructor stores the outgoing drawable and a start time unless flag 1 is given. Each draw
 * then derives the elapsed fraction of the fade and paints the outgoing drawable with the bitmap
 * over it at scaled alpha. Once the fraction reaches 1, it drops the outgoing drawable. While that
 * drawable is held, alpha, color filter and bounds changes are forwarded to it as well.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.widget.ImageView;

// Bitmap drawable that fades in over 200 ms on top of the previous drawable.
public final class CrossfadeDrawable extends BitmapDrawable {
    static {
        new Paint();
    }

    /**
     * Any flag other than 1, this one included, starts a fade.
     */
    public static final int DEFAULT_FLAG = 0;

    public Drawable previousDrawable;
    public boolean transitioning;
    public long startTime;
    /**
     * Alpha last set by the caller; draw scales it during the fade and restores it afterwards.
     */
    public int alpha = 0xFF;

    public CrossfadeDrawable(Context context,
            Bitmap bitmap,
            Drawable previousDrawable,
            int flag) {
        super(context.getResources(), bitmap);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;

        // A flag of 1 shows the bitmap at once, without a fade.
        if (flag != 1) {
            this.previousDrawable = previousDrawable;
            transitioning = true;
            startTime = SystemClock.uptimeMillis();
        }
    }

    // Sets the drawable and starts it if it is an AnimationDrawable.
    public static void setImageWithAnimation(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);

        if (view.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) view.getDrawable()).start();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        if (!transitioning) {
            super.draw(canvas);
        } else {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            // Example: 50 ms after the start the ratio is 0.25, so at alpha 255 the bitmap draws
            // at (int)(255 * 0.25) = 63.
            float ratio = (float) elapsed / 200f;

            // At 200 ms or later the fade ends for good and the outgoing drawable is released.
            if (ratio >= 1) {
                transitioning = false;
                previousDrawable = null;
                super.draw(canvas);
            } else {
                if (previousDrawable != null) {
                    previousDrawable.draw(canvas);
                }

                // Calls super.setAlpha so the stored alpha and the outgoing drawable stay
                // untouched; the stored value is put back right after drawing.
                super.setAlpha((int) (alpha * ratio));
                super.draw(canvas);
                super.setAlpha(alpha);
            }
        }
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        if (previousDrawable != null) {
            // Gives the outgoing drawable the same bounds so it lies exactly under the bitmap.
            previousDrawable.setBounds(bounds);
        }

        super.onBoundsChange(bounds);
    }

    @Override
    public final void setAlpha(int alpha) {
        this.alpha = alpha;

        if (previousDrawable != null) {
            previousDrawable.setAlpha(alpha);
        }

        super.setAlpha(alpha);
    }


    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        if (previousDrawable != null) {
            previousDrawable.setColorFilter(colorFilter);
        }

        super.setColorFilter(colorFilter);
    }
}
