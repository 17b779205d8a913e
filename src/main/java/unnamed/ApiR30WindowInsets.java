/*
 * Wraps a platform WindowInsets so that type-mask queries pass straight through. Each getter maps
 * the compat type mask with InsetsTypes.toPlatform and wraps the platform result in an
 * InsetsValue.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class ApiR30WindowInsets extends WindowInsetsImplApi29 {
/**
 * Shared consumed instance, built once from the platform's CONSUMED insets with no owner.
 */
public static final CompatInsets CONSUMED_INSETS;

public ApiR30WindowInsets(CompatInsets owner, WindowInsets insets) {
super(owner, insets);
}

@Override
public final void setRootView(View view) {
}

@Override
public InsetsValue getInsets(int typeMask) {
return InsetsValue.from(this.platformInsets.getInsets(InsetsTypes.toPlatform(typeMask)));
}

@Override
public InsetsValue getInsetsIgnoringVisibility(int typeMask) {
return InsetsValue.from(this.platformInsets.getInsetsIgnoringVisibility(InsetsTypes.toPlatform(typeMask)));
}

static {
CompatInsets consumed;
	consumed = CompatInsets.fromPlatform(null, WindowInsets.CONSUMED);
CONSUMED_INSETS = consumed;
}
}
