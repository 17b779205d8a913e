/*
 * Four callbacks, each given the BelrarenTextView concerned; the scroll and position callbacks
 * also receive an int.
 */
package unnamed;

import com.belraren.chinesesystem.BelrarenTextView;

/**
 * Callbacks for events on a {@link BelrarenTextView}.
 */
public interface TextViewListener {
    void onTextSelected(BelrarenTextView textView);

    void onTextLongPressed(BelrarenTextView textView);

    void onTextScrolled(BelrarenTextView textView, int i);

    void onTextPositionChanged(BelrarenTextView view, int position);
}
