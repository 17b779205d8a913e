/*
 * Click handler that applies a category choice through native engine calls, then reports it and
 * closes its dialog. onClick first calls plecoengineJNI.Df with the card pointer, category id and
 * item id. It then makes at most one further native call, chosen by the first non-null of docRef,
 * miniViewRef and pageRef. Finally it shows a snackbar naming the category, notifies the optional
 * AddCallback and dismisses the dialog. All inputs are captured in final fields at construction.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class MiniViewClickListener implements View.OnClickListener {
    public final CardHandle cardHandle;
    public final int categoryId;
    public final int itemId;
    /**
     * Only the first non-null of docRef, miniViewRef and pageRef is used; the others are ignored
     * even when set.
     */
    public final ActiveTab docRef;

    public final SWIGTYPE_p__BelrarenMiniView miniViewRef;
    public final CardRef pageRef;
    public final Context context;
    public final View anchorView;
    public final String categoryName;
    public final AddCallback listener;
    public final Dialog dialog;

    public MiniViewClickListener(CardHandle cardHandle, int categoryId, int itemId, ActiveTab docRef, SWIGTYPE_p__BelrarenMiniView miniViewRef, CardRef pageRef, Context context, View anchorView, String categoryName, AddCallback listener, Dialog dialog) {
        this.cardHandle = cardHandle;
        this.categoryId = categoryId;
        this.itemId = itemId;
        this.docRef = docRef;
        this.miniViewRef = miniViewRef;
        this.pageRef = pageRef;
        this.context = context;
        this.anchorView = anchorView;
        this.categoryName = categoryName;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        CardHandle cardHandle = this.cardHandle;
        // mCPtr reads the pointer field directly, while cHolder goes through CardHandle.getCPtr;
        // both feed the native calls below.
        long mCPtr = cardHandle.swigCPtr;
        int id = this.itemId;

        long cHolder = CardHandle.getCPtr(cardHandle);
        int catId = this.categoryId;
        plecoengineJNI.Df(cHolder, catId, id);
        int categoryId = this.categoryId;
        // Checked in order docRef, miniViewRef, pageRef; if all three are null, only the Df call
        // above runs.
        if (this.docRef != null) {
            plecoengineJNI.ayo(mCPtr,  categoryId, ActiveTab.getCPtr(this.docRef));
        } else if (this.miniViewRef != null) {
            // Only this branch passes an extra boolean, fixed to true.
            plecoengineJNI.ayp(cardHandle.swigCPtr, categoryId, SWIGTYPE_p__BelrarenMiniView.getCPtr(this.miniViewRef), true);
        } else if (this.pageRef != null) {
            plecoengineJNI.ayq(mCPtr, categoryId, CardRef.getCPtr(this.pageRef));
        }

        // String concatenation turns a null categoryName into the text "null" inside the quotes.
        String msg = "Updated + Added to category \"" + this.categoryName + "\"";
        BelrarenDroid.showSnackbar(this.context, this.anchorView, msg);

        // The callback is optional and runs before the dialog closes.
        if (this.listener != null) {
            this.listener.onAdded();
        }

        // Dismissed last, so an exception from any earlier step leaves the dialog open.
        this.dialog.dismiss();
    }
}
