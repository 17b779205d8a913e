/*
 * Clickable text span that passes its text, index, target and external flag to an ApiCallback when
 * tapped, and draws in the app's accent color. Only target can change after construction; the
 * other fields are final.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.belraren.chinesesystem.BelrarenDroid;

public class ClickableLinkSpan extends ClickableSpan {
    public final String text;
    public final ApiCallback listener;
    public final boolean external;
    public final int index;
    public String target;

    public ClickableLinkSpan(String text, String target, ApiCallback listener, boolean external, int index) {
        super();
        this.text = text;
        this.target = target;
        this.listener = listener;
        this.index = index;
        this.external = external;
    }

    @Override
    public final void onClick(View view) {
        // Copied to a local and null-checked; with no listener a tap does nothing.
        ApiCallback cb = this.listener;
        if (cb != null)
            cb.putValue(this.text, this.index, this.target, this.external);
    }


    @Override
    public void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        // Set after the base call so the accent color replaces the link color the base sets, while
        // the base's underline stays.
        tp.setColor(BelrarenDroid.accentColor);
    }
}
