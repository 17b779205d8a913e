/*
 * The chosen shortcut ids live in adapter.data as an int[], and any position at or past its end is
 * the add row. Each change builds a new array and goes through save, which rewrites engine list 5
 * and hands the same array to the adapter: a tap removes a shortcut, the dialog adds one, and a
 * drop reorders them. The list is read from the engine only when the view is created. onPause
 * publishes the shortcuts and persists the engine state, so changes reach the launcher when the
 * page is left.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belraren.chinesesystem.DraggableListView;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.ShortcutHelper;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher shortcuts page (settings "Shortcuts"): the chosen shortcuts (engine list 5, at most four, in order), a
 * trailing row that adds one, a tap on a shortcut removes it, dragging reorders. Leaving the page publishes them.
 */
public class ComponentFragment extends BaseFragment implements AdapterView.OnItemClickListener, ScrollListener {
    /** The shortcuts the main screen opens (its shortcut_id values) and their labels; unused slots are -1. */
    public static final int[] componentIds = {67, 68, 69, 70, 130, 145, 147, 148, 149, 150, 161, 162, 168, 177, -1, -1, -1, -1};
    /**
     * Parallel to componentIds: componentNames[i] is the label of componentIds[i].
     */
    public static final String[] componentNames = new String[componentIds.length];

    static {
        for (int i = 0; i < componentIds.length; i++) componentNames[i] = ShortcutHelper.label(componentIds[i]);
    }

    public EngineHandle engine;
    public DetailsAdapter adapter;
    public DraggableListView listView;
    public boolean darkTheme;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = getBelrarenDroid().getEngine(requireActivity());
        // A nonzero value for setting 360 sets darkTheme; without an engine it stays false.
        darkTheme = engine != null && BelrarenEngineApi.getEngineLongValue(engine, 360L) != 0L;
    }

    @Override
    public final CharSequence getTitle() {
        return "Shortcuts";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.choose_dicts, null);
        listView = (DraggableListView) root.findViewById(R.id.ChooseDictsList);
        adapter = new DetailsAdapter(this, requireActivity());
        // adapter.data holds the shown ids as int[]; the other methods cast it back.
        adapter.data = chosen();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.dropListener = this;
        listView.setItemHeight(getResources().getDimensionPixelSize(R.dimen.manage_dicts_item_height));
        return root;
    }

    final int[] chosen() {
        if (engine == null) return new int[0];
        // The array is sized by list 5's length and then filled by reading each index.
        int[] ids = new int[(int) plecoengineJNI.fi(EngineHandle.getCPtr(engine), 5L)];
        for (int i = 0; i < ids.length; i++) ids[i] = (int) plecoengineJNI.fh(EngineHandle.getCPtr(engine), 5L, i);
        return ids;
    }

    final void save(int[] ids) {
        // fk is called on list 5 before the ids are written one by one at indexes 0 upward with
        // fj, so the stored order matches the array.
        plecoengineJNI.fk(EngineHandle.getCPtr(engine), 5L, 0L, 0L);
        for (int i = 0; i < ids.length; i++) plecoengineJNI.fj(EngineHandle.getCPtr(engine), 5L, i, ids[i]);
        adapter.data = ids;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final int[] ids = (int[]) adapter.data;
        // Positions inside the array are shortcut rows and a tap removes that one; the add row
        // sits at ids.length.
        if (position < ids.length) {
            int[] left = new int[ids.length - 1];
            // For example, ids {67, 130, 149} with position 1 tapped leaves {67, 149}.
            for (int i = 0, j = 0; i < ids.length; i++) if (i != position) left[j++] = ids[i];
            save(left);
            return;
        }
        final List<Integer> offered = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < componentIds.length; i++) {
            // The -1 slots are never offered, and ids already chosen are skipped.
            boolean taken = componentIds[i] < 0;
            for (int c : ids) taken |= c == componentIds[i];
            if (!taken) {
                offered.add(componentIds[i]);
                labels.add(componentNames[i]);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("Add Shortcut");
        // The lambda appends to ids as it was when the dialog opened.
        builder.setItems(labels.toArray(new String[0]), (dialog, which) -> {
            int[] more = java.util.Arrays.copyOf(ids, ids.length + 1);
            more[ids.length] = offered.get(which);
            save(more);
        });
        builder.show();
    }

    @Override
    public final boolean isScrollable(int position) {
        // Only shortcut rows can be dragged; the add row cannot.
        return position < ((int[]) adapter.data).length;
    }

    @Override
    public final void onScrolled(int from, int to) {
        int[] ids = ((int[]) adapter.data).clone();
        // A drop on the add row is clamped to the last shortcut.
        if (to >= ids.length) to = ids.length - 1;
        int moved = ids[from];
        // Example with {A, B, C, D}: from 0 to 2, B and C shift down and A lands at 2, giving {B,
        // C, A, D}; from 3 to 1, B and C shift up and D lands at 1, giving {A, D, B, C}.
        if (from < to) System.arraycopy(ids, from + 1, ids, from, to - from);
        else System.arraycopy(ids, to, ids, to + 1, from - to);
        ids[to] = moved;
        save(ids);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Without an engine there is nothing to publish or persist.
        if (engine != null) {
            ShortcutHelper.publishShortcuts(requireActivity(), engine);
            getBelrarenDroid().persistEngineState();
        }
    }
}
