package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

/**
 * Kind 2: the scorefile button of the new-profile dialog; it lists the scorefiles, and the one picked (ClickHandler kind 1)
 * becomes the button's text and its tag (the scorefile id).
 */
public final class SelectionClickListener implements View.OnClickListener {
    public final ManageProfilesFragment fragment;
    public final CardHandle cards;
    public final Button button;
    public final byte kind;

    public SelectionClickListener(ManageProfilesFragment fragment, CardHandle cards, Button button, byte kind) {
        this.fragment = fragment;
        this.cards = cards;
        this.button = button;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        int count = com.belraren.chinesesystem.plecoengine.plecoengineJNI.axc(CardHandle.getCPtr(cards));
        CharSequence[] labels = new CharSequence[count];
        CharSequence[] ids = new CharSequence[count];
        for (int i = 0; i < count; i++) {
            int id = BelrarenEngineApi.getIndexIntAt(cards, i);
            ids[i] = Integer.toString(id);
            labels[i] = BelrarenEngineApi.getCardString(cards, id);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity());
        builder.setTitle("Scorefile");
        builder.setItems(labels, new ClickHandler(labels, button, ids, (byte) 1));
        builder.show();
    }
}
