/*
 * Float property accessor whose behavior is chosen by the type byte: 0 drives a ProgressDrawable's
 * paint length fraction and its wave ramp animation, 1 an AnimatedFloatTarget's value, 2 a
 * MaterialButton's M field together with its neighbors in a MaterialButtonGroup, and any other
 * value a view's width. getValue and setValue apply the same scale, so a value read can be written
 * back to the same object.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonGroup;
import com.belraren.chinesesystem.R;

public final class ViewPropertyBinding extends FloatPropertyAccessor {
    /**
     * Values 0 to 2 pick their own case; 3 and anything else fall to the width case, and every
     * case casts the target, so a mismatched object throws ClassCastException.
     */
    public final byte type;

    public ViewPropertyBinding(byte type) {
        this.type = type;
    }

    /**
     * The tag only selects this constructor; it always gives the width binding.
     */
    public ViewPropertyBinding(WidthPropertyTag tag) {
        this.type = 3;
    }

    @Override
    public final float getValue(Object object) {
        switch (type) {
            case 0: {
                ProgressDrawable drawable = (ProgressDrawable) object;
                // Scaled by 10000, so a fraction of 0.25 reads as 2500; setValue divides by the
                // same factor.
                return drawable.paint.lengthFraction * 10000.0f;
            }
            case 1: {
                AnimatedFloatTarget wavyThumb = (AnimatedFloatTarget) object;
                return wavyThumb.value;
            }
            case 2: {
                MaterialButton btn = (MaterialButton) object;
                return btn.M;
            }
            default: {
                View view = (View) object;
                return view.getWidth();
            }
        }
    }

    @Override
    public final void setValue(Object object, float value) {
        switch (type) {
            case 0: {
                ProgressDrawable drawable = (ProgressDrawable) object;
                drawable.paint.lengthFraction = value / 10000.0f;
                drawable.invalidateSelf();

                // The ramp check uses the value truncated to int, so 2500.9 is tested as 2500.
                int intValue = (int) value;
                IndicatorSpec state = drawable.spec;
                float targetState;
                float currentState;
                ValueAnimator animator;

                // The wave ramp is handled only when the spec enables waves; otherwise only the
                // length changes.
                if (state.isWaveEnabled(true)) {
                    Context context = drawable.context;
                    // The animator is built once per drawable: 500 ms from 0 to 1 with a null,
                    // that is linear, ValueAnimator interpolator, plus two theme interpolators
                    // resolved with a linear fallback for ramping up and down.
                    if (drawable.animator == null) {
                        LinearInterpolator linear = InterpolatorConstants.linearInterpolator;
                        drawable.interpolatorB = MotionResolver.resolveInterpolator(context, R.attr.motionEasingStandardInterpolator, linear);
                        drawable.interpolatorC = MotionResolver.resolveInterpolator(context, R.attr.motionEasingEmphasizedAccelerateInterpolator, linear);
                        drawable.animator = new ValueAnimator();
                        drawable.animator.setDuration(500L);
                        drawable.animator.setFloatValues(0.0f, 1.0f);
                        drawable.animator.setInterpolator(null);
                        drawable.animator.addUpdateListener(new AnimatorUpdateHandler(drawable, (byte) 0));
                    }

                    float fIntValue = intValue;
                    // Bounds are inclusive and scaled like the value: with rampProgressMin 0.1 and
                    // rampProgressMax 0.9 the window is 1000 to 9000, so 5000 targets 1 and 500
                    // targets 0.
                    if (fIntValue >= state.rampProgressMin * 10000.0f && fIntValue <= state.rampProgressMax * 10000.0f) {
                        targetState = 1.0f;
                    } else {
                        targetState = 0.0f;
                    }

                    currentState = drawable.progress;
                    animator = drawable.animator;

                    // Only a change of target restarts motion: a running animation is cancelled,
                    // the target is stored in progress, then the animator starts forward with
                    // interpolatorB or reverses with interpolatorC, copied into interpolatorA.
                    if (targetState != currentState) {
                        if (animator.isRunning()) {
                            drawable.animator.cancel();
                        }
                        drawable.progress = targetState;
                        if (targetState == 1.0f) {
                            drawable.interpolatorA = drawable.interpolatorB;
                            drawable.animator.start();
                        } else {
                            drawable.interpolatorA = drawable.interpolatorC;
                            drawable.animator.reverse();
                        }
                    } else if (!animator.isRunning()) {
                        drawable.paint.amplitudeFraction = targetState;
                        drawable.invalidateSelf();
                    }
                }
                break;
            }
            case 1: {
                AnimatedFloatTarget wavyThumb = (AnimatedFloatTarget) object;
                wavyThumb.setValue(value);
                break;
            }
            case 2: {
                MaterialButton btn = (MaterialButton) object;
                // The equality check skips redrawing and neighbor updates when M is unchanged.
                if (btn.M != value) {
                    btn.M = value;
                    btn.D();
                    btn.invalidate();

                    if (btn.getParent() instanceof MaterialButtonGroup) {
                        MaterialButtonGroup group = (MaterialButtonGroup) btn.getParent();
                        // M is truncated to whole pixels before it is passed to the neighbors.
                        int radius = (int) btn.M;
                        int index = group.indexOfChild(btn);
                        // indexOfChild returns -1 when the button is not a direct child, in which
                        // case no neighbor is updated.
                        if (index >= 0) {
                            MaterialButton prev = group.g(index);
                            MaterialButton next = group.f(index);
                            // When only one of prev and next exists, it receives the full radius
                            // through w; when both exist, the radius is split so the halves sum to
                            // it, for example 5 gives prev 2 and next 3.
                            if (prev != null || next != null) {
                                if (prev == null) {
                                    next.w(radius);
                                }
                                if (next == null) {
                                    prev.w(radius);
                                }
                                if (prev != null && next != null) {
                                    prev.w(radius / 2);
                                    next.w((radius + 1) / 2);
                                }
                            }
                        }
                    }
                }
                break;
            }
            default: {
                View view = (View) object;
                // The width is truncated to int and the params are reassigned so the view lays out
                // again; getValue reports getWidth, which shows the new width only after that
                // layout pass.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = (int) value;
                view.setLayoutParams(params);
                break;
            }
        }
    }
}
