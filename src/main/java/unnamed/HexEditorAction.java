package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

/** Done on the colour picker's hex field: the colour typed there is taken, as a tap on the new-colour swatch would. */
public final class HexEditorAction implements TextView.OnEditorActionListener {
    public final ColorPickerDialog dialog;
    public final byte kind;

    public HexEditorAction(ColorPickerDialog dialog, byte kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == 6) {
            dialog.onClick(dialog.newColorPanel);
            return true;
        }
        return false;
    }
}
