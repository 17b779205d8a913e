/*
 * Click listener that shows the card info for the stored start-to-end range from the given source,
 * then closes the dialog it was built for.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.belraren.chinesesystem.BelrarenDroid;

public final class DialogClickHandler5 implements View.OnClickListener {
    public final int startPos;
    public final int endPos;
    public final Dialog dialog;
    public final ToolbarHost source;
    public final Context context;

    public DialogClickHandler5(Context context, ToolbarHost source, int startPos, int endPos, Dialog dialog) {
        this.context = context;
        this.source = source;
        this.startPos = startPos;
        this.endPos = endPos;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // The range is fixed at construction, so a click always reports the positions known when
        // the listener was created, even if the source changes later.
        int charStart = this.startPos;
        int charEnd = this.endPos;
        BelrarenDroid.showCardInfo(context, source, charStart, charEnd);
        dialog.dismiss();
    }
}
