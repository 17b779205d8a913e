/*
 * Routes clicks from several views through one listener whose kind byte picks the handler and
 * whose target object supplies the state it acts on. Kind 6 serves the buttons on a definition
 * header in DetailsFragment: it reads the header's BelrarenDefnItem and, by the clicked view's id,
 * toggles groups, flips engine bits, opens flashcard, settings or edit pages, copies text, or
 * picks an entry for a card. Kind 7 toggles an entry-list group and stores its open state in the
 * engine, and kind 8 reopens the screen-reader overlay. Any other kind does nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.belraren.chinesesystem.DefinitionAdapter;
import com.belraren.chinesesystem.DetailItemHeaderView;
import com.belraren.chinesesystem.BelrarenDefnItem;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__EditEntryInfo;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * Both fields are final and each click takes its context from the view passed in, so one
 * dispatcher can serve many views of the same kind.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final byte kind;
    /**
     * Cast on every click to the type its kind expects: DetailsFragment for 6, EntryListAdapter
     * for 7, ScreenReaderOverlay for 8; a mismatched pair fails with ClassCastException.
     */
    public final Object target;

    public ClickDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // kind selects which of the merged click handlers runs
        switch (kind) {
            case 6: {
                // Used both as the fallback when the stored setting is not recognised and as one
                // of the two settings that persist a toggle.
                EntryCollapseHandling defaultHandling = EntryCollapseHandling.REMEMBER_OPEN_FIRST;
                DetailsFragment details = (DetailsFragment) target;
                ViewParent parent = v.getParent();
                // The buttons sit directly inside the header view, so the parent carries the tag;
                // a click from anywhere else, or a header without a BelrarenDefnItem tag, is
                // ignored.
                if (parent instanceof DetailItemHeaderView) {
                    DetailItemHeaderView view = (DetailItemHeaderView) parent;
                    Object tag = view.getTag();
                    if (tag instanceof BelrarenDefnItem) {
                        BelrarenDefnItem item = (BelrarenDefnItem) tag;
                        int entryId = item.d;
                        int dictId = item.c;
                        int viewId = v.getId();
                        // Toggles the definition group under this header, redraws the header, then
                        // saves the state when the collapse setting asks for it.
                        if (viewId == R.id.BelrarenDetailsHeaderCollapseButton) {
                            Handler handler = DetailsFragment.UI_HANDLER;
                            // With no list for the current tab nothing is toggled or saved.
                            ExpandableListView listView = details.tabListFor(details.currentTab);
                            if (listView != null) {
                                // List groups sit one position after item.e, the same offset kind
                                // 7 undoes with groupPos - 1; e.g. item.e = 2 toggles group 3.
                                // groupExpanded holds the state before the toggle.
                                boolean groupExpanded = listView.isGroupExpanded(item.e + 1);
                                int pairA = item.e;
                                if (groupExpanded) {
                                    listView.collapseGroup(pairA + 1);
                                } else {
                                    listView.expandGroup(pairA + 1);
                                }
                                // Called after the toggle so the header is redrawn against the new
                                // group state.
                                details.refreshDefnHeader(view);
                                EntryCollapseHandling menuNumber;
                                // Engine value 969 selects the collapse handling; fromValue throws
                                // IllegalArgumentException for a number outside the enum, which
                                // falls back to REMEMBER_OPEN_FIRST.
                                try {
                                    long longA = BelrarenEngineApi.getEngineLongValue(details.appState, 969L);
                                    menuNumber = EntryCollapseHandling.fromValue((int) longA);
                                } catch (IllegalArgumentException e) {
                                    menuNumber = defaultHandling;
                                }
                                // Only REMEMBER and REMEMBER_OPEN_FIRST store the toggle: bit 4096
                                // of this dictionary is written with the pre-toggle state, and any
                                // other setting leaves it untouched.
                                if (menuNumber == EntryCollapseHandling.REMEMBER || menuNumber == defaultHandling) {
                                    plecoengineJNI.rb(EngineHandle.getCPtr(details.appState), dictId, 4096L, groupExpanded);
                                }
                                return;
                            }
                            return;
                        }
                        // Flips bit 8192 for this dictionary, then rebuilds the header's group
                        // rows before the full text and finally notifies the adapter so the list
                        // redraws from the rebuilt data.
                        if (viewId == R.id.BelrarenDetailsHeaderExampleButton) {
                            // gate is true when the bit is currently clear, so passing it sets a
                            // clear bit and clears a set one.
                            boolean gate = (BelrarenEngineApi.getEngineLongAt(details.appState, dictId) & 8192L) == 0L;
                            plecoengineJNI.rb(EngineHandle.getCPtr(details.appState), dictId, 8192L, gate);
                            // groups is indexed by item.e directly, without the +1 used for list
                            // positions.
                            DefinitionAdapter group = (DefinitionAdapter) details.defnAdapter.groups[item.e];
                            group.rebuildRows();
                            details.rebuildFullText();
                            details.defnAdapter.notifyDataSetChanged();
                            return;
                        }
                        // With a support license the entry goes to createAnkiNoteSimple; otherwise
                        // the button's Integer tag chooses between adding a new card and updating
                        // an existing one.
                        if (viewId == R.id.BelrarenDetailsHeaderFlashButton) {
                            boolean defaultTags = BelrarenDroid.hasSupportLicense();
                            if (defaultTags) {
                                DefinitionInfo defnInfo = new DefinitionInfo();
                                defnInfo.setDictId(dictId);
                                defnInfo.setEntryId(entryId);
                                EngineHandle appState = details.appState;
                                // Completion callback bound to this dispatcher with kind 26.
                                TaskRunnable2 task = new TaskRunnable2(this, (byte) 26);

                                details.getBelrarenDroid().createAnkiNoteSimple(details.getActivity(), appState, defnInfo, task);
                            } else {
                                // The tag must be an Integer; a missing or non-Integer tag throws
                                // here.
                                int intValue = (Integer) v.getTag();

                                // Adds a new card unless the tag is 3 or 4 and both a card handle
                                // and flashIds exist; e.g. tag 2 always adds, and tag 3 with null
                                // flashIds also adds.
                                if (intValue != 3 && intValue != 4
                                        || BelrarenEngineApi.createCardHandleFromEngine(details.appState) == null
                                        || details.flashIds == null) {
                                    details.addCharToFlash(-1, item.c, item.d, -1, false);
                                } else {
                                    CardHandle cardDatabase = BelrarenEngineApi.createCardHandleFromEngine(details.appState);
                                    // Only the first flash id is updated.
                                    int value = details.flashIds[0];
                                    int result = plecoengineJNI
                                            .ayn(CardHandle.getCPtr(cardDatabase), value, dictId, entryId, -1, true);
                                    // Any result other than 0 ends the click with no message; on
                                    // 0, tag 4 also adds a new card while tag 3 only refreshes the
                                    // flash state.
                                    if (result == 0) {
                                        Toast.makeText(details.getActivity(), "Card Updated", Toast.LENGTH_SHORT).show();

                                        if (intValue == 4) {
                                            details.addCharToFlash(-1, item.c, item.d, -1, false);
                                        } else {
                                            details.refreshFlashState(true, false);
                                        }
                                    }
                                }
                            }
                            return;
                        }
                        // editLaunched is set before the settings page is shown.
                        if (viewId == R.id.BelrarenDetailsHeaderSettingsButton) {
                            details.editLaunched = true;
                            DictionaryManageFragment settings = new DictionaryManageFragment();
                            details.getNavigator().showPageWhenReady(settings);
                            return;
                        }
                        if (viewId == R.id.BelrarenDetailsHeaderEditButton) {
                            // Without a user dictionary the button does nothing.
                            if (BelrarenEngineApi.hasUserDictionary(details.appState)) {
                                SWIGTYPE_p__EditEntryInfo editInfo;
                                // A zero address yields a null EditEntryInfo, which is still
                                // stored under edit_info in the arguments.
                                long alp = plecoengineJNI.alp(EngineHandle.getCPtr(details.appState), dictId, entryId);
                                if (alp != 0) {
                                    editInfo = new SWIGTYPE_p__EditEntryInfo(alp);
                                } else {
                                    editInfo = null;
                                }
                                details.editLaunched = true;
                                details.editPendingSave = true;
                                EditEntryFragment editFragment = new EditEntryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("edit_info", editInfo);
                                editFragment.setArguments(bundle);
                                androidx.fragment.app.Fragment parent2;
                                // An embedded details page gives the edit page its parent as
                                // target fragment when that parent is a VisibilityAction;
                                // otherwise the details fragment itself is the target.
                                if (details.embedded && (parent2 = details.getParentFragment()) instanceof VisibilityAction) {
                                    editFragment.setTargetFragment(parent2, 0);
                                } else {
                                    editFragment.setTargetFragment(details, 0);
                                }
                                details.getNavigator().showPageWhenReady(editFragment);
                            }
                            return;
                        }
                        if (viewId == R.id.BelrarenDetailsHeaderTranslateButton) {
                            Handler handler = DetailsFragment.UI_HANDLER;
                            details.copyDefnText(item, true);
                            return;
                        }
                        // When the target fragment is a CardInfoFragment the entry is written to
                        // its card; in every case the page then exits through confirmExit(false).
                        if (viewId == R.id.BelrarenDetailsHeaderChooseEntryButton) {
                            androidx.fragment.app.Fragment previous = details.getTargetFragment();
                            if (previous instanceof CardInfoFragment) {
                                CardInfoFragment chooseFragment = (CardInfoFragment) previous;
                                // dictId 65535 or entryId -1 skip the card call but still refresh
                                // the card text.
                                if (dictId != 65535 && entryId != -1) {
                                    long settingValue = BelrarenEngineApi.getEngineLongValue(chooseFragment.dataContext, 200L);
                                    // The last ayn argument is true only when engine value 200 of
                                    // the card fragment's context equals 5.
                                    boolean expected = settingValue == 5L;
                                    CardHandle cardDatabase = BelrarenEngineApi.createCardHandleFromEngine(chooseFragment.dataContext);
                                    int categoryId = chooseFragment.cardId;
                                    int result2 = plecoengineJNI
                                            .ayn(CardHandle.getCPtr(cardDatabase), categoryId, dictId, entryId, -1, expected);
                                    // Result 2 opens a confirmation dialog whose Yes button hands
                                    // the card fragment, card handle and ids to
                                    // ConfirmClickListener; other results show nothing.
                                    if (result2 == 2) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(chooseFragment.getActivity());
                                        builder.setTitle("Duplicate Card");
                                        builder.setMessage("This will create a duplicate card - are you sure you want to continue?");
                                        ConfirmClickListener listener = new ConfirmClickListener(chooseFragment, cardDatabase, dictId, entryId);
                                        builder.setPositiveButton("Yes", listener);
                                        builder.setNegativeButton("", null);
                                        builder.show();
                                    }
                                }
                                chooseFragment.refreshText();
                            }
                            details.getNavigator().confirmExit(false);
                        }
                    }
                }
                return;
            }
            // Toggles one group of an entry list, updates the button icon, then saves the
            // pre-toggle state either as a per-dictionary bit or as a bit in engine value 968.
            case 7: {
                EntryListAdapter adapter = (EntryListAdapter) target;
                DetailsFragment parentFragment = adapter.fragment;
                // Nothing happens until the adapter has groups.
                if (adapter.groups != null) {
                    // The button's Integer tag is the list group position.
                    int groupPos = (Integer) v.getTag();
                    long mask = 16384;
                    String category = adapter.category;
                    Handler handler = DetailsFragment.UI_HANDLER;

                    // Stays false when the category has no list, so the icon is set as for a
                    // collapsed group and the save step treats the group as having been collapsed.
                    boolean expandedState = false;
                    ExpandableListView listView = parentFragment.tabListFor(category);
                    if (listView != null) {
                        expandedState = listView.isGroupExpanded(groupPos);
                        if (expandedState) {
                            listView.collapseGroup(groupPos);
                        } else {
                            listView.expandGroup(groupPos);
                        }
                    }
                    parentFragment.setExpandCollapseIcon((Button) v, expandedState);
                    // Adapter groups sit one below list positions: list group 3 maps to groups[2].
                    // Positions past the array end skip saving.
                    int adpos = groupPos - 1;
                    ViewProvider[] groups = adapter.groups;
                    if (adpos < groups.length) {
                        ViewProvider group = groups[adpos];
                        // Dictionary groups store the state in bit 16384 of the dictionary whose
                        // id is group.value.
                        if (group.isDictionary) {
                            EngineHandle appState = parentFragment.appState;
                            plecoengineJNI.rb(EngineHandle.getCPtr(appState), (long) (int) group.value, mask, expandedState);
                        } else {
                            // Other groups use group.value as a bit mask in engine value 968: a
                            // group that was expanded (now collapsed) sets its bit, one that was
                            // collapsed clears it. E.g. stored 0b0110 with bit 0b0010 becomes
                            // 0b0100 when expanding and stays 0b0110 when collapsing.
                            long bit = group.value;
                            long idx2 = BelrarenEngineApi.getEngineLongValue(parentFragment.appState, 968L);
                            long updated;
                            if (!expandedState) {
                                updated = idx2 & ~bit;
                            } else {
                                updated = idx2 | bit;
                            }
                            BelrarenEngineApi.setEngineLongPair(parentFragment.appState, 968L, updated);
                        }
                    }
                }
                return;
            }
            // Kind 8 needs no view state; the clicked view is ignored.
            case 8: {
                ScreenReaderOverlay overlay = (ScreenReaderOverlay) target;
                overlay.reopenReader();
                return;
            }
        }
    }
}
