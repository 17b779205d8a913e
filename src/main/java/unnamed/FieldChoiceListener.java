package unnamed;

import android.content.DialogInterface;

/**
 * The choice from the character-info field list (kind 0): "Remove" drops the tapped field, a
 * field or the code point replaces the tapped one, or joins the list when the row past the end
 * was tapped. The list is saved at once.
 */
public final class FieldChoiceListener implements DialogInterface.OnClickListener {
    public final CharInfoFragment fragment;
    public final boolean replacing;
    public final int position;
    public final byte kind;

    public FieldChoiceListener(CharInfoFragment fragment, boolean replacing, int position, byte kind) {
        this.fragment = fragment;
        this.replacing = replacing;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int action = fragment.fieldIndexes[which];
        int[] fields = fragment.selectedFields;
        int[] updated;
        if (action == -2) {
            updated = new int[fields.length - 1];
            System.arraycopy(fields, 0, updated, 0, position);
            System.arraycopy(fields, position + 1, updated, position, fields.length - position - 1);
        } else if (replacing) {
            updated = fields.clone();
            updated[position] = action;
        } else {
            updated = java.util.Arrays.copyOf(fields, fields.length + 1);
            updated[fields.length] = action;
        }
        fragment.selectedFields = updated;
        fragment.adapter.data = updated;
        fragment.adapter.notifyDataSetChanged();
        fragment.saveSelectedFields();
    }
}
