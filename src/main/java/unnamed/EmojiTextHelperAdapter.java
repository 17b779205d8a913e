/*
 * Forwards a text view's emoji hooks to a PasswordMaskHelper built for that view, but only while
 * CharFilterManager.instance is set. Until then each call returns its input unchanged or does
 * nothing. isEnabled always reads the helper's flag, and setEnabled keeps that flag current in
 * both cases.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

public final class EmojiTextHelperAdapter extends EmojiHelperBase {
    public final PasswordMaskHelper helper;

    public EmojiTextHelperAdapter(TextView textView) {
        this.helper = new PasswordMaskHelper(textView);
    }

    @Override
    public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        if (!(CharFilterManager.instance != null)) {
            return transformationMethod;
        }
        return this.helper.wrapTransformationMethod(transformationMethod);
    }

    @Override
    public final void setAllCaps(boolean allCaps) {
        if (!(CharFilterManager.instance != null)) {
            return;
        }
        this.helper.setAllCaps(allCaps);
    }

    @Override
    public final boolean isEnabled() {
        return this.helper.enabled;
    }

    @Override
    public final InputFilter[] filterInputFilters(InputFilter[] inputFilterArr) {
        if (!(CharFilterManager.instance != null)) {
            return inputFilterArr;
        }
        return this.helper.filterInputFilters(inputFilterArr);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // Without the manager, the flag is written directly instead of calling setEnabled, so the
        // value is remembered but no other helper work runs.
        boolean configured = CharFilterManager.instance != null;
        PasswordMaskHelper passwordMaskHelper = this.helper;
        if (configured) {
            passwordMaskHelper.setEnabled(enabled);
        } else {
            passwordMaskHelper.enabled = enabled;
        }
    }
}
