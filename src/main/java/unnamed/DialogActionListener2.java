/*
 * Handles clicks for three card actions, chosen by actionType. Type 0 asks to confirm converting
 * the sort to a custom order. Type 1 applies the sort choices to the card through the native
 * engine. Type 2 deletes the card and notifies a callback. The meaning of the fields depends on
 * which constructor built the listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.Locale;

public final class DialogActionListener2 implements View.OnClickListener {
    /**
     * The delete path. It always sets actionType 2, primaryControl holds a Context,
     * secondaryControl is the view the snackbar anchors to, and owner is the optional AddCallback.
     */
    public DialogActionListener2(CardHandle card2, int cardId2, Context context2, View itemView, AddCallback callback, Dialog dialog2) {
        this.actionType = 2;
        card = card2;
        cardId = cardId2;
        primaryControl = context2;
        secondaryControl = itemView;
        owner = callback;
        dialog = dialog2;
    }

    /**
     * The organize paths. actionType should be 0 or 1, since any other value falls to the delete
     * branch. primaryControl and secondaryControl are the two checkboxes, and owner is the
     * fragment.
     */
    public DialogActionListener2(OrganizeCardsFragment fragment, CheckBox orderByCheckbox, CheckBox reverseCheckbox, CardHandle card2, int cardId2, Dialog dialog2, byte actionType2) {
        this.actionType = actionType2;
        primaryControl = orderByCheckbox;
        secondaryControl = reverseCheckbox;
        card = card2;
        cardId = cardId2;
        dialog = dialog2;
        owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0: {
                FragmentActivity host =
                        ((OrganizeCardsFragment) owner).getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder((Context) host);
                builder.setTitle("Convert to Custom Order");
                Locale locale = Locale.US;
                // When the primary checkbox is checked, the confirmation text names the children
                // too. Otherwise it adds nothing.
                final String str2 = ((CheckBox) primaryControl)
                        .isChecked() ? " AND EACH OF ITS CHILDREN" : "";
                String str3 =
                        "This will replace the current custom sort order"
                                + " in this category" + str2
                                + " with the order you've configured here - "
                                + "in other words, cards will still be sorted"
                                + " in the specified order at first, but you'll"
                                + " be able to drag them around to rearrange them"
                                + ". Would you like to proceed?";
                builder.setMessage(str3);
                final CheckBox checkBox0 = (CheckBox) secondaryControl;
                final CheckBox checkBox1 = (CheckBox) primaryControl;
                final Dialog dialog0 = dialog;
                final CardHandle card0 = card;
                final int cardId0 = cardId;
                // The confirm button gets both checkboxes, the card, its id and the outer dialog,
                // so the conversion can run and close that dialog itself.
                builder.setPositiveButton("", new ConvertOrderListener(this, checkBox0, card0, cardId0, checkBox1, dialog0));
                builder.setNegativeButton("Cancel", new DialogCloseListener((byte) 3));
                builder.create().show();
                break;
            }
            case 1: {
                OrganizeCardsFragment fragment2 = (OrganizeCardsFragment) owner;
                if (((CheckBox) primaryControl).isChecked()) {
                    // Flips the sign of the fragment's stored sortType, for example 3 to -3. The
                    // change stays on the fragment, so each click with the box checked flips it
                    // again.
                    fragment2.sortType *= -1;
                }
                boolean checked = ((CheckBox) secondaryControl).isChecked();
                // The native call gets the raw card pointer, the id, the possibly flipped sortType
                // and the second checkbox's state. Only after that is the card released and the
                // list refreshed.
                plecoengineJNI.avl(
                        CardHandle.getCPtr(card), cardId, fragment2.sortType, checked);
                BelrarenEngineApi.releaseCard(card);
                fragment2.refreshAll();
                dialog.dismiss();
                break;
            }
            default: {
                // Runs the native delete before any UI work, then shows the snackbar on
                // secondaryControl.
                plecoengineJNI.ays(
                        CardHandle.getCPtr(card), cardId);
                BelrarenDroid.showSnackbar((Context) primaryControl, secondaryControl, "Card deleted");
                AddCallback deleteCard2 = (AddCallback) owner;

                // owner may be null on this path, and then nothing is notified.
                if (deleteCard2 != null) {
                    deleteCard2.onAdded();
                }
                dialog.dismiss();
                break;
            }
        }
    }

    public final byte actionType;
    public final Object owner;
    public final Object primaryControl;
    public final CardHandle card;
    public final int cardId;
    public final Dialog dialog;
    public final View secondaryControl;
}
