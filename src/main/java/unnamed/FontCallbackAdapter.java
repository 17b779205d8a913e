/*
 * Forwards font loading results to a delegate after updating a TextViewWrapper: on success it
 * stores the loaded typeface re-created with the wrapper's style, and in both outcomes it marks
 * the wrapper for update before forwarding.
 */
package unnamed;

import android.graphics.Typeface;

public final class FontCallbackAdapter extends FontCallback {
    public final FontCallbackDelegate fontCallback;
    public final TextViewWrapper textView;
    
    public FontCallbackAdapter(final TextViewWrapper textView, final FontCallbackDelegate fontCallback) {
        this.textView = textView;
        this.fontCallback = fontCallback;
    }
    
    @Override
    public final void onFontRetrieved(final Typeface typeface) {
        final TextViewWrapper textView = this.textView;
        // Applies the wrapper's style to the loaded typeface, so the typeface passed to the
        // delegate already carries it.
        textView.currentTypeface = Typeface.create(typeface, textView.style);
        textView.pendingUpdate = true;
        fontCallback.onFontRetrieved(textView.currentTypeface, false);
    }
    
    @Override
    public final void onFontRetrievalFailed(final int n) {
        textView.pendingUpdate = true;
        fontCallback.onFontRetrievalFailed(n);
    }
}
