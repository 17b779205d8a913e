/*
 * Shows one flashcard's details on three pager tabs (definition text, categories, statistics) and
 * lets the user edit, convert, delete, reprioritise or re-categorise it through native engine
 * calls. The card comes from the fragment arguments, either directly by id or as a position in a
 * parcelled card list, and the menu arrows move that position to swap the shown card. initTabView
 * inflates each tab's view lazily, and each refresh method does nothing until its view exists, so
 * navigation and actions can call all three refreshers without checking which tabs are built. Most
 * actions build a fresh card handle from the engine context, make a native call, then refresh the
 * affected tab; actions that open an edit page set pendingReload so onResume redraws the text. The
 * chosen tab is saved to preferences on pause and restored when the view is created.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.FlashBigCardList;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public class CardInfoFragment extends BaseFragment implements View.OnClickListener, CategoryChooserCallback, AdapterView.OnItemClickListener {
    public ViewPager pager;

    /**
     * Card currently shown; reassigned whenever the list position moves, and passed to each native
     * per-card call.
     */
    public int cardId;
    /**
     * Non-null only when the arguments carried a card list; listPosition then indexes it and the
     * menu arrows can step through it.
     */
    public FlashBigCardList cardList;
    public int listPosition;
    /**
     * Set when an edit page is opened so onResume refreshes the text once after returning.
     */
    public boolean pendingReload;
    public boolean showDeleteButton;
    public boolean informInsteadOfDelete;
    /**
     * Read once in onCreate from the native axe call and reused by the stats, exclusion and
     * scorefile calls.
     */
    public int dictEntryId;
    /**
     * Category passed in by the caller, -1 when absent; the categories adapter and the -13 list
     * item use it.
     */
    public int relevantCategory;
    public EngineHandle dataContext;

    public MenuItem prevEntryItem;
    public MenuItem nextEntryItem;
    public Button textTabButton;
    public Button catsTabButton;
    public Button statsTabButton;

    public View rootView;
    /**
     * Cached tab contents; they stay null until initTabView inflates them, and the refresh methods
     * check them to skip work.
     */
    public View textView;
    public View catsView;
    public View statsView;

    public TextView definitionText;
    public Button changeDictButton;
    public Button editCustomButton;
    public Button convertCustomButton;
    public Button convertDictButton;
    public Button convertUserButton;
    public Button deleteButton;
    public Button restoreDormantButton;
    public Button deleteDormantButton;

    public ListView catsList;
    public BaseListAdapter catsAdapter;

    public TextView statsDetailsLabel;
    public Button priorityButton;
    public Button resetButton;
    public Button excludeButton;
    public Button unexcludeButton;
    public Button poolButton;
    public Button noPoolButton;
    public Button scorefileButton;

    /**
     * Labels from OptionEntry.labelsOf(priorityOptions) fill the priority dialog opened from the
     * stats tab.
     */
    public final OptionEntry[] priorityOptions = new OptionEntry[] {
            new OptionEntry("1 (very high)", 2L, 0L),
            new OptionEntry("2 (high)", 1L, 0L),
            new OptionEntry("3 (normal)", 0L, 0L),
            new OptionEntry("", 3L, 0L),
            new OptionEntry("", 4L, 0L)};

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The engine is looked up through the application object; with no engine the method
        // returns before reading any arguments, so cardId and the other fields keep their
        // defaults.
        this.dataContext = ((BelrarenDroid) this.getActivity().getApplicationContext()).getEngine(this.getActivity());
        if (this.dataContext == null) {
            return;
        }

        Bundle args = this.getArguments();
        this.cardList = (FlashBigCardList) args.getParcelable("com.belraren.chinesesystem.parcel.cardlist");
        // With a card list the id is looked up at the given position; without one the id is read
        // directly from the arguments.
        if (this.cardList != null) {
            this.listPosition = args.getInt("com.belraren.chinesesystem.parcel.cardlistpos");
            this.cardId = BelrarenEngineApi.getBigCardListInt(cardList, listPosition);
        } else {
            this.cardId = args.getInt("com.belraren.chinesesystem.parcel.cardid");
        }

        // informInsteadOfDelete is only read when the delete button is requested, so otherwise it
        // stays false.
        if (args.getBoolean("show_delete_button")) {
            showDeleteButton = true;
            if (args.getBoolean("inform_but_dont_delete"))
                informInsteadOfDelete = true;
        }

        relevantCategory = args.getInt("com.belraren.chinesesystem.parcel.relevantcat", -1);
        // -3 is folded into the same -1 used for a missing argument; for example, an argument of
        // -3 leaves relevantCategory at -1.
        if (relevantCategory == -3) relevantCategory = -1;

        // This handle is built only to read dictEntryId; the other methods build their own handles
        // rather than keeping one.
        CardHandle cardHandle = BelrarenEngineApi.createCardHandleFromEngine(this.dataContext);
        dictEntryId = plecoengineJNI.axe(CardHandle.getCPtr(cardHandle));
        setHasOptionsMenu(true); // Set fragment to use options menu
    }

    @Override // Called with the categories picked
    public final void onCategoriesChosen(String pickerType, int[] takenItems, String extraId) {
        // Only the first chosen id is used, so the callback needs a non-empty array;
        // applyScorefile also redraws the categories tab.
        applyScorefile(takenItems[0]);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.cardinfo, menu);
        // updateNavArrows does nothing until both items are stored, so it is called again once
        // they exist.
        prevEntryItem = menu.findItem(R.id.CardInfoMenuPrevEntry);
        nextEntryItem = menu.findItem(R.id.CardInfoMenuNextEntry);
        updateNavArrows();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent; the pager adapter receives this fragment, and the
        // three tab buttons share it as their click listener.
        rootView = inflater.inflate(R.layout.cardinfo, null);
        this.pager = (ViewPager) rootView.findViewById(R.id.CardInfoPager);
        pager.setAdapter(new TabPagerAdapter(this));
        // page change callback
        this.pager.setOnPageChangeListener(new PageChangeListener(this, (byte) 1));
        applyTheme(rootView.findViewById(R.id.CardInfoTabs));
        textTabButton = (Button) rootView.findViewById(R.id.CardInfoTextTabButton);
        catsTabButton = (Button) rootView.findViewById(R.id.CardInfoCatsTabButton);
        statsTabButton = (Button) rootView.findViewById(R.id.CardInfoStatsTabButton);
        textTabButton.setOnClickListener(this);
        catsTabButton.setOnClickListener(this);
        statsTabButton.setOnClickListener(this);
        // Clearing the caches makes initTabView inflate fresh tab views for this new root, and the
        // refresh methods skip their work until it does.
        textView = null;
        catsView = null;
        statsView = null;
        SharedPreferences prefs = getActivity().getSharedPreferences("card_info", 0);
        // Falls back to the text tab when preferences are unavailable or no tab has been saved
        // yet.
        String tab = prefs != null ? prefs.getString("last_tab", "text") : "text";
        selectTab(tab);
        updateNavArrows();
        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (cardList != null) {
            if (item.getItemId() == R.id.CardInfoMenuPrevEntry) {
                // The pre-decrement moves the position before the lookup so listPosition and
                // cardId stay in step; at position 0 nothing happens and the item falls through to
                // the later checks, which return false.
                if (listPosition > 0) {
                    cardId = BelrarenEngineApi.getBigCardListInt(cardList, --this.listPosition);
                    // All three refreshers run; any whose tab has not been inflated returns at
                    // once.
                    refreshText();
                    refreshCats();
                    refreshStats();
                    updateNavArrows();
                    return true;
                }
            } else if (item.getItemId() == R.id.CardInfoMenuNextEntry) {
                // The upper bound is the aqw value for this list minus one; for example, if aqw
                // gives 5, the next arrow works from positions 0 to 3 and stops at 4.
                if (listPosition < plecoengineJNI.aqw(cardList.swigCPtr, cardList) - 1) {
                    cardId = BelrarenEngineApi.getBigCardListInt(cardList, ++this.listPosition);
                    refreshText();
                    refreshCats();
                    refreshStats();
                    updateNavArrows();
                    return true;
                }
            }
        }

        if (item.getItemId() == R.id.CardInfoMenuJumpDict) {
            // With no card handle the menu item is not consumed.
            CardHandle cardHandle = BelrarenEngineApi.createCardHandleFromEngine(this.dataContext);
            if (cardHandle == null) {
                return false;
            }
            SWIGTYPE_p__BelrarenMiniView miniView = BelrarenEngineApi.getCardMiniView(cardHandle, cardId);
            if (miniView != null) {
                // The mini view is flushed before it is parcelled for the details page, and this
                // fragment is set as that page's target.
                BelrarenEngineApi.miniViewFlush(miniView);
                DetailsFragment details = new DetailsFragment();
                Bundle args = new Bundle();
                args.putParcelable("com.belraren.chinesesystem.parcel.miniview", miniView);
                details.setArguments(args);
                details.setTargetFragment(CardInfoFragment.this, 0);
                navigator.showPageWhenReady(details);
            } else {
                BelrarenDroid.showCharSequenceDialog(this.getActivity(), "Can't Jump", "No dictionary entries were found that match this card.");
            }
            return true;
        } else if (item.getItemId() == R.id.CardInfoMenuPlayAudio) {
            // Hands the current card id to openEntryFromActivity.
            this.getBelrarenDroid().openEntryFromActivity(this.getActivity(), cardId);
            return true;
        }

        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        SharedPreferences.Editor editor = this.getActivity().getSharedPreferences("card_info", 0).edit();
        // index of the page being shown
        int currentTab = this.pager.getCurrentItem();
        String tabName;
        // This index-to-name mapping mirrors selectTab; any index other than 1 or 2 is saved as
        // text.
        if (currentTab == 1) {
            tabName = "cats";
        } else if (currentTab == 2) {
            tabName = "stats";
        } else {
            tabName = "text";
        }
        // commit writes synchronously, so the tab is stored before onPause returns.
        editor.putString("last_tab", tabName).commit();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only the text tab is redrawn, and only once for each flagged return.
        if (this.pendingReload) {
            refreshText();
            this.pendingReload = false;
        }
    }

    @Override
    public final void onClick(View source) {
        if (source == null) {
            return;
        }

        // One handle is created up front and shared by every branch, including the dialog
        // listeners that receive it.
        CardHandle cardHandle = BelrarenEngineApi.createCardHandleFromEngine(this.dataContext);
        if (source == convertCustomButton || source == editCustomButton) {
            EditEntryFragment newFragment = new EditEntryFragment();
            Bundle args = new Bundle();
            // The edit page gets the card id, plus a show_cantonese flag when the engine reports
            // Cantonese enabled; pendingReload makes the text refresh when this fragment resumes.
            args.putInt("card_id", cardId);
            if (BelrarenEngineApi.isCantoneseEnabled(this.dataContext))
                args.putBoolean("show_cantonese", true);
            newFragment.setArguments(args);
            navigator.showPageWhenReady(newFragment);
            this.pendingReload = true;
        } else {
            if (source == convertUserButton) {
                // After the native ayr call on this card, the text is refreshed so the button
                // visibility is recomputed for the card's new state.
                plecoengineJNI.ayr(CardHandle.getCPtr(cardHandle), cardId);
                refreshText();
                return;
            }

            if (source == convertDictButton || source == changeDictButton) {
                // Both buttons open the details page with select_new_entry set; when no mini view
                // exists, only convertDictButton shows an error and changeDictButton does nothing.
                SWIGTYPE_p__BelrarenMiniView miniView = BelrarenEngineApi.getCardMiniView(cardHandle, cardId);
                if (miniView != null) {
                    BelrarenEngineApi.miniViewFlush(miniView);
                    DetailsFragment details = new DetailsFragment();
                    Bundle args = new Bundle();
                    args.putParcelable("com.belraren.chinesesystem.parcel.miniview", miniView);
                    args.putBoolean("select_new_entry", true);
                    details.setArguments(args);
                    details.setTargetFragment(CardInfoFragment.this, 0);
                    navigator.showPageWhenReady(details);
                } else if (source == convertDictButton) {
                    BelrarenDroid.showCharSequenceDialog(this.getActivity(), "Can't Convert", "No dictionary entries were found that match this card.");
                }
            } else if (source == this.deleteButton) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                builder.setTitle("Delete Card?");
                builder.setMessage("Are you sure you want to delete this card?");
                // The dialog listeners share one class and are told apart by a byte tag: 0 here, 1
                // for the scorefile list, 2 for priority and 3 for reset; each receives the same
                // card handle.
                builder.setPositiveButton("Yes", new ReaderDialogClickListener(this, cardHandle, (byte) 0));
                builder.setNegativeButton("", null);
                builder.create().show();
                return;
            } else if (source == this.restoreDormantButton) {
                // Restoring or deleting a dormant card calls native code and then refreshes the
                // text, which decides again whether the dormant buttons stay visible.
                plecoengineJNI.azc(CardHandle.getCPtr(cardHandle), cardId);
                refreshText();
                return;
            } else if (source == this.deleteDormantButton) {
                plecoengineJNI.azd(CardHandle.getCPtr(cardHandle), cardId);
                refreshText();
                return;
            } else if (source == scorefileButton) {
                CharSequence[] scoreOptions = OptionEntry.scoreFileNames(cardHandle, false);
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                builder.setTitle("Choose Scorefile");
                builder.setItems(scoreOptions, new ReaderDialogClickListener(this, cardHandle, (byte) 1));
                builder.create().show();
                return;
            } else if (source == priorityButton) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                builder.setTitle("Choose Priority");
                builder.setItems(OptionEntry.labelsOf(priorityOptions), new ReaderDialogClickListener(this, cardHandle, (byte) 2));
                builder.create().show();
                return;
            } else if (source == resetButton) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                builder.setTitle("Reset statistics");
                builder.setMessage("Reset all statistics to their default values?");
                builder.setPositiveButton("Yes", new ReaderDialogClickListener(this, cardHandle, (byte) 3));
                builder.setNegativeButton("", null);
                builder.create().show();
                return;
            } else if (source == excludeButton) {
                // The exclusion and pool buttons all call axl with different codes and then
                // refresh the stats, where refreshStats decides which of these buttons remain
                // visible.
                plecoengineJNI.axl(CardHandle.getCPtr(cardHandle), dictEntryId, cardId, 6);
                refreshStats();
                return;
            } else if (source == unexcludeButton) {
                plecoengineJNI.axl(CardHandle.getCPtr(cardHandle), dictEntryId, cardId, 8);
                refreshStats();
                return;
            } else if (source == poolButton) {
                plecoengineJNI.axl(CardHandle.getCPtr(cardHandle), dictEntryId, cardId, 5);
                refreshStats();
                return;
            } else if (source == noPoolButton) {
                plecoengineJNI.axl(CardHandle.getCPtr(cardHandle), dictEntryId, cardId, 7);
                refreshStats();
                return;
            } else if (source == textTabButton) {
                // The tab buttons go through selectTab, which moves the pager and updates the
                // selection state.
                selectTab("text");
                return;
            } else if (source == catsTabButton) {
                selectTab("cats");
                return;
            } else if (source == statsTabButton) {
                selectTab("stats");
                return;
            }


        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Item ids act as commands: -12 opens the category picker, -13 applies relevantCategory,
        // and any positive id is a category of this card; 0 and other negative ids are ignored.
        if (id == -12L) {
            CategoryPickerFragment categoryPicker = new CategoryPickerFragment();
            Bundle args = new Bundle();
            args.putBoolean("categorySkipRoot", true);
            categoryPicker.setArguments(args);
            // Targeting this fragment gives the picker a path back to it; onCategoriesChosen is
            // this fragment's side of that callback.
            categoryPicker.setTargetFragment(CardInfoFragment.this, 0);
            navigator.showPageWhenReady(categoryPicker);
        } else if (id == -13L) {
            applyScorefile(relevantCategory);
        } else if (id > 0L) {
            CardHandle cardHandle = BelrarenEngineApi.createCardHandleFromEngine(this.dataContext);
            // The string Dw returns for this id is quoted in the confirmation, and
            // RemoveCategoryListener receives the handle and the id.
            String categoryName = plecoengineJNI.Dw(CardHandle.getCPtr(cardHandle), (int) id);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setTitle("Remove from category");
            dialogBuilder.setMessage("Are you sure you want to remove this card from category \"" + categoryName + "\"?");
            dialogBuilder.setPositiveButton("Yes", new RemoveCategoryListener(CardInfoFragment.this, cardHandle, id));
            dialogBuilder.setNegativeButton("", null);
            dialogBuilder.show();
        }
    }

    public final void updateNavArrows() {
        // Both menu items must exist; before onCreateOptionsMenu stores them this does nothing.
        if (prevEntryItem != null && nextEntryItem != null) {
            // Alpha 255 marks a usable arrow and 85 a dimmed one; the bounds match
            // onOptionsItemSelected, so with no card list both arrows are dimmed. Only the icon
            // fades, and the item itself stays enabled.
            prevEntryItem.getIcon().setAlpha(cardList != null && listPosition > 0 ? 255 : 85);
            nextEntryItem.getIcon().setAlpha(cardList != null
                    && listPosition < plecoengineJNI.aqw(cardList.swigCPtr, cardList) - 1 ? 255 : 85);
        }
    }

    public final void selectTab(String tabStr) {
        int tabNumber = 0;
        // Unknown names map to tab 0; for example, "foo" selects the text tab.
        if (!tabStr.equals("text")) {
            if (tabStr.equals("cats")) {
                tabNumber = 1;
            } else if (tabStr.equals("stats")) {
                tabNumber = 2;
            }
        }
        // show the page of that tab
        pager.setCurrentItem(tabNumber);
        updateTabButtons(tabNumber);
    }

    /**
     * The index is converted back to a name so exactly one of the three buttons is selected; for
     * example, 2 selects only the stats button.
     */
    public final void updateTabButtons(int tabNumber) {
        String tabName;
        if (tabNumber == 1) {
            tabName = "cats";
        } else if (tabNumber == 2) {
            tabName = "stats";
        } else {
            tabName = "text";
        }
        textTabButton.setSelected(tabName.equals("text"));
        catsTabButton.setSelected(tabName.equals("cats"));
        statsTabButton.setSelected(tabName.equals("stats"));
    }

    /**
     * Each view is inflated and wired at most once per root view, but its refresh runs on every
     * call, so repeated calls just redraw.
     */
    public final void initTabView(String tabName) {
        if (tabName.equals("text")) {
            if (this.textView == null) {
                this.textView = LayoutInflater.from(this.getActivity()).inflate(R.layout.cardinfo_text, null);
                this.definitionText = (TextView) this.textView.findViewById(R.id.CardInfoTextDictionaryDefn);
                this.definitionText.setTypeface(BelrarenDroid.getRegularTypeface());
                // Text size is read from engine value 92 in unit 1, which Android treats as
                // density-independent pixels.
                this.definitionText.setTextSize(1, BelrarenEngineApi.getEngineLongValue(this.dataContext, 92L));
                this.changeDictButton = (Button) this.textView.findViewById(R.id.CardInfoTextChangeDictButton);
                this.editCustomButton = (Button) this.textView.findViewById(R.id.CardInfoTextEditCustomButton);
                this.convertCustomButton = (Button) this.textView.findViewById(R.id.CardInfoTextConvertCustomButton);
                this.convertDictButton = (Button) this.textView.findViewById(R.id.CardInfoTextConvertDictButton);
                this.convertUserButton = (Button) this.textView.findViewById(R.id.CardInfoTextConvertUserButton);
                this.restoreDormantButton = (Button) this.textView.findViewById(R.id.CardInfoTextRestoreDormantButton);
                this.deleteDormantButton = (Button) this.textView.findViewById(R.id.CardInfoTextDeleteDormantButton);
                this.changeDictButton.setOnClickListener(this);
                this.editCustomButton.setOnClickListener(this);
                this.convertCustomButton.setOnClickListener(this);
                this.convertDictButton.setOnClickListener(this);
                this.convertUserButton.setOnClickListener(this);
                this.restoreDormantButton.setOnClickListener(this);
                this.deleteDormantButton.setOnClickListener(this);
                this.deleteButton = (Button) this.textView.findViewById(R.id.CardInfoTextDeleteButton);
                this.deleteButton.setOnClickListener(this);
                // The delete button is only ever made visible here; when it is not requested it
                // keeps the layout's own visibility.
                if (showDeleteButton) {
                    this.deleteButton.setVisibility(View.VISIBLE);
                }
            }

            this.refreshText();
            return;
        }
        if (tabName.equals("cats")) {
            if (this.catsView == null) {
                this.catsView = LayoutInflater.from(this.getActivity()).inflate(R.layout.cardinfo_cats, null);
                this.catsList = (ListView) this.catsView.findViewById(R.id.CardInfoCatsList);
                this.catsList.setSelector(BelrarenDroid.createPressedFocusDrawable());
                // The adapter holds this fragment and is fed category ids later by refreshCats.
                this.catsAdapter = new BaseListAdapter(this, this.getActivity());
                this.catsList.setAdapter(this.catsAdapter);
                this.catsList.setOnItemClickListener(this);
            }

            this.refreshCats();
            return;
        }
        if (tabName.equals("stats")) {
            if (this.statsView == null) {
                this.statsView = LayoutInflater.from(this.getActivity()).inflate(R.layout.cardinfo_stats, null);
                this.statsDetailsLabel = (TextView) this.statsView.findViewById(R.id.CardInfoStatsDetailsLabel);
                this.priorityButton = (Button) this.statsView.findViewById(R.id.CardInfoStatsPriorityButton);
                this.resetButton = (Button) this.statsView.findViewById(R.id.CardInfoStatsResetButton);
                this.excludeButton = (Button) this.statsView.findViewById(R.id.CardInfoStatsExcludeButton);
                this.unexcludeButton = (Button) this.statsView.findViewById(R.id.CardInfoStatsUnexcludeButton);
                this.poolButton = (Button) this.statsView.findViewById(R.id.CardInfoStatsPoolButton);
                this.noPoolButton = (Button) this.statsView.findViewById(R.id.CardInfoStatsNoPoolButton);
                this.scorefileButton = (Button) this.statsView.findViewById(R.id.CardInfoStatsScorefileButton);
                this.priorityButton.setOnClickListener(this);
                this.resetButton.setOnClickListener(this);
                this.excludeButton.setOnClickListener(this);
                this.unexcludeButton.setOnClickListener(this);
                this.poolButton.setOnClickListener(this);
                this.noPoolButton.setOnClickListener(this);
                this.scorefileButton.setOnClickListener(this);
            }

            this.refreshStats();
        }
    }

    public final void refreshText() {
        if (textView == null) return;

        NativeBuffer buffer = BelrarenEngineApi.createBuffer();
        CardHandle cardHandle = BelrarenEngineApi.createCardHandleFromEngine(this.dataContext);
        // The definition is only replaced when bax returns 0; otherwise the previous text stays.
        if (plecoengineJNI.bax(CardHandle.getCPtr(cardHandle), cardId, NativeBuffer.getCPtr(buffer)) == 0) {
            // Line height in unscaled units; for example, a 36 px text size with textScale 1.5
            // gives 24.
            int lineHeight = (int) (this.definitionText.getTextSize() / BelrarenDroid.textScale);
            String text = BelrarenEngineApi.getBufferString(buffer);
            text = text.replaceAll("", "");
            this.definitionText.setText(BelrarenDroid.formatText(this.getBelrarenDroid(), text, lineHeight));
        }

        // The buffer is released on both paths, after its string has been read.
        BelrarenEngineApi.releaseBuffer(buffer);
        boolean isCustom = plecoengineJNI.ayy(CardHandle.getCPtr(cardHandle), cardId);
        // Dormancy is only queried for cards that are not custom, so a custom card never shows the
        // dormant buttons.
        boolean isDormant = false;
        if (!isCustom)
            isDormant = plecoengineJNI.azb(CardHandle.getCPtr(cardHandle), cardId);
        // Visibility 0 is VISIBLE and 8 is GONE: custom cards show edit, convert-to-dictionary
        // and, with a user dictionary, convert-user, while other cards show change-dictionary and
        // convert-to-custom.
        this.convertCustomButton.setVisibility(isCustom ? 8 : 0);
        this.changeDictButton.setVisibility(isCustom ? 8 : 0);
        this.restoreDormantButton.setVisibility(isDormant ? 0 : 8);
        this.deleteDormantButton.setVisibility(isDormant ? 0 : 8);
        this.convertDictButton.setVisibility(isCustom ? 0 : 8);
        this.convertUserButton.setVisibility(isCustom && BelrarenEngineApi.hasUserDictionary(this.dataContext) ? 0 : 8);
        this.editCustomButton.setVisibility(isCustom ? 0 : 8);
    }

    public final void refreshCats() {
        if (catsView == null) return;

        CardHandle cardHandle = BelrarenEngineApi.createCardHandleFromEngine(this.dataContext);
        int[] catIds = plecoengineJNI.Dv(CardHandle.getCPtr(cardHandle), cardId);
        // A null array becomes an empty one so the adapter shows no categories rather than a stale
        // list.
        if (catIds == null)
            catIds = new int[0];

        // The adapter reads these fields, so both must be set before notifyDataSetChanged.
        catsAdapter.categoryIds = catIds;
        catsAdapter.relevantCategory = relevantCategory;
        catsAdapter.notifyDataSetChanged();
    }

    public final void refreshStats() {
        if (this.statsView == null) return;

        CardHandle cardHandle = BelrarenEngineApi.createCardHandleFromEngine(this.dataContext);
        // The native stats array is indexed 0 to 6 below, so it must hold at least seven entries.
        String[] stats = plecoengineJNI.Du(CardHandle.getCPtr(cardHandle), this.dictEntryId, cardId, new int[0]);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        spannableBuilder.append("Created: ");
        // StyleSpan(1) is bold; this first span covers "Created:" without its trailing space.
        spannableBuilder.setSpan(new StyleSpan(1), 0, spannableBuilder.length() - 1, 0);
        spannableBuilder.append(stats[0]);
        int position = spannableBuilder.length();
        spannableBuilder.append("\nModified: ");
        // Each later span starts at position + 1 to skip the newline and ends at length - 1 to
        // skip the trailing space; for example, after "Created: x" (10 chars), appending a newline
        // plus "Modified: " brings the length to 21, and the span from 11 to 20 covers exactly
        // "Modified:".
        spannableBuilder.setSpan(new StyleSpan(1), position + 1, spannableBuilder.length() - 1, 0);
        spannableBuilder.append(stats[1]);
        position = spannableBuilder.length();
        spannableBuilder.append("\nReviewed: ");
        spannableBuilder.setSpan(new StyleSpan(1), position + 1, spannableBuilder.length() - 1, 0);
        spannableBuilder.append(stats[2]);
        position = spannableBuilder.length();
        spannableBuilder.append("\nScore: ");
        spannableBuilder.setSpan(new StyleSpan(1), position + 1, spannableBuilder.length() - 1, 0);
        spannableBuilder.append(stats[3]);
        position = spannableBuilder.length();
        spannableBuilder.append("\nDifficulty: ");
        spannableBuilder.setSpan(new StyleSpan(1), position + 1, spannableBuilder.length() - 1, 0);
        spannableBuilder.append(stats[4]);
        position = spannableBuilder.length();
        spannableBuilder.append("\nRecord: ");
        spannableBuilder.setSpan(new StyleSpan(1), position + 1, spannableBuilder.length() - 1, 0);
        spannableBuilder.append(stats[5]);
        position = spannableBuilder.length();
        spannableBuilder.append("\nHistory: ");
        spannableBuilder.setSpan(new StyleSpan(1), position + 1, spannableBuilder.length() - 1, 0);
        spannableBuilder.append(stats[6]);
        statsDetailsLabel.setText(spannableBuilder);

        // The priority button's text is the Dt result for this card.
        priorityButton.setText(plecoengineJNI.Dt(CardHandle.getCPtr(cardHandle), this.dictEntryId, cardId, 26));
        int showExcludeStatus = plecoengineJNI.axm(CardHandle.getCPtr(cardHandle), this.dictEntryId, cardId);
        boolean showAddToPool = plecoengineJNI.axn(CardHandle.getCPtr(cardHandle), this.dictEntryId, cardId);
        // Status 2 swaps exclude for unexclude. The pool pair depends on showAddToPool and status
        // 1: with showAddToPool true, status 1 shows noPool and any other status shows pool; with
        // it false, neither appears.
        this.excludeButton.setVisibility(showExcludeStatus != 2 ? 0 : 8);
        this.unexcludeButton.setVisibility(showExcludeStatus == 2 ? 0 : 8);
        this.poolButton.setVisibility(showAddToPool && showExcludeStatus != 1 ? 0 : 8);
        this.noPoolButton.setVisibility(!showAddToPool || showExcludeStatus != 1 ? 8 : 0);
        // The scorefile button shows the getCardString text for dictEntryId.
        this.scorefileButton.setText(BelrarenEngineApi.getCardString(cardHandle, this.dictEntryId));
    }

    /**
     * A second handle is built for this card's index and passed with the category to awo; bex is
     * then called on that index handle after its use, and the categories tab is redrawn.
     */
    public final void applyScorefile(int categoryToApply) {
        CardHandle cardHandle = BelrarenEngineApi.createCardHandleFromEngine(this.dataContext);
        CardHandle indexHandle = BelrarenEngineApi.createCardHandleForIndex(this.cardId);
        plecoengineJNI.awo(CardHandle.getCPtr(cardHandle), CardHandle.getCPtr(indexHandle), 1, 1, 0, categoryToApply, 0L, 0L);
        plecoengineJNI.bex(CardHandle.getCPtr(indexHandle));
        refreshCats();
    }


}
