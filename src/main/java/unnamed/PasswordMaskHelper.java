/*
 * Keeps a TextView's transformation method and input filters in step with an enabled flag. When
 * enabled, the current transformation is wrapped unless it is already wrapped or is a password
 * transformation, and this helper's mask filter is appended once. When disabled, one wrapper layer
 * is removed and every TextInputFilter is dropped. setEnabledLocked is the call that changes the
 * flag and reapplies both.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class PasswordMaskHelper
extends EmojiTextViewHelper {
    public final TextInputFilter maskFilter;
    public boolean enabled;
    public final TextView textView;

    public PasswordMaskHelper(TextView textView) {
        this.textView = textView;
        this.enabled = true;
        this.maskFilter = new TextInputFilter(textView);
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final void setEnabled(boolean bl) {
        // The flag is not changed here. Passing true reapplies wrapping under the current flag,
        // and passing false does nothing.
        if (bl) {
            TextView textView = this.textView;
            textView.setTransformationMethod(this.wrapTransformationMethod(textView.getTransformationMethod()));
        }
    }

    @Override
    public final void setEnabledLocked(boolean bl) {
        // The flag must be set first, because both helper calls below read it to choose between
        // adding and removing.
        this.enabled = bl;
        TextView textView = this.textView;
        textView.setTransformationMethod(this.wrapTransformationMethod(textView.getTransformationMethod()));
        textView.setFilters(this.filterInputFilters(textView.getFilters()));
    }

    @Override
    public final InputFilter[] filterInputFilters(InputFilter[] arrinputFilter) {
        SparseArray<InputFilter> sparseArray;
        if (this.enabled) {
            for (InputFilter inputFilter : arrinputFilter) {
                // The identity check makes repeat calls return the same array, so the mask filter
                // is never appended twice.
                if (inputFilter != this.maskFilter) continue;
                return arrinputFilter;
            }
            // Example: two existing filters give a three-slot array with the mask filter at index
            // 2.
            InputFilter[] arrinputFilter2 = new InputFilter[arrinputFilter.length + 1];
            System.arraycopy(arrinputFilter, 0, arrinputFilter2, 0, arrinputFilter.length);
            arrinputFilter2[arrinputFilter.length] = this.maskFilter;
            return arrinputFilter2;
        }
        // While disabled, every mask filter is removed.
        sparseArray = new SparseArray<>(1);
        // Filters are matched by type, not identity, so any TextInputFilter is removed, not only
        // this helper's own. The sparse array records their positions.
        for (int i = 0; i < arrinputFilter.length; ++i) {
            InputFilter inputFilter = arrinputFilter[i];
            if (!(inputFilter instanceof TextInputFilter)) continue;
            sparseArray.put(i, inputFilter);
        }
        if (sparseArray.size() == 0) {
            return arrinputFilter;
        }
        // Example: [A, M, B] with M at index 1 records one position, so the result has length 2
        // and becomes [A, B].
        InputFilter[] arrinputFilter2 = new InputFilter[arrinputFilter.length - sparseArray.size()];
        int n2 = arrinputFilter.length;
        int n3 = 0;
        int n = 0;
        // n3 is the write position and moves only when a filter is kept, so the kept filters stay
        // in their original order.
        while (n < n2) {
            int n4 = n3;
            if (sparseArray.indexOfKey(n) < 0) {
                arrinputFilter2[n3] = arrinputFilter[n];
                n4 = n3 + 1;
            }
            ++n;
            n3 = n4;
        }
        return arrinputFilter2;
    }

    @Override
    public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        if (this.enabled) {
            if (transformationMethod instanceof WrappingTransformationMethod) {
                return transformationMethod;
            }
            // A password transformation is returned unwrapped, so its masking stays in effect.
            if (transformationMethod instanceof PasswordTransformationMethod) {
                return transformationMethod;
            }
            return new WrappingTransformationMethod(transformationMethod);
        }
        TransformationMethod transformationMethod2 = transformationMethod;
        if (transformationMethod instanceof WrappingTransformationMethod) {
            // Only one wrapper layer is removed, returning whatever the wrapper holds as original.
            transformationMethod2 = ((WrappingTransformationMethod)transformationMethod).original;
        }
        return transformationMethod2;
    }
}
