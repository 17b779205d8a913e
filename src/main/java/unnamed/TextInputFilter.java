/*
 * An InputFilter that passes typed text through the shared CharFilterManager once that manager is
 * ready. In the layout editor, or in load states other than 0, 1 and 3, text passes unchanged. In
 * state 1 the new text is processed. In states 0 and 3 the text passes unchanged and a
 * FilterDelegate is registered to be called back when initialization completes.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

public final class TextInputFilter implements InputFilter {
    /**
     * Created on first need and reused, so repeated filter calls register the same delegate rather
     * than a new one each time.
     */
    public FilterDelegate innerFilter;
    public final TextView textView;

    public TextInputFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int destStart, int destEnd) {
        TextView view = this.textView;

        // The layout editor never runs the manager, so text is returned as is.
        if (view.isInEditMode()) {
            return source;
        }

        int loadState = CharFilterManager.getInstance().getLoadState();
        if (loadState != 0) {
            if (loadState == 1) {
                // This parses as (whole view text set into an empty field) or null source; either
                // returns source unchanged.
                if (destEnd == 0 && destStart == 0 && dest.length() == 0 && source == view.getText() || source == null) {
                    return source;
                }
                // Only the inserted range start to end is kept, so process runs on the new
                // characters alone; for example, start 2 and end 5 passes a three-character
                // sequence.
                if (start != 0 || end != source.length()) {
                    source = source.subSequence(start, end);
                }
                return CharFilterManager.getInstance().process(source, 0, source.length());
            }
            if (loadState != 3) {
                return source;
            }
        }

        // Not ready yet: register a delegate to be notified once it is
        CharFilterManager manager = CharFilterManager.getInstance();
        FilterDelegate delegate = this.innerFilter;
        if (delegate == null) {
            delegate = new FilterDelegate(view, this);
            this.innerFilter = delegate;
        }
        // Registered on every call in states 0 and 3, always with the same delegate object.
        manager.registerInitCallback(delegate);
        return source;
    }
}
