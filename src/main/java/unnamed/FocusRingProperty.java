/*
 * Exposes the float field m of a FocusRingDrawable as an animatable property: reading boxes the
 * value, and writing stores it and then redraws the drawable.
 */
package unnamed;

import android.util.FloatProperty;

import com.google.android.material.focus.FocusRingDrawable;

public final class FocusRingProperty extends FloatProperty {
    public FocusRingProperty(String str) {
        super(str);
    }

    @Override // android.util.Property
    public final Object get(Object object) {
        return Float.valueOf(((FocusRingDrawable) object).m);
    }

    @Override // android.util.FloatProperty
    public final void setValue(Object object, float f) {
        FocusRingDrawable focusRingDrawable = (FocusRingDrawable) object;
        focusRingDrawable.m = f;
        // Without invalidating, the new value would not show until something else redraws the
        // drawable.
        focusRingDrawable.invalidateSelf();
    }
}
