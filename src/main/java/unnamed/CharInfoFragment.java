/*
 * Lets the user choose and reorder the character-information fields that are shown, stored in a
 * native engine. onCreate reads the saved field list and a character code from the engine, then
 * gives the selectedFields array to a new adapter. onCreateView connects the draggable list to
 * that adapter, the drag delegate and the click handler. Tapping a row opens a dialog that offers
 * Remove, Code Point and each field not yet selected, and fieldIndexes maps each dialog row back
 * to a field number. saveSelectedFields writes the array back and may prompt once for the extended
 * database.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belraren.chinesesystem.DraggableListView;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.ArrayList;

public class CharInfoFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public DraggableListView listView;
    /**
     * Field numbers in display order, where -1 is the code-point entry. After onCreate the adapter
     * holds this same array as its data, so changes made here show in the list.
     */
    public int[] selectedFields;
    public EngineHandle database;
    public int charCode;
    public boolean darkTheme;
    public DetailsAdapter adapter;
    /**
     * Rebuilt on each row tap: one entry per dialog row, holding -2 for Remove, -1 for Code Point,
     * and otherwise an engine field index.
     */
    public int[] fieldIndexes;
    /**
     * Once set, saveSelectedFields skips the extended-database check for the rest of this fragment
     * instance.
     */
    public boolean extendedPromptShown;
    public final MultiRoleDelegate dragListener;

    public CharInfoFragment() {
        super();
        this.dragListener = new MultiRoleDelegate(this, (byte)6);

    }

    /**
     * Writes each entry together with its position, then writes the total count, so the engine
     * receives the full order.
     */
    public final void saveSelectedFields() {
        if (selectedFields != null) {
            int i = 0;
            for (; i < selectedFields.length; i++)
                plecoengineJNI.fj(EngineHandle.getCPtr(database), 1, i, selectedFields[i]);
            plecoengineJNI.fk(EngineHandle.getCPtr(database), 1, 0, selectedFields.length);
        }
        // The prompt is considered only if it hasn't been shown and At is false for charCode. The
        // loop stops at the first selected field whose info has a first element that parses to a
        // value above 2.
        if ((!extendedPromptShown) && (!plecoengineJNI.At(EngineHandle.getCPtr(database), charCode))) {
            if (selectedFields != null) {
                int i = 0;
                for (; i < selectedFields.length; i++) {
                    String[] info = plecoengineJNI.Al(EngineHandle.getCPtr(database), (long) charCode, selectedFields[i]);
                    if (info != null && Integer.parseInt(info[0]) > 2) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

                        builder.setTitle("Extended Database Needed");
                        builder.setMessage("Some of your selected fields are only available if you download the free \"Extended\" version of the Unihan character reference database.\n\nWould you like to download it now?");
                        builder.setPositiveButton("Yes", new ClickHandler2(this, (byte) 0));
                        builder.setNegativeButton("No", null);
                        builder.show();

                        extendedPromptShown = true;
                        break;
                    }
                }

            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        database = getBelrarenDroid().getEngine(requireContext());
        // Any nonzero engine value turns on darkTheme.
        darkTheme = (BelrarenEngineApi.getEngineLongValue(database, 360) != 0);

        int length = (int) plecoengineJNI.fi(EngineHandle.getCPtr(database), 1);
        // A count above 4096 makes onCreate return here, before selectedFields is filled and
        // before the adapter is created.
        if (length > 4096)
            return;
        // allocate, or resize if the field count changed
        if ((selectedFields == null) || (selectedFields.length != length))
            selectedFields = new int[length];
        for (int i = 0; i < length; i++)
            selectedFields[i] = (int) plecoengineJNI.fh(EngineHandle.getCPtr(database), 1, i);

        long[] info = plecoengineJNI.Ah(EngineHandle.getCPtr(database), 0x4e00);
        // When the engine returns no info, charCode keeps its previous value, which is 0 on a
        // fresh instance.
        if (info != null)
            charCode = (int) info[0];

        adapter = new DetailsAdapter(this, requireActivity());
        adapter.data = selectedFields;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (DraggableListView) inflater.inflate(com.belraren.chinesesystem.R.layout.charinfo, null);
        listView.setSelector(BelrarenDroid.createPressedFocusDrawable());
        listView.setAdapter(adapter);
        listView.dropListener = dragListener;
        listView.setOnItemClickListener(this);

        return listView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        getBelrarenDroid().persistEngineState();
    }

    @Override
    public final void onItemClick(AdapterView list, View itemView, int position, long id) {
        // A position equal to the array length is handled as adding a field; a smaller position
        // edits an existing row. Larger positions are ignored.
        if ((list != listView) || (selectedFields == null) || (position > selectedFields.length))
            return;

        boolean isDeletion = position < selectedFields.length;

        // Worked example: if sv returns 10 on an existing row, maxFields is 11, fieldIndexes gets
        // 12 slots and the loop below checks field indices 0 to 10.
        int maxFields = (int) plecoengineJNI.sv(EngineHandle.getCPtr(database), charCode) + (isDeletion ? 1 : 0);
        ArrayList<String> options = new ArrayList<String>();
        fieldIndexes = new int[maxFields + 1];

        int strip = 0;

        // offer the code point only if it isn't selected yet
        boolean needkey = true;
        for (int i = 0; i < selectedFields.length; i++) {
            if (selectedFields[i] == -1) {
                needkey = false;
                break;
            }
        }

        if (isDeletion) {
            options.add("Remove");
            fieldIndexes[strip++] = -2;
        }
        if (needkey) {
            options.add("Code Point");
            fieldIndexes[strip++] = -1;
        }

        for (int i = 0; i < maxFields; i++) {
            // skip fields that are already selected
            String[] info = plecoengineJNI.Al(EngineHandle.getCPtr(database), charCode, i);
            if (info != null) {
                boolean exists = false;
                for (int j = 0; j < selectedFields.length; j++) {
                    if (selectedFields[j] == i) {
                        exists = true;
                        break;
                    }
                }
                if (exists)
                    continue;

                options.add(info[1]);
                fieldIndexes[strip++] = i;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle("Choose a new field");

        CharSequence[] seqs = new CharSequence[options.size()];
        options.toArray(seqs);

        // The listener receives this fragment, the isDeletion flag and the tapped position. The
        // chosen dialog row is then read through fieldIndexes.
        builder.setItems(seqs, new FieldChoiceListener(this, isDeletion, position, (byte) 0));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
