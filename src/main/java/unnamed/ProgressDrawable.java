/*
 * Progress drawable that moves its shown progress toward each new level with a spring and hands
 * all shape drawing to an IndicatorSpecBase delegate. The shown progress is kept in
 * paint.translateY as a 0..1 fraction. onLevelChange starts the spring from that value toward the
 * new level, or sets it at once when usingSimpleMode is on. jumpToCurrentState snaps it to the
 * level. draw() reads the fraction with the ProgressSpec colors and gap, and calls drawIndicator,
 * drawWave, drawSegment and drawGap on the delegate in that order. updateVisibility decides
 * usingSimpleMode and the spring stiffness, so those take effect only after it runs.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class ProgressDrawable extends AnimatedVisibilityDrawable {
    public static final ViewPropertyBinding SPRING_CONFIG;
    public float progress;
    public final SpringAnimator springForce;
    public ValueAnimator animator;
    public final IndicatorSpecBase shapeDelegate;
    public final ViewTransform2 paint;
    public TimeInterpolator interpolatorA;
    public TimeInterpolator interpolatorB;
    public TimeInterpolator interpolatorC;
    /**
     * True when the duration scale read in updateVisibility is 0; level changes then skip the
     * spring.
     */
    public boolean usingSimpleMode;

    static {
        SPRING_CONFIG = new ViewPropertyBinding((byte)0);
    }

    public ProgressDrawable(Context context, ProgressSpec baseSpec, IndicatorSpecBase spec) {
        super(context, baseSpec);
        usingSimpleMode = false;
        shapeDelegate = spec;
        paint = new ViewTransform2();
        paint.determinate = true;
        springForce = new SpringAnimator(this, SPRING_CONFIG);
        SpringForceSpec springForce = new SpringForceSpec();
        // A damping ratio of 1 is critical damping, so the spring settles without overshoot.
        // Stiffness 50 is the base value that updateVisibility divides by the duration scale.
        springForce.setDampingRatio(1.0f);
        springForce.setStiffness(50.0f);
        this.springForce.force = springForce;
        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(1000L);
        animator.setFloatValues(0.0f, 1.0f);
        // -1 is ValueAnimator.INFINITE, so the 1000 ms pass from 0 to 1 repeats until cancelled.
        animator.setRepeatCount(-1);
        UpdateListenerAdapter animatorUpdateListener = 
                new UpdateListenerAdapter(this, baseSpec, (byte)1);
        animator.addUpdateListener(animatorUpdateListener);
        // The repeating animator starts only when the spec has a wavy effect and a non-zero wave
        // speed.
        if (baseSpec.hasWavyEffect(true) && baseSpec.waveSpeed != 0) {
            animator.start();
        }
        // Sets growFraction to 1 and invalidates only when the value actually changed.
        if (growFraction != 1.0f) {
            growFraction = 1.0f;
            invalidateSelf();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // Nothing is drawn for empty bounds or an invisible drawable. Below, getClipBounds returns
        // false for an empty clip, which also ends the draw.
        if (this.getBounds().isEmpty() || !this.isVisible()) {
            return;
        }
        boolean canvasHasClip = canvas.getClipBounds(this.clipBounds);
        if (!canvasHasClip) {
            return;
        }
        canvas.save();
        Rect bounds = this.getBounds();
        float levelFraction = this.getLevelFraction();
        ValueAnimator animatorEnter = this.showAnimator;
        // Whether the show and hide animators are running reaches drawIndicator as two booleans.
        double animatorEnterZeroPoint = (animatorEnter != null && animatorEnter.isRunning()) ? 1. : 0.;
        ValueAnimator animatorExit = this.hideAnimator;
        double animatorExitZeroPoint = (animatorExit != null && animatorExit.isRunning()) ? 1. : 0.;
        IndicatorSpecBase indicatorSpec = this.shapeDelegate;
        indicatorSpec.spec.validate();
        indicatorSpec.drawIndicator(canvas,
        bounds,
        levelFraction,
        animatorEnterZeroPoint == 1.,
        animatorExitZeroPoint == 1.);
        float rotationAngle = this.getRotation();
        ViewTransform2 paintAttrs = this.paint;
        paintAttrs.rotation = rotationAngle;

        Paint paint = this.indicatorPaint;
        Paint.Style paintStyle = Paint.Style.FILL;
        paint.setStyle(paintStyle);
        paint.setAntiAlias(true);

        ProgressSpec spec = this.baseSpec;
        // gravity receives the first indicator color; drawGap below is given the same value.
        paintAttrs.gravity = spec.indicatorColors[0];
        int iSpecFlattendHeight = spec.trackGapSize;
        // A positive trackGapSize is passed to drawWave. For non-linear shapes it grows with
        // progress up to 1%: gap 4 at progress 0.005 gives 4 * 0.005 / 0.01 = 2, and progress 0.01
        // or more gives the full 4. Linear shapes always get the full gap.
        if (iSpecFlattendHeight > 0) {
            int i;
            IndicatorSpecBase indicatorLinearShape = this.shapeDelegate;
            if (!(indicatorLinearShape instanceof LinearIndicatorShape)) {
                // the gap shrinks while the progress is below 1%
                float scaledProgress = MathHelper.clamp(paintAttrs.translateY, 0.0f, 0.01f);

                float totalScale = spec.trackGapSize;
                float scaledCount = totalScale * scaledProgress;

                float progressFraction = scaledCount / 0.01f;

                i = (int)progressFraction;
            } else {
                i = iSpecFlattendHeight;
            }

            float progressPosition = paintAttrs.translateY;
            int baseGap = spec.trackColor;
            float progressFadeAlpha = 1.0f;
            int visibleSegments = i;
            IndicatorSpecBase shapeDelegate = this.shapeDelegate;
            shapeDelegate.drawWave(canvas, paint, progressPosition, progressFadeAlpha, baseGap, this.totalAlpha, visibleSegments);
        } else {
            IndicatorSpecBase shapeDelegate = this.shapeDelegate;
            float progressPosition = 0.0f;
            float progressFadeAlpha = 1.0f;
            int baseGap = spec.trackColor;
            int visibleSegments = 0;
            shapeDelegate.drawWave(canvas, paint, progressPosition, progressFadeAlpha, baseGap, this.totalAlpha, visibleSegments);
        }

        // drawSegment and drawGap run after drawWave on the same Paint, whose fill style and
        // anti-alias were set above.
        int index = this.totalAlpha;
        IndicatorSpecBase shapeDelegate = this.shapeDelegate;
        shapeDelegate.drawSegment(canvas, paint, paintAttrs, index);

        int[] gravityEntry = spec.indicatorColors;
        int gravity = gravityEntry[0];
        shapeDelegate.drawGap(gravity, this.totalAlpha, canvas, paint);

        canvas.restore();
    }

    @Override
    public final boolean updateVisibility(boolean visible, boolean restart, boolean animate) {
        boolean result = super.updateVisibility(visible, restart, animate);
        Context context = this.context;
        ContentResolver contentResolver = context.getContentResolver();
        this.durationScaleProvider.getClass();
        // A scale of 0 turns on usingSimpleMode. Otherwise stiffness becomes 50 divided by the
        // scale: 25 at scale 2, 100 at scale 0.5.
        float durationScaleFactor = AnimatorScale.getDurationScale(contentResolver);
        boolean bl2 = durationScaleFactor != 0.0f;
        if (bl2) {
            this.usingSimpleMode = false;
            SpringAnimator spring = this.springForce;
            spring.force.setStiffness(50.0f / durationScaleFactor);
        } else {
            this.usingSimpleMode = true;
        }
        return result;
    }

    @Override
    public final int getIntrinsicHeight() {
        // Intrinsic height comes from the delegate's getIndicatorSize, and width from its
        // getIndicatorIndex.
        return this.shapeDelegate.getIndicatorSize();
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.shapeDelegate.getIndicatorIndex();
    }

    @Override
    public final void jumpToCurrentState() {
        // Ends any running spring, then sets progress directly from the level, which Drawable
        // keeps in 0..10000; level 2500 gives 0.25.
        this.springForce.skipToEnd();
        int i = this.getLevel();
        float f = i;
        float f10 = 10000.0f;
        float progress = f / f10;
        this.paint.translateY = progress;
        this.invalidateSelf();
    }

    @Override
    public final boolean onLevelChange(int n) {
        float f = n;
        ProgressSpec baseSpec = this.baseSpec;
        // f10 is 1 when the level lies in the wave ramp range scaled to level units (min 0.1 and
        // max 0.9 give 1000..9000), otherwise 0. Only the simple path below stores it.
        float f10 = f >= baseSpec.waveRampMin * 10000.0f && f <= baseSpec.waveRampMax * 10000.0f ? 1.0f : 0.0f;
        boolean bl3 = this.usingSimpleMode;
        ViewTransform2 transform = this.paint;
        SpringAnimator spring = this.springForce;
        // In simple mode the spring is ended first, then progress and scale are set directly and
        // the drawable is invalidated.
        if (bl3) {
            spring.skipToEnd();
            transform.translateY = f / 10000.0f;
            this.invalidateSelf();
            transform.scale = f10;
            this.invalidateSelf();
            return true;
        }
        int spacingY = this.getBounds().width();
        int spacingX = this.getBounds().height();
        // The minimum visible change is one pixel expressed in level units. A 500 px wide linear
        // bar gives 10000 / 500 = 20. Other shapes use a circumference, so 200 px gives 10000 /
        // (200π) ≈ 15.9. This is skipped when the bounds have no area, which avoids dividing by
        // zero.
        if (spacingY > 0 && spacingX > 0) {
            float droopAmplitude = this.shapeDelegate instanceof LinearIndicatorShape ? 10000.0f / spacingY : (float)(10000.0 / (Math.min(spacingX, spacingY) * 3.141592653589793));
            spring.setMinimumVisibleChange(droopAmplitude);
        }
        // The spring starts from the currently shown progress, scaled to level units, and targets
        // the raw level n.
        spring.startValue = transform.translateY * 10000.0f;
        spring.startValueSet = true;
        spring.animateToFinalPosition(f);
        return true;
    }
}
