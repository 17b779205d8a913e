/*
 * Lets the user reorder one engine-kept list by dragging. onCreate loads the order into modes,
 * from the engine's stored list when it has entries and from a default otherwise. The
 * DraggableListView shows that order through a MixedListAdapter and reports each drop to
 * onScrolled, which moves the entry and writes the whole order back to the engine. A sidebar
 * change rebuilds the drawer at once, and onPause has the engine state persisted.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.DraggableListView;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * Reorders a list by dragging (MixedListAdapter mode 1): the sidebar's sections (engine list 6), or with
 * "list_reorder_defnsections" the definition screen's sections (engine list 7; sectionFlag). The order is the engine's.
 */
public class ListReorderFragment extends BaseFragment implements ScrollListener {
    /** Sidebar: section types 0 dictionary .. 6 support; definition: 0 DICT, 1 STROKE, 2 CHARS, 3 WORDS, 4 SENTS. */
    public int[] modes;
    public boolean sectionFlag;
    public EngineHandle engine;
    public MixedListAdapter adapter;

    /**
     * Both the read in onCreate and every write in onScrolled go through this, so one fragment
     * only ever touches one of the two lists.
     */
    final long listNumber() {
        return sectionFlag ? 7L : 6L;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments mean the sidebar list.
        sectionFlag = getArguments() != null && getArguments().getBoolean("list_reorder_defnsections", false);
        engine = getBelrarenDroid().getEngine(requireActivity());
        // With no engine the count is 0, so the sidebar branch below yields an empty array and
        // nothing is read from the engine.
        long count = engine == null ? 0L : plecoengineJNI.fi(EngineHandle.getCPtr(engine), listNumber());
        // A stored order is read back entry by entry; otherwise the default is the definition
        // screen's five sections in order, or for the sidebar the array Dao returns, with 1 passed
        // while the engine is not ready.
        if (count > 0) {
            modes = new int[(int) count];
            for (int i = 0; i < modes.length; i++) modes[i] = (int) plecoengineJNI.fh(EngineHandle.getCPtr(engine), listNumber(), i);
        } else if (sectionFlag) {
            modes = new int[]{0, 1, 2, 3, 4};
        } else {
            modes = engine == null ? new int[0] : plecoengineJNI.Dao(EngineHandle.getCPtr(engine), !BelrarenEngineApi.isEngineReady(engine) ? 1 : 0);
        }
    }

    @Override
    public final CharSequence getTitle() {
        return sectionFlag ? "Definition Sections" : "Sidebar Sections";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.choose_dicts, null);
        DraggableListView list = (DraggableListView) root.findViewById(R.id.ChooseDictsList);
        list.setSelector(BelrarenDroid.createPressedFocusDrawable());
        adapter = new MixedListAdapter(this, requireActivity());
        list.setAdapter(adapter);
        list.dropListener = this;
        list.setItemHeight(getResources().getDimensionPixelSize(R.dimen.manage_dicts_item_height));
        return root;
    }

    @Override
    public final boolean isScrollable(int position) {
        return true;
    }

    @Override
    public final void onScrolled(int from, int to) {
        // A drop past the end is clamped to the last row.
        if (to >= modes.length) to = modes.length - 1;
        // Example: with [a,b,c,d], from 0 to 2 copies b,c one slot left and puts a at 2, giving
        // [b,c,a,d]; from 3 to 1 copies b,c one slot right and puts d at 1, giving [a,d,b,c].
        int moved = modes[from];
        if (from < to) System.arraycopy(modes, from + 1, modes, from, to - from);
        else System.arraycopy(modes, to, modes, to + 1, from - to);
        modes[to] = moved;
        // Every index is rewritten, not just the two ends, because all entries between them
        // shifted.
        for (int i = 0; i < modes.length; i++) plecoengineJNI.fj(EngineHandle.getCPtr(engine), listNumber(), i, modes[i]);
        adapter.notifyDataSetChanged();
        // Only a sidebar reorder rebuilds the drawer's sections.
        if (!sectionFlag) ((BelrarenDroidMainActivity) requireActivity()).rebuildDrawerSections();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Each drop is written with fj as it happens; the engine state is persisted only when the
        // screen is left.
        if (engine != null) getBelrarenDroid().persistEngineState();
    }
}
