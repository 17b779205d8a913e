/*
 * Lets the user choose and order dictionaries by dragging rows in a list split by a separator
 * entry. onCreate asks the engine for every dictionary as (type, id) pairs and places the
 * previously selected ones first, then a type -1 separator, then the rest. The draggable list
 * reports drops to onScrolled, which reorders orderedEntries in place. On pause, unless cancelled,
 * each entry above the separator is packed back into pairs and handed to the target fragment.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.belraren.chinesesystem.DraggableListView;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public class DictReorderFragment extends BaseFragment implements ScrollListener {
    public EngineHandle dictSource;
    public DraggableListView dictListView;
    public MixedListAdapter adapter;
    /**
     * One entry per (type, id) pair the engine reported; used marks those already placed among the
     * selected ones.
     */
    public DictEntry[] dictionaries;
    /**
     * Display order: selected entries, then the separator, then the others. It is one slot longer
     * than dictionaries so it can hold the separator.
     */
    public DictEntry[] orderedEntries;
    /**
     * Set by the cancel menu item so that onPause delivers nothing.
     */
    public boolean cancelled = false;

    @Override
    public final void onScrolled(int from, int to) {
        // Moves the dropped entry from index from to index to and shifts the entries between by
        // one. Example: [A,B,C,D] with from 1 and to 3 becomes [A,C,D,B]. Dragging across the
        // separator moves an entry into or out of the selected group.
        DictEntry tmp = this.orderedEntries[from];
        if (to > from) {
            for (int i = from; i < to; i++) {
                this.orderedEntries[i] = this.orderedEntries[i + 1];
            }
            this.orderedEntries[to] = tmp;
        } else if (to < from) {
            for (int i = from; i > to; i--) {
                this.orderedEntries[i] = this.orderedEntries[i - 1];
            }
            this.orderedEntries[to] = tmp;
        }
        this.adapter.notifyDataSetInvalidated();
    }

    @Override
    public final boolean isScrollable(int pos) {
        // Every row, the separator included, may be dragged.
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        this.dictSource = getBelrarenDroid().getEngine(requireContext());
        // With no engine the arrays stay null and nothing else is set up.
        if (this.dictSource != null) {
            // Inputs come from the fragment arguments, which must be set, not from the saved
            // state.
            BaseBundle savedInstanceState2 = this.getArguments();
            boolean useArticles = savedInstanceState2.getBoolean("want_ec_dicts", false);
            EngineHandle dictSource2 = this.dictSource;
            // want_ec_dicts picks the value passed to the engine query: 0 when true, 4096 when
            // false.
            int i = useArticles ? 0 : 4096;
            int[] dictIds = plecoengineJNI.Do(EngineHandle.getCPtr(dictSource2), i);
            // A null result leaves no dictionaries and room only for the separator.
            if (dictIds == null) {
                this.dictionaries = new DictEntry[0];
                this.orderedEntries = new DictEntry[1];
            } else {
                // The engine array is read as pairs, with types in even slots and ids in odd
                // slots; integer division drops an odd trailing value.
                this.dictionaries = new DictEntry[(dictIds.length / 2)];
                for (int i2 = 0; i2 < dictIds.length / 2; i2++) {
                    this.dictionaries[i2] = new DictEntry();
                    this.dictionaries[i2].type = dictIds[i2 * 2];
                    this.dictionaries[i2].id = dictIds[(i2 * 2) + 1];
                    this.dictionaries[i2].used = false;
                }
                this.orderedEntries = new DictEntry[((dictIds.length / 2) + 1)];
            }
            String dictIdsAsString = savedInstanceState2.getString("dict_ids");
            int[] selectedDictIds;
            // The prior selection comes as a string that the engine decodes into pairs or, when no
            // string is given, as a numeric pair array.
            if (dictIdsAsString != null) {
                selectedDictIds = plecoengineJNI.Dk(dictIdsAsString, false, 2);
            } else {
                selectedDictIds = savedInstanceState2.getIntArray("numeric_dict_ids");
            }
            int i3 = 0;
            boolean separatorAdded = true;
            if (selectedDictIds != null && selectedDictIds.length > 0) {
                // For each selected pair, the first unused dictionary with the same type and id is
                // copied into the next slot. Unmatched pairs and repeats are skipped. Example:
                // dictionaries (1,10),(1,20),(2,5) with selection (2,5),(1,10) give [(2,5),(1,10)]
                // so far.
                for (int i4 = 0; i4 < selectedDictIds.length / 2; i4++) {
                    int j = 0;
                    while (j < this.dictionaries.length) {
                        DictEntry tmp = this.dictionaries[j];
                        if (tmp.id != selectedDictIds[(i4 * 2) + 1] || tmp.type != selectedDictIds[i4 * 2] || tmp.used) {
                            j++;
                        } else {
                            tmp.used = true;
                            this.orderedEntries[i3] = new DictEntry();
                            this.orderedEntries[i3].type = selectedDictIds[i4 * 2];
                            this.orderedEntries[i3].id = selectedDictIds[(i4 * 2) + 1];
                            i3++;
                            break;
                        }
                    }
                }
            }
            // An entry with type -1 separates the selected dictionaries from the rest.
            if (i3 > 0) {
                this.orderedEntries[i3] = new DictEntry();
                this.orderedEntries[i3].type = -1;
                i3++;
            } else {
                separatorAdded = false;
            }
            // Unused dictionaries follow in engine order, so the example ends as
            // [(2,5),(1,10),sep,(1,20)], filling all four slots.
            int k = 0;
            while (k < this.dictionaries.length) {
                if (!this.dictionaries[k].used) {
                    this.orderedEntries[i3] = this.dictionaries[k];
                    i3++;
                }
                k++;
            }
            // With no selection the separator goes last, so every dictionary sits above it and
            // counts as selected unless dragged below it.
            if (!separatorAdded) {
                this.orderedEntries[i3] = new DictEntry();
                this.orderedEntries[i3].type = -1;
            }
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.dictreorder, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dictsView = (ViewGroup) inflater.inflate(R.layout.choose_dicts, null);
        this.dictListView = (DraggableListView) dictsView.findViewById(R.id.ChooseDictsList);
        this.dictListView.setSelector(BelrarenDroid.createPressedFocusDrawable());
        this.adapter = new MixedListAdapter(this, requireActivity());
        this.dictListView.setAdapter(this.adapter);
        DraggableListView draggableListView = this.dictListView;
        // Drops in the list call back into onScrolled on this fragment.
        draggableListView.dropListener = this;
        draggableListView.setItemHeight(getResources().getDimensionPixelSize(R.dimen.manage_dicts_item_height));
        return dictsView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Save only leaves the screen; the result is sent from onPause.
        if (item.getItemId() == R.id.DictReorderSave) {
            navigator.confirmExit(false);
            return true;
        } else if (item.getItemId() != R.id.DictReorderCancel) {
            return false;
        } else {
            // The flag is set before leaving so that the later onPause skips delivery.
            this.cancelled = true;
            this.navigator.confirmExit(false);
            return true;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (!this.cancelled) {
            // Counts the entries before the first separator; for the example order this is 2,
            // which gives [2,5,1,10].
            int selectedIdCount = 0;
            while (true) {
                if (selectedIdCount >= this.orderedEntries.length || this.orderedEntries[selectedIdCount].type == -1) {
                    break;
                }
                selectedIdCount++;
            }
            int[] selectedIds = new int[(selectedIdCount * 2)];
            for (int i = 0; i < selectedIdCount; i++) {
                selectedIds[i * 2] = this.orderedEntries[i].type;
                selectedIds[(i * 2) + 1] = this.orderedEntries[i].id;
            }
            // The result goes only to a target that implements ItemSelectListener, both as the
            // engine's string encoding and as the raw pair array; otherwise it is dropped.
            androidx.fragment.app.Fragment target = getTargetFragment();
            if (target != null && (target instanceof ItemSelectListener)) {
                String selectedDictIds = plecoengineJNI.Dj(selectedIds, false, 2);
                ((ItemSelectListener) target).onItemsSelected(selectedDictIds, selectedIds);
            }
        }
    }
}
