package unnamed;

import android.view.View;
import android.widget.AdapterView;

/** The deck (0) and model (1) spinners of the AnkiDroid dialog: the chosen one is used for the note; a new model reloads it. */
public final class AnkiSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final AnkiCardDialog dialog;
    public final PopupPart[] items;
    public final byte kind;

    public AnkiSpinnerListener(AnkiCardDialog dialog, PopupPart[] items, byte kind) {
        this.dialog = dialog;
        this.items = items;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (items == null || position >= items.length) {
            return;
        }
        if (kind == 0) {
            dialog.deckId = items[position].id;
        } else if (dialog.modelId != items[position].id) {
            dialog.modelId = items[position].id;
            dialog.loadCards();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
