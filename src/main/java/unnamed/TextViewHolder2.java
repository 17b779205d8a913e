/*
 * Holds a single TextView reference, null until a caller assigns one.
 */
package unnamed;

import android.widget.TextView;

public final class TextViewHolder2 {

    public TextView textView;

    public TextViewHolder2() {
    }
}
