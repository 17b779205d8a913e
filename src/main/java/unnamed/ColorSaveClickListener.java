/*
 * Click handler for a dialog that names and colors a card category. When the name field holds
 * text, it passes the card's native pointer, the category id, the name and both panel colors to a
 * JNI call. It then saves the card and refreshes the fragment's adapter so the list redraws. The
 * dialog is dismissed in every case.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.belraren.chinesesystem.ColorPickerPanelView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class ColorSaveClickListener implements View.OnClickListener {
    public final EditText nameField;
    public final CardHandle handle;
    public final int categoryId;
    public final ColorPickerPanelView foregroundPanel;
    public final ColorPickerPanelView backgroundPanel;
    public final Dialog dialog;
    public final OrganizeCardsFragment editor;

    public ColorSaveClickListener(OrganizeCardsFragment editor, EditText nameField, CardHandle handle, int categoryId, ColorPickerPanelView foregroundPanel, ColorPickerPanelView backgroundPanel, Dialog dialog) {
        this.nameField = nameField;
        this.handle = handle;
        this.categoryId = categoryId;
        this.foregroundPanel = foregroundPanel;
        this.backgroundPanel = backgroundPanel;
        this.dialog = dialog;
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        EditText nameField = this.nameField;
        // A null or empty name skips the update entirely, but the dialog is still dismissed below.
        if (nameField.getText() != null && nameField.getText().length() > 0) {
            String name = nameField.getText().toString();
            // Both colors are read as long values from each panel's color field at click time, so
            // the colors last picked in the panels are the ones saved.
            long foregroundColor = this.foregroundPanel.color;
            long backgroundColor = this.backgroundPanel.color;
            CardHandle handle = this.handle;
            plecoengineJNI.avg(CardHandle.getCPtr(handle), this.categoryId, name, foregroundColor, backgroundColor);
            BelrarenEngineApi.saveChanges(handle);
            this.editor.adapter.notifyDataSetChanged();
        }
        this.dialog.dismiss();
    }
}
