/*
 * Abstract contract for filtering an InputFilter array, wrapping a TransformationMethod, and
 * reading or setting an enabled state, with a separate locked setter.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;

public abstract class EmojiTextViewHelper {
   public abstract InputFilter[] filterInputFilters(InputFilter[] filters);

   public abstract boolean isEnabled();

   public abstract void setEnabled(boolean enabled);

   public abstract void setEnabledLocked(boolean enabled);

   public abstract TransformationMethod wrapTransformationMethod(TransformationMethod method);
}
