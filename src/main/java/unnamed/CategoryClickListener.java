/*
 * Adds an item to a category or removes it, chosen by kind. Either way it calls a native routine
 * with the category handle's pointer, the category id and the item id, shows a snackbar naming the
 * category, notifies the optional callback and dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class CategoryClickListener implements View.OnClickListener {
    /**
     * 0 selects the add branch of onClick; every other value selects the remove branch.
     */
    public final byte kind;
    public final CardHandle categoryHolder;
    public final int categoryId;
    public final int itemId;
    public final Context context;
    public final View anchorView;
    public final String categoryName;
    public final AddCallback listener;
    public final Dialog dialog;

    public CategoryClickListener(CardHandle categoryHolder, int categoryId, int itemId, Context context, View anchorView, String categoryName, AddCallback listener, Dialog dialog, byte kind) {
        this.kind = kind;
        this.categoryHolder = categoryHolder;
        this.categoryId = categoryId;
        this.itemId = itemId;
        this.context = context;
        this.anchorView = anchorView;
        this.categoryName = categoryName;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        byte b = this.kind;
        Dialog dialog = this.dialog;
        AddCallback listener = this.listener;
        String categoryName = this.categoryName;
        View anchorView = this.anchorView;
        Context context = this.context;
        int i = this.itemId;
        int i2 = this.categoryId;
        CardHandle category = this.categoryHolder;
        switch (b) {
            case 0:
                // The native call gets the raw pointer from CardHandle.getCPtr, followed by
                // categoryId and itemId in that order.
                plecoengineJNI.Df(CardHandle.getCPtr(category), i2, i);
                BelrarenDroid.showSnackbar(context, anchorView, "Added to category \"" + categoryName + "\"");
                // listener may be null; the dialog is dismissed in either case.
                if (listener != null) {
                    listener.onAdded();
                }
                dialog.dismiss();
                return;
            default:
                plecoengineJNI.Dg(CardHandle.getCPtr(category), i2, i);
                BelrarenDroid.showSnackbar(context, anchorView, "Removed from category \"" + categoryName + "\"");
                if (listener != null) {
                    // The remove branch also calls onAdded, so a callback sees both outcomes
                    // through that one method.
                    listener.onAdded();
                }
                dialog.dismiss();
                return;
        }
    }
}
