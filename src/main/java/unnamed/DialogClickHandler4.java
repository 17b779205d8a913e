package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

/** "OK" of the new-category dialog: creates the category named in input under parent id (see OrganizeCardsFragment.createCategory). */
public final class DialogClickHandler4 implements DialogInterface.OnClickListener {
    public final EditText input;
    public final CardHandle cursor;
    public final int id;
    public final CardsChangedListener listener;

    public DialogClickHandler4(EditText input, CardHandle cursor, int id, CardsChangedListener listener) {
        this.input = input;
        this.cursor = cursor;
        this.id = id;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrganizeCardsFragment.createCategory(input.getContext(), cursor, id, input.getText().toString(), listener);
    }
}
