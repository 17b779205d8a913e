package unnamed;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.internal.NavigationMenuItemView;
import com.belraren.chinesesystem.DefnGroup;
import com.belraren.chinesesystem.DetailItemHeaderView;
import com.belraren.chinesesystem.BelrarenDefnItem;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__EditEntryInfo;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class ClickDispatcher implements View.OnClickListener {
    public final byte kind;
    public final Object target;

    public ClickDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // kind selects which of the merged click handlers runs
        switch (kind) {
            case 0:
                ((p1) target).a();
                return;
            case 1: {
                yn0 toggle = (yn0) target;
                if (toggle.e) {
                    toggle.i();
                }
                return;
            }
            case 2: {
                l2 holder = (l2) target;
                holder.v.obtainMessage(1, holder.b).sendToTarget();
                return;
            }
            case 3: {
                com.google.android.material.datepicker.k picker = (com.google.android.material.datepicker.k) target;
                int currentMode = picker.e0;
                if (currentMode == 2) {
                    picker.D1(1);
                } else if (currentMode == 1) {
                    picker.D1(2);
                }
                picker.E1(picker.J);
                return;
            }
            case 4: {
                bc0 menuItem = ((ub) v).J;
                se0 presenter = (se0) target;
                boolean flag = presenter.N.a.s(menuItem, presenter.M, 0);
                if (menuItem != null && menuItem.isCheckable()) {
                    if (!flag || menuItem.isChecked()) {
                        presenter.i(menuItem);
                    }
                }
                return;
            }
            case 5: {
                NavigationMenuItemView itemView = (NavigationMenuItemView) v;
                gf0 menuView = (gf0) target;
                ye0 iconListener = menuView.g;
                if (iconListener != null) {
                    iconListener.e = true;
                }
                bc0 menuItem = itemView.D;
                boolean result = menuView.e.s(menuItem, menuView, 0);
                int navId;
                if (menuItem != null && menuItem.isCheckable() && result) {
                    menuView.g.h(menuItem);
                    navId = 1;
                } else {
                    navId = 0;
                }
                ye0 iconListener2 = menuView.g;
                if (iconListener2 != null) {
                    iconListener2.e = false;
                }
                if (navId != 0) {
                    menuView.c(false);
                }
                return;
            }
            case 6: {
                CollapseBehavior defaultHandling = CollapseBehavior.REMEMBER_OPEN_FIRST;
                EntryDetailsFragment details = (EntryDetailsFragment) target;
                ViewParent parent = v.getParent();
                if (parent instanceof DetailItemHeaderView) {
                    DetailItemHeaderView view = (DetailItemHeaderView) parent;
                    Object tag = view.getTag();
                    if (tag instanceof BelrarenDefnItem) {
                        BelrarenDefnItem item = (BelrarenDefnItem) tag;
                        int entryId = item.entryId;
                        int dictId = item.dictId;
                        int viewId = v.getId();
                        if (viewId == R.id.BelrarenDetailsHeaderCollapseButton) {
                            Handler handler = EntryDetailsFragment.UI_HANDLER;
                            ExpandableListView listView = details.tabListFor(details.currentTab);
                            if (listView != null) {
                                boolean groupExpanded = listView.isGroupExpanded(item.groupIndex + 1);
                                int pairA = item.groupIndex;
                                if (groupExpanded) {
                                    listView.collapseGroup(pairA + 1);
                                } else {
                                    listView.expandGroup(pairA + 1);
                                }
                                details.bindItemHeader(view);
                                CollapseBehavior menuNumber;
                                try {
                                    long longA = BelrarenEngineApi.getEngineLongValue(details.appState, 969L);
                                    menuNumber = CollapseBehavior.fromValue((int) longA);
                                } catch (IllegalArgumentException e) {
                                    menuNumber = defaultHandling;
                                }
                                if (menuNumber == CollapseBehavior.REMEMBER || menuNumber == defaultHandling) {
                                    plecoengineJNI.rb(EngineHandle.getCPtr(details.appState), dictId, 4096L, groupExpanded);
                                }
                                return;
                            }
                            return;
                        }
                        if (viewId == R.id.BelrarenDetailsHeaderExampleButton) {
                            boolean gate = (BelrarenEngineApi.getEngineLongAt(details.appState, dictId) & 8192L) == 0L;
                            plecoengineJNI.rb(EngineHandle.getCPtr(details.appState), dictId, 8192L, gate);
                            DefnGroup group = (DefnGroup) details.defnAdapter.groups[item.groupIndex];
                            group.rebuildRows();
                            details.rebuildFullText();
                            details.defnAdapter.notifyDataSetChanged();
                            return;
                        }
                        if (viewId == R.id.BelrarenDetailsHeaderFlashButton) {
                            boolean defaultTags = BelrarenDroid.hasSupportLicense();
                            if (defaultTags) {
                                DefinitionInfo defnInfo = new DefinitionInfo();
                                defnInfo.setDictId(dictId);
                                defnInfo.setEntryId(entryId);
                                EngineHandle appState = details.appState;
                                TaskRunnable2 task = new TaskRunnable2(this, (byte) 26);

                                details.getDroid().addFlashAddedIcon(details.getActivity(), appState, defnInfo, task);
                            } else {
                                int intValue = (Integer) v.getTag();

                                if (intValue != 3 && intValue != 4
                                        || BelrarenEngineApi.createCardHandleFromEngine(details.appState) == null
                                        || details.flashCategoryIds == null) {
                                    details.addCharToFlash(-1, item.dictId, item.entryId, -1, false);
                                } else {
                                    CardHandle cardDatabase = BelrarenEngineApi.createCardHandleFromEngine(details.appState);
                                    int value = details.flashCategoryIds[0];
                                    int result = plecoengineJNI
                                            .ayn(CardHandle.getCPtr(cardDatabase), value, dictId, entryId, -1, true);
                                    if (result == 0) {
                                        Toast.makeText(details.getActivity(), "Card Updated", Toast.LENGTH_SHORT).show();

                                        if (intValue == 4) {
                                            details.addCharToFlash(-1, item.dictId, item.entryId, -1, false);
                                        } else {
                                            details.refreshFlashState(true, false);
                                        }
                                    }
                                }
                            }
                            return;
                        }
                        if (viewId == R.id.BelrarenDetailsHeaderSettingsButton) {
                            details.childScreenOpened = true;
                            HeaderSettingsFragment settings = new HeaderSettingsFragment();
                            details.getNavigator().showPageWhenReady(settings);
                            return;
                        }
                        if (viewId == R.id.BelrarenDetailsHeaderEditButton) {
                            if (BelrarenEngineApi.hasUserDictionary(details.appState)) {
                                SWIGTYPE_p__EditEntryInfo editInfo;
                                long alp = plecoengineJNI.alp(EngineHandle.getCPtr(details.appState), dictId, entryId);
                                if (alp != 0) {
                                    editInfo = new SWIGTYPE_p__EditEntryInfo(alp);
                                } else {
                                    editInfo = null;
                                }
                                details.childScreenOpened = true;
                                details.editScreenOpened = true;
                                EditEntryFragment editFragment = new EditEntryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("edit_info", editInfo);
                                editFragment.setArguments(bundle);
                                androidx.fragment.app.Fragment parent2;
                                if (details.embeddedMode && (parent2 = details.x) instanceof EditEntryTarget) {
                                    editFragment.setTargetFragment(parent2, 0);
                                } else {
                                    editFragment.setTargetFragment(details, 0);
                                }
                                details.getNavigator().showPageWhenReady(editFragment);
                            }
                            return;
                        }
                        if (viewId == R.id.BelrarenDetailsHeaderTranslateButton) {
                            Handler handler = EntryDetailsFragment.UI_HANDLER;
                            details.translateItem(item, true);
                            return;
                        }
                        if (viewId == R.id.BelrarenDetailsHeaderChooseEntryButton) {
                            androidx.fragment.app.Fragment previous = details.getPreviousFragment(true);
                            if (previous instanceof ChooseEntryFragment) {
                                ChooseEntryFragment chooseFragment = (ChooseEntryFragment) previous;
                                if (dictId != 65535 && entryId != -1) {
                                    long settingValue = BelrarenEngineApi.getEngineLongValue(chooseFragment.appState, 200L);
                                    boolean expected = settingValue == 5L;
                                    CardHandle cardDatabase = BelrarenEngineApi.createCardHandleFromEngine(chooseFragment.appState);
                                    int categoryId = chooseFragment.categoryId;
                                    int result2 = plecoengineJNI
                                            .ayn(CardHandle.getCPtr(cardDatabase), categoryId, dictId, entryId, -1, expected);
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
                                chooseFragment.onEntryChosen();
                            }
                            details.getNavigator().confirmExit(false);
                        }
                    }
                }
                return;
            }
            case 7: {
                EntryListAdapter adapter = (EntryListAdapter) target;
                EntryDetailsFragment parentFragment = adapter.fragment;
                if (adapter.sections != null) {
                    int groupPos = (Integer) v.getTag();
                    long mask = 16384;
                    String category = adapter.tabKey;
                    Handler handler = EntryDetailsFragment.UI_HANDLER;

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
                    int adpos = groupPos - 1;
                    ListSection[] groups = adapter.sections;
                    if (adpos < groups.length) {
                        ListSection group = groups[adpos];
                        if (group.isDictionary) {
                            EngineHandle appState = parentFragment.appState;
                            plecoengineJNI.rb(EngineHandle.getCPtr(appState), (long) (int) group.value, mask, expandedState);
                        } else {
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
            case 8: {
                ScreenReaderOverlay overlay = (ScreenReaderOverlay) target;
                overlay.reopenReader();
                return;
            }
            default: {
                Toolbar toolbarRef = (Toolbar) target;
                androidx.appcompat.widget.j menu = toolbarRef.O;
                bc0 item = menu == null ? null : menu.d;
                if (item != null) {
                    item.collapseActionView();
                }
                return;
            }
        }
    }
}
