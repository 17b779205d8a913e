/*
 * Edits either a flashcard or a user dictionary entry in one fragment; onCreate picks the mode
 * from whether the arguments carry "card_id", and the license check in
 * BelrarenDroid.hasSupportLicense() further splits card mode between the note store behind
 * ankiDroidHelper and native card records. onCreate collects the starting values from the native
 * engine, a text breakdown, plain arguments or a queried note row. onCreateView builds one label
 * and edit box per field through buildFields, and loadContents fills them. updateVisibility
 * rebuilds the fields and shows only the buttons that fit the mode; onCategoriesChosen, the
 * language switch and loadContents call it again. saveEntry reads the boxes back, writes them out,
 * and closes the page on success.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belraren.chinesesystem.ClipMonitorAvoidingEditText;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__EditEntryInfo;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * Acts as the click listener for its own buttons and as the callback that receives the category
 * picked in CategoryPickerFragment.
 */
public class EditEntryFragment extends BaseFragment implements View.OnClickListener, CategoryChooserCallback {

    /**
     * One edit box per field, rebuilt by buildFields; its length always matches fieldTypes after a
     * rebuild, and saveEntry, onSaveInstanceState and the preserve-on-new copy index both arrays
     * together.
     */
    public ClipMonitorAvoidingEditText[] fieldViews;
    /**
     * Text each field held when loadContents last filled the boxes, indexed like fieldViews.
     */
    public String[] fieldContents;
    /**
     * Field type for each box: 1 simplified headword, 2 traditional headword, 3 Mandarin
     * pronunciation, 4 Cantonese pronunciation, 5 definition, matching the names set in
     * buildFields; in licensed card mode every entry is 0.
     */
    public int[] fieldTypes;
    /**
     * Shown only in dictionary mode when showNewCardCheckbox is set; its checked state decides
     * createCard at save time.
     */
    public CheckBox newCardCheckBox;
    public TextView categoryLabel, dictionaryLabel;
    public Button categoryButton, switchLanguageButton, dictionaryButton, deleteEntryButton, newEntryButton;
    /**
     * Native engine handle from the application object; null leaves onCreate with all other state
     * at defaults.
     */
    public EngineHandle engine;

    // Dictionary entry editing
    public SWIGTYPE_p__EditEntryInfo editInfo;
    /**
     * Initial values gathered in onCreate, or from the boxes when a new entry keeps its headers,
     * and used by loadContents when entryExists is true.
     */
    public String headword, altHeadword, pronunciation, cantonesePron, definition;
    /**
     * Dictionary id read from editInfo; 65535 is the value for which the dictionary button reads
     * "(create new)" and for which saveEntry skips amb.
     */
    public int entryId;
    /**
     * When true only the headword and definition fields are built; the language switch flips it.
     */
    public boolean definitionOnly;

    // New card addition
    public boolean fromCard, showCategory, showNewCardCheckbox, newCardCheckboxEnabled;
    /**
     * Picks which set of buttons updateVisibility shows and whether loadContents uses the initial
     * values instead of stored ones.
     */
    public boolean entryExists;
    public boolean showCantonese;
    /**
     * -1 in either field means no category chosen or no existing card respectively.
     */
    public int newCardCategory, cardId;
    /**
     * In dictionary mode, also create a flashcard from the saved entry; set from the arguments and
     * overwritten by the checkbox when that is shown.
     */
    public boolean createCard;
    public boolean darkTheme, preserveHeadersOnNew, includeDefinitions;

    // Field contents restored from saved state
    public String[] savedFieldContents;

    // AnkiDroid support
    public ActionCallback ankiDroidHelper;
    /**
     * Row loaded from the note store for an existing card; null for a new card or a failed query.
     */
    public AnkiCardInfo ankiCardInfo;
    /**
     * Note id of the loaded row, or the default model id from the application, or -1 when neither
     * exists.
     */
    public long noteId;
    /**
     * Deck id chosen the same way as noteId.
     */
    public long deckId;

    /**
     * Returning false asks the base class to leave the soft keyboard up while this page is shown.
     */
    @Override
    public final boolean hidesSoftInput() {
        return false;
    }
    
    /** Initializes the fragment state from its arguments. */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Options menu is enabled so that onCreateOptionsMenu adds the cancel and save items.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Get the engine.
        engine = ((BelrarenDroid)getActivity().getApplicationContext()).getEngine(getActivity());
        // Without an engine nothing else can be read, so the fragment keeps only its default field
        // values.
        if (engine == null) return;

        // Any nonzero engine value 360 selects the dark colours used in onCreateView.
        darkTheme = BelrarenEngineApi.getEngineLongValue(engine, 360L) != 0;

        // Pull information from the arguments bundle.
        Bundle args = getArguments();
        if (args != null) {
            includeDefinitions = args.getBoolean("breakdown_include_defns");
        }
        // A "card_id" key selects card mode; without it the dictionary-entry path below runs.
        if (args != null && args.containsKey("card_id")) {
            fromCard = true;

            if (BelrarenDroid.hasSupportLicense()) {
                Object rawId = args.get("card_id");
                // Accepts any boxed number and widens it; anything else becomes -1, which skips
                // the note query. This local shadows the int field of the same name inside this
                // block.
                long cardId = (rawId instanceof Number) ? ((Number)rawId).longValue() : -1;

                definitionOnly = false;
                showCantonese = true;

                BelrarenDroid driod = getBelrarenDroid();
                // The store must be initialised before ankiDataStore is read, otherwise the helper
                // may still be null.
                driod.initAnkiStore();
                ankiDroidHelper = driod.ankiDataStore;
                if(ankiDroidHelper != null && cardId != -1) {
                    Uri uri = Uri.withAppendedPath(NoteContract.contentUri, Long.toString(cardId));
                    Cursor c = null;
                    try {
                        // Query failures are swallowed so that the code below falls back on the
                        // default note and deck ids.
                        c = ((ContentResolver) ankiDroidHelper.resolver).query(uri, ActionCallback.PROJECTION, null, null, null);
                    } catch (Exception e) {
                        // A failed query leaves the card unloaded.
                    }

                    if (c != null) {
                        try {
                            // Only the first row is read; an empty cursor leaves ankiCardInfo
                            // null.
                            if (c.moveToNext()) {
                                ankiCardInfo = new AnkiCardInfo(c);
                            }
                        } catch (Exception e) {
                        } finally {
                            // The cursor is closed in finally so a failure while building
                            // AnkiCardInfo still releases it.
                            c.close();
                        }
                    }
                }

                if (ankiCardInfo != null) {
                    noteId = ankiCardInfo.noteId;
                    deckId = ankiCardInfo.deckId;
                } else {
                    // The card couldn't be loaded, so fall back on the defaults.
                    Long tryNoteId = getBelrarenDroid().getAnkiModelId(false);
                    Long tryDeckId = getBelrarenDroid().getAnkiNewCardDeckId();
                    noteId = (tryNoteId != null) ? tryNoteId : -1;
                    deckId = (tryDeckId != null) ? tryDeckId : -1;
                }

            } else {
                cardId = args.getInt("card_id");
                newCardCategory = args.getInt("new_card_category", -1);
                // For an existing native card, ayz decides the layout: a result of 0 sets
                // definitionOnly, so only headword and definition fields are built; a new card
                // (-1) always gets the full layout.
                definitionOnly = (cardId == -1) ? false : (plecoengineJNI.ayz(CardHandle.getCPtr(BelrarenEngineApi.createCardHandleFromEngine(engine)), cardId) == 0);
                showCategory   = args.getBoolean("show_category", false);
            }

            // Title uses the card id field: -1 means a new card.
            if (cardId == -1)
                getActivity().setTitle("New Card");
            else
                getActivity().setTitle("Edit Card");
        } else {
            // Dictionary mode: the entry state lives in the parcelable editInfo, which amg
            // initialises against the engine before its id and language flag are read.
            fromCard = false;
            newCardCategory = -1;

            // Retrieve and process the dictionary-entry-editing data.
            editInfo = args.getParcelable("edit_info");

            // Initialize edit info.
            plecoengineJNI.amg(EngineHandle.getCPtr(engine),
                    SWIGTYPE_p__EditEntryInfo.getCPtr(editInfo));
            entryId = plecoengineJNI.alw(SWIGTYPE_p__EditEntryInfo.getCPtr(editInfo));
            // An alx result of 0 marks a definition-only entry, giving the two-field layout.
            definitionOnly = (plecoengineJNI.alx(SWIGTYPE_p__EditEntryInfo.getCPtr(editInfo)) == 0L);

            createCard = args.getBoolean("create_card_from_dict", false);
            // No card exists yet in dictionary mode; saveEntry tests cardId == -1 to treat any
            // created card as new.
            cardId = -1;
            showNewCardCheckbox = args.getBoolean("show_new_card_checkbox", false);
            newCardCheckboxEnabled = args.getBoolean("new_card_checkbox_enabled", false);
        }

        // Break down headword and definition from args.
        if (args != null) {
            // Overrides the value set in the licensed card branch whenever arguments exist;
            // getBoolean gives false when the key is absent.
            showCantonese = args.getBoolean("show_cantonese");

            String initialTextToBreakdown = args.getString("initial_chars_to_breakdown");
            // Typed text is broken down by the engine instead of being taken field by field from
            // the arguments.
            if (initialTextToBreakdown != null) {

                // Breakdown and get entered chars and pinyin.
                long flags = showCantonese ? 983041L : 458752L;
                        // The extra bit is added only when the caller asked for definitions, and
                        // then the breakdown's definition slot is kept below.
                        if (includeDefinitions) {
                            flags |= 0x100000L;
                        }
                // The result is read by slot: 0 headword, 1 alternate headword, 2 Mandarin, 3
                // Cantonese, 4 definition; a null array leaves those values unset.
                String[] breakdown = plecoengineJNI.Bea(EngineHandle.getCPtr(engine), initialTextToBreakdown, flags);

                // Store the initial breakdown info until the edit boxes are filled in.
                if (BelrarenEngineApi.getEngineLongValue(engine, 50L) != 0) {
                    altHeadword = initialTextToBreakdown;
                    if (breakdown != null) headword = breakdown[0];
                } else {
                    headword = initialTextToBreakdown;
                    if (breakdown != null) altHeadword = breakdown[1];
                }
                if (breakdown != null) {
                    // Licensed card mode keeps the raw pronunciation strings; every other path
                    // passes them through getEngineStringWith, with false for Mandarin and true
                    // for Cantonese.
                    if (BelrarenDroid.hasSupportLicense() && fromCard) {
                        if (breakdown[2] != null) pronunciation = breakdown[2];
                        if (breakdown[3] != null) cantonesePron = breakdown[3];
                    } else {
                        if (breakdown[2] != null) pronunciation = BelrarenEngineApi.getEngineStringWith(BelrarenDroid.engineHandle, breakdown[2], false, 0);
                        if (breakdown[3] != null) cantonesePron = BelrarenEngineApi.getEngineStringWith(BelrarenDroid.engineHandle, breakdown[3], true, 0);
                    }
                    if (breakdown[4] != null) definition = breakdown[4];
                }
                // Without definitions in the breakdown, the definition comes from the
                // "initial_defn" argument, replacing any slot 4 value.
                if (!includeDefinitions) {
                    definition = args.getString("initial_defn");
                }
            } else {
                // Without text to break down, each value comes straight from its argument and may
                // be null.
                headword = args.getString("initial_headword");
                altHeadword = args.getString("initial_alt_headword");
                pronunciation = args.getString("initial_pron");
                cantonesePron = args.getString("initial_canto");
                definition = args.getString("initial_defn");
            }

            preserveHeadersOnNew = args.getBoolean("preserve_headers_on_new");
        }

        if (savedInstanceState != null) {
            // Field texts from before recreation are kept aside until loadContents can put them
            // into the rebuilt boxes.
            savedFieldContents = savedInstanceState.getStringArray("saved_field_contents");
        }
    }

    @Override
    public final void onCategoriesChosen(String breakdownResult, int[] categoryIds, String isNewCard) {
        // Only the first chosen id is used; the category button label is refreshed through
        // updateVisibility.
        newCardCategory = categoryIds[0];
        updateVisibility(getView());
    }

    /** Creates menu UI elements. Inflates a menu resource into the hierarchical menu structure. */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit_entry, menu);
    }

    /** Creates and returns the UI that is shown in this fragment. */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fieldViews is still null on the first call, so the contents are loaded from the gathered
        // values; when the view is recreated while the fragment survives, buildFields copies the
        // old texts instead.
        View view = inflater.inflate(R.layout.edit_entry, null);
        boolean hadFieldViews = fieldViews != null;
        buildFields(view);

        // New card checkbox (if we should show it).
        newCardCheckBox = (CheckBox)view.findViewById(R.id.EditTextNewCardCheckbox);

        // Starts in the state given by the "new_card_checkbox_enabled" argument.
        newCardCheckBox.setChecked(newCardCheckboxEnabled);
        newCardCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this));

        categoryLabel = (TextView)view.findViewById(R.id.EditTextCategoryLabel);
        categoryButton = (Button)view.findViewById(R.id.EditTextCategoryButton);
        categoryButton.setOnClickListener(this);
        dictionaryLabel = (TextView)view.findViewById(R.id.EditTextDictionaryLabel);
        switchLanguageButton = (Button) view.findViewById(R.id.EditTextSwitchLanguageButton);
        dictionaryButton = (Button)view.findViewById(R.id.EditTextDictionaryButton);
        deleteEntryButton = (Button)view.findViewById(R.id.EditTextDeleteEntryButton);
        newEntryButton = (Button)view.findViewById(R.id.EditTextNewEntryButton);
        categoryLabel.setTypeface(BelrarenDroid.getDefaultTypeface2());
        dictionaryLabel.setTypeface(BelrarenDroid.getDefaultTypeface2());
        switchLanguageButton.setOnClickListener(this);
        dictionaryButton.setOnClickListener(this);
        deleteEntryButton.setOnClickListener(this);
        newEntryButton.setOnClickListener(this);

        // Fixed black background and white text override the theme for the labels and buttons.
        if (darkTheme) {
            int darkBackground = 0xFF000000;
            int lightText = 0xFFFFFFFF;
            view.setBackgroundColor(darkBackground);
            ScrollView sv = (ScrollView)view.findViewById(R.id.EditTextScrollView);
            sv.setBackgroundColor(darkBackground);
            categoryLabel.setTextColor(lightText);
            dictionaryLabel.setTextColor(lightText);
            categoryButton.setTextColor(lightText);
            switchLanguageButton.setTextColor(lightText);
            dictionaryButton.setTextColor(lightText);
            deleteEntryButton.setTextColor(lightText);
            newEntryButton.setTextColor(lightText);
        }

        // First creation fills the boxes; otherwise updateVisibility only rebuilds them and resets
        // the buttons, keeping the copied text.
        if (!hadFieldViews) {
            loadContents(view);
        } else {
            updateVisibility(view);
        }
        return view;
    }

    /** Builds the field UI elements for the current mode, keeping earlier contents where possible. */
    public final void buildFields(View view) {
        // Called with a null view, for instance when getView() is not yet set, it does nothing and
        // keeps the current boxes.
        if (view == null) return;

        // Field names and the field type each one edits.
        String[] fieldNames;
        // The layout depends on the mode flags in this order, so definitionOnly wins over licensed
        // card mode and showCantonese.
        if (definitionOnly) {
            fieldNames = new String[] { "Headword", "Definition" };
            fieldTypes = new int[] { 1, 5 };
        } else if (fromCard && BelrarenDroid.hasSupportLicense()) {
            // Names come from the note type; a null result gives zero boxes, and fieldTypes then
            // holds only zeros, which saveEntry does not read in this mode.
            fieldNames = ankiDroidHelper != null ? ankiDroidHelper.getFieldNames(noteId) : null;
            if (fieldNames != null) {
                fieldTypes = new int[fieldNames.length];
            } else {
                fieldTypes = new int[0];
            }

        } else if (showCantonese) {
            // Five fields with Cantonese, four without; the type list skips 4 so each type still
            // maps to the same meaning.
            fieldNames = new String[] {
                    "Simplified Character Headword", "Traditional Character Headword",
                    "Mandarin Pronunciation", "Cantonese Pronunciation", "Definition" };
            fieldTypes = new int[] { 1, 2, 3, 4, 5 };
        } else {
            fieldNames = new String[] {
                    "Simplified Character Headword", "Traditional Character Headword",
                    "Mandarin Pronunciation", "Definition" };
            fieldTypes = new int[] { 1, 2, 3, 5 };
        }

        // Set up fields's text color using colors from theme
        TypedValue tv = new TypedValue();
        // Label colour comes from the theme attribute, resolved with references followed.
        getContext().getTheme().resolveAttribute(R.attr.belrarenUITextColor, tv, true);
        int textColor = tv.data;
        getContext().getTheme().resolveAttribute(R.attr.belrarenUIEditTextColor, tv, true);

        // Re-build the views.
        LinearLayout lv = (LinearLayout)view.findViewById(R.id.EditTextLayout);
        // The layout is emptied before the new boxes are added, so each rebuild replaces every
        // label and box.
        lv.removeAllViews();
        ClipMonitorAvoidingEditText[] prevFieldViews = fieldViews;
        if (fieldNames == null) {
            fieldViews = new ClipMonitorAvoidingEditText[0];
        } else {
            fieldViews = new ClipMonitorAvoidingEditText[fieldNames.length];
            for (int i = 0 ; i < fieldNames.length ; i++) {
                TextView tv1 = new TextView(getContext());
                tv1.setTypeface(BelrarenDroid.getDefaultTypeface2());
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Side margins are 2 dp scaled by the screen density; the padding below is 1 dp.
                lp.setMargins((int) BelrarenDroid.density * 2, 0, (int) BelrarenDroid.density * 2, 0);
                tv1.setLayoutParams(lp);
                tv1.setPadding(0, (int)BelrarenDroid.density, 0, (int)BelrarenDroid.density);
                tv1.setText(fieldNames[i]);

                tv1.setTextColor(textColor);
                // Definition fields and every licensed card field use the definition layout;
                // headword and pronunciation fields use the header layout.
                ClipMonitorAvoidingEditText et = (ClipMonitorAvoidingEditText)(
                        ((fromCard && BelrarenDroid.hasSupportLicense()) || (fieldTypes[i] == 5))
                        ? getActivity().getLayoutInflater().inflate(R.layout.definition_field, null)
                        : getActivity().getLayoutInflater().inflate(R.layout.header_field, null));
                et.setHint(fieldNames[i]);
                // Headwords and licensed card fields get the default typeface; pronunciations and
                // definitions get the regular one.
                if ((fromCard && BelrarenDroid.hasSupportLicense()) || fieldTypes[i] == 1 || fieldTypes[i] == 2) {
                    et.setTypeface(BelrarenDroid.getDefaultTypeface());
                } else if (!BelrarenDroid.hasSupportLicense() || !fromCard) {
                    et.setTypeface(BelrarenDroid.getRegularTypeface());
                }
                lv.addView(tv1);
                lv.addView(et);
                fieldViews[i] = et;
            }
        }
        // Old text is carried over only when the box count is the same; switching from five fields
        // to two drops all typed text, which loadContents or the caller must refill.
        if (prevFieldViews != null && prevFieldViews.length == fieldViews.length) {
            for (int i = 0 ; i < fieldViews.length ; i++) {
                fieldViews[i].setText(prevFieldViews[i].getText());
            }
        }
    }

    /** Handles user action in UI elements (menu items). */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Cancel hides the keyboard first so it is not left open over the page being returned to.
        if (item.getItemId() == R.id.EditEntryCancel) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            navigator.confirmExit(true);
            return true;
        } else if (item.getItemId() == R.id.EditEntrySave) {
            // Save starts with duplicate checking enabled; the duplicate dialog's Yes button is
            // handled by EditEntryDialogListener.
            saveEntry(false);
            return true;
        }
        return false;
    }

    /**
     * Saves the current flashcard or dictionary entry.
     *
     * @param overrideDuplicateWarning True iff the method should not warn if saving a card would
     *        result in a duplicate.
     */
    public final void saveEntry(boolean overrideDuplicateWarning) {
        // Only the licensed card path, a failed native edit or the duplicate prompt turn this
        // false; it decides whether the page closes.
        boolean success = true;

        // Create edit info object.
        long entryInfo = plecoengineJNI.ayk();
        // The native edit info is allocated here and marked as owned by this CardRecord.
        CardRecord info = new CardRecord();
        // The CardRecord is marked as owning the native record; in card mode bfr releases it at
        // the end.
        info.swigCMemOwn = true;
        info.swigCPtr = entryInfo;

        // Licensed card mode sends the box texts, in field order, to the note store and skips
        // every native call.
        if (fromCard && BelrarenDroid.hasSupportLicense()) {
            // Put edit box contents in a string array.
            String[] fieldContents = new String[fieldViews.length];
            for (int i = 0; i < fieldViews.length; i++) {
                fieldContents[i] = fieldViews[i].getText().toString();
            }

            // The save counts as successful only when the helper exists and the add or update
            // succeeds. addNote signals failure with -1.
            success = false;
            // An existing row is updated by its id; otherwise a new note is added with the chosen
            // note and deck ids.
            if (ankiDroidHelper != null) {
                if (ankiCardInfo != null) {
                    success = ankiDroidHelper.updateNoteTags(ankiCardInfo.id, fieldContents, null);
                } else {
                    success = ankiDroidHelper.addNote(noteId, deckId, fieldContents, null) >= 0;
                }
            }

            // The page stays open after this error so the text is not lost.
            if (!success) {
                BelrarenDroid.showCharSequenceDialog(getActivity(), "AnkiDroid Error", "Sorry, this card could not be saved to AnkiDroid; please "
                    + "make sure AnkiDroid is installed, that Belraren has permission to access it, and that a "
                    + "note type and deck are selected in Belraren's AnkiDroid settings.");
            }

        } else {

            // Go through the edit boxes and figure out what contents correspond to each field type.
            Editable headword = null;
            Editable altHeadword = null;
            Editable pronunciation = null;
            Editable cantonesePron = null;
            Editable definition = null;

            // Each box is matched to its role by its field type, so the order of boxes does not
            // matter; a type missing from the layout leaves that value null.
            for (int i = 0; i < fieldViews.length; i++) {
                Editable fieldContents = fieldViews[i].getText();
                switch(fieldTypes[i]) {
                    case 1:
                        headword = fieldContents;
                        break;
                    case 2:
                        altHeadword = fieldContents;
                        break;
                    case 3:
                        pronunciation = fieldContents;
                        break;
                    case 4:
                        cantonesePron = fieldContents;
                        break;
                    case 5:
                        definition = fieldContents;
                        break;
                }
            }

            if (!fromCard) {
                // With the checkbox shown, its state decides createCard and is also written to the
                // engine as 1 or 0.
                if (showNewCardCheckbox) {
                    createCard = newCardCheckBox.isChecked();
                    BelrarenEngineApi.setEngineLongPair(engine, 524L, createCard ? 1 : 0);
                }
            }

            // Card options are set only when a card is edited or created.
            if (fromCard || createCard) {

                // Definition-only cards pass 0; full cards pass 4096, the same value the
                // dictionary filter in onClick expects for full entries.
                int editNewEntryFlags = definitionOnly ? 0 : 4096;
                plecoengineJNI.aye(info.swigCPtr, info, editNewEntryFlags);

                plecoengineJNI.axo(info.swigCPtr, info, -1);

                // 5 is used for both modes when the warning is overridden; otherwise the engine
                // settings 200 and 201 are read and a setting of 1 is passed as 0.
                int headwordMode = 5;
                int contextMode = 5;

                if (!overrideDuplicateWarning) {
                    headwordMode = (int)BelrarenEngineApi.getEngineLongValue(engine, 200L);
                    contextMode  = (int)BelrarenEngineApi.getEngineLongValue(engine, 201L);

                    if (headwordMode == 1) {
                        headwordMode = 0;
                    }
                    if (contextMode == 1) {
                        contextMode = 0;
                    }
                }
                plecoengineJNI.axw(info.swigCPtr, info, headwordMode);
                plecoengineJNI.axy(info.swigCPtr, info, contextMode);
                // A category is attached only to new cards, either a new card id or one created
                // from a dictionary entry.
                if (cardId == -1 || createCard) {
                    int category = newCardCategory;
                    // Every value at or below 0 becomes -1, so only a positive id attaches a
                    // category: 0 or -3 adds none, 7 attaches the handle for index 7.
                    if (category == -1 || category <= 0 || category == -3) {
                        category = -1;
                    }
                    if (category > 0) {
                        CardHandle clz = BelrarenEngineApi.createCardHandleForIndex(category);
                        plecoengineJNI.axq(info.swigCPtr, info, CardHandle.getCPtr(clz));
                        plecoengineJNI.axs(info.swigCPtr, info, 1);
                    }
                }
            }

            // All five values go to the card; null values stay null for fields not in the layout.
            if (fromCard) {
                // Edit an existing card.
                plecoengineJNI.bfq(info.swigCPtr, info, (headword == null) ? null : headword.toString(),
                        (altHeadword == null) ? null : altHeadword.toString(),
                        (pronunciation == null) ? null : pronunciation.toString(),
                        (cantonesePron == null) ? null : cantonesePron.toString(),
                        (definition == null) ? null : definition.toString());

            } else {
                // Edit a new or existing dictionary entry.
                if (entryExists && entryId != 65535)
                    plecoengineJNI.amb(SWIGTYPE_p__EditEntryInfo.getCPtr(editInfo), entryId);
                // Cantonese is not passed for dictionary entries; any nonzero result is a failure
                // and keeps the page open.
                if (plecoengineJNI.amc(SWIGTYPE_p__EditEntryInfo.getCPtr(editInfo),
                        (headword == null) ? null : headword.toString(),
                        (altHeadword == null) ? null : altHeadword.toString(),
                        (pronunciation == null) ? null : pronunciation.toString(),
                        (definition == null) ? null : definition.toString()) != 0) {
                    success = false;
                    BelrarenDroid.showCharSequenceDialog(getActivity(), "Edit Failed", "Sorry, the dictionary entry could not be created / edited due to an unknown error.");
                }

                // After saving the entry, its file and record ids from editInfo link the new card
                // to it.
                if (createCard) {
                    long fileId = plecoengineJNI.alw(SWIGTYPE_p__EditEntryInfo.getCPtr(editInfo));
                    long recordId = plecoengineJNI.aly(SWIGTYPE_p__EditEntryInfo.getCPtr(editInfo));
                    plecoengineJNI.axu(info.swigCPtr, info, 1);
                    plecoengineJNI.aya(info.swigCPtr, info, fileId);
                    plecoengineJNI.ayc(info.swigCPtr, info, recordId);
                }
            }

            if (fromCard || createCard) {
                // Licensed mode creates a note from the saved entry instead of a native card and
                // ignores duplicates.
                if (BelrarenDroid.hasSupportLicense()) {
                    if (createCard) {
                        long fileId = plecoengineJNI.alw(SWIGTYPE_p__EditEntryInfo.getCPtr(editInfo));
                        long recordId = plecoengineJNI.aly(SWIGTYPE_p__EditEntryInfo.getCPtr(editInfo));
                        DefinitionInfo ankiInfo = new DefinitionInfo();
                        ankiInfo.setDictId(fileId);
                        ankiInfo.setEntryId(recordId);
                        getBelrarenDroid().createAnkiNoteSimple(getActivity(), engine, ankiInfo, null);
                        success = true;
                    }
                } else {
                    // Check for duplicate flashcards.
                    final CardHandle cards = BelrarenEngineApi.createCardHandleFromEngine(engine);
                    // aym compares the record with existing cards, excluding the card being
                    // edited, and ayj then gives the number of matches.
                    plecoengineJNI.aym(CardHandle.getCPtr(cards), info.swigCPtr, info, cardId);

                    long validMatchCount = plecoengineJNI.ayj(info.swigCPtr, info);
                    // The duplicate prompt is skipped when the warning was overridden.
                    if (validMatchCount > 0 && !overrideDuplicateWarning) {
                        // Editing or adding a card waits for the user; with createCard the entry
                        // is already saved, so only a notice is shown and the save still counts.
                        if (!createCard) {
                            success = false;
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Duplicate Card");
                            builder.setMessage("This will result in a duplicated card - are you sure you want to continue?");
                            builder.setPositiveButton("Yes", new EditEntryDialogListener(this, (byte) 0));
                            builder.setNegativeButton("No", null);
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            BelrarenDroid.showCharSequenceDialog(getActivity(), "Duplicate Card", "The new dictionary entry was created successfully, but no flashcard was created because it was a duplicate of an existing flashcard.");
                        }
                    } 
                }
            }
        }

        // Success hides the keyboard, asks the caller to refresh when it implements
        // VisibilityAction, and closes the page.
        if (success) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

            androidx.fragment.app.Fragment prevFrag = getTargetFragment();
            if (prevFrag != null && (prevFrag instanceof VisibilityAction)) {
                ((VisibilityAction)prevFrag).refresh();
            }

            navigator.confirmExit(true);

            // New native cards get a short toast; licensed mode shows none.
            if ((fromCard || createCard) && cardId == -1 && getActivity() != null) {
                if (!BelrarenDroid.hasSupportLicense()) {
                    Toast.makeText(getActivity(), "Card created", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // dispose edit info object.
        if (fromCard) {
            // Only card mode releases the native record here.
            plecoengineJNI.bfr(info.swigCPtr, info);
        }
    }
    
    /** Loads the values of flashcard / dictionary entry fields into the editing UI. */
    public final void loadContents(View view) {
        String newCardHeadword = null, newCardAltHeadword = null, newCardPronunciation = null,
                newCardCantonesePron = null, newCardDefinition = null;

        // A loaded note row fills the boxes directly, up to the smaller of the box count and the
        // row's field count.
        if (fromCard && BelrarenDroid.hasSupportLicense() && ankiCardInfo != null) {
            updateVisibility(view);

            fieldContents = new String[fieldViews.length];
            int numFields = (ankiCardInfo.fields != null) ? Math.min(fieldViews.length, ankiCardInfo.fields.length) : 0;
            for (int i=0; i<numFields; i++) {
                fieldViews[i].setText(ankiCardInfo.fields[i]);
                fieldContents[i] = ankiCardInfo.fields[i];
            }
        } else {
            // Initialize a native buffer.
            NativeBuffer buffer = BelrarenEngineApi.createBuffer();

            // Retrieve flashcard or editable entry's information.
            if (fromCard) {
                // Licensed mode and new cards take their values from the initial fields below
                // instead of the native store.
                if (BelrarenDroid.hasSupportLicense() || cardId == -1) {
                    entryExists = true;
                } else {
                    final CardHandle cards = BelrarenEngineApi.createCardHandleFromEngine(engine);
                    // Each aza call fills the shared buffer for one field index; a nonzero result
                    // leaves that value null, which later becomes an empty string.
                    if (plecoengineJNI.aza(CardHandle.getCPtr(cards), cardId,
                            0,
                            NativeBuffer.getCPtr(buffer)) == 0) {
                        newCardHeadword = BelrarenEngineApi.getBufferString(buffer);
                    }
                    // Definition-only cards read only the headword and definition.
                    if (!definitionOnly) {
                        if (plecoengineJNI.aza(CardHandle.getCPtr(cards), cardId,
                                1,
                                NativeBuffer.getCPtr(buffer)) == 0) {
                            newCardAltHeadword = BelrarenEngineApi.getBufferString(buffer);
                        }
                        if (plecoengineJNI.aza(CardHandle.getCPtr(cards), cardId,
                                2,
                                NativeBuffer.getCPtr(buffer)) == 0) {
                            newCardPronunciation = BelrarenEngineApi.getBufferString(buffer);
                        }
                        if (showCantonese) {
                            if (plecoengineJNI.aza(CardHandle.getCPtr(cards), cardId,
                                    4,
                                    NativeBuffer.getCPtr(buffer)) == 0) {
                                newCardCantonesePron = BelrarenEngineApi.getBufferString(buffer);
                            }
                        }
                    }
                    if (plecoengineJNI.aza(CardHandle.getCPtr(cards), cardId,
                            3,
                            NativeBuffer.getCPtr(buffer)) == 0) {
                        newCardDefinition = BelrarenEngineApi.getBufferString(buffer);
                    }
                    // Values read from an existing card are used as they stand, not replaced by
                    // the initial values.
                    entryExists = false;
                }
            } else {
                // Both flags are reread from editInfo, since the language switch or a new entry
                // may have changed it.
                definitionOnly = (plecoengineJNI.alx(
                        SWIGTYPE_p__EditEntryInfo.getCPtr(editInfo)) == 0L);

                entryExists = plecoengineJNI.alz(
                        SWIGTYPE_p__EditEntryInfo.getCPtr(editInfo));
                plecoengineJNI.alw(SWIGTYPE_p__EditEntryInfo.getCPtr(editInfo));
                plecoengineJNI.aly(SWIGTYPE_p__EditEntryInfo.getCPtr(editInfo));

                // Otherwise, retrieve the entry's headword / definition.
                if (!entryExists) {
                    // Retrieve entries of all relevant fields.
                    String[] items = plecoengineJNI.Bac(
                            SWIGTYPE_p__EditEntryInfo.getCPtr(editInfo));

                    // Stored values are taken only when at least four are returned; a shorter
                    // result leaves all four null.
                    if (items != null && items.length >= 4) {
                        newCardHeadword = items[0];
                        newCardAltHeadword = items[1];
                        newCardPronunciation = items[2];
                        newCardDefinition = items[3];
                    }
                }
            }

            // The initial values replace whatever was read; a null headword forces a null
            // alternate, and otherwise a missing alternate copies the headword: headword "A" with
            // no alternate gives "A" for both.
            if (entryExists) {

                // Use the initial values supplied through the arguments.
                newCardHeadword = headword;
                newCardAltHeadword = (newCardHeadword == null) ? null : (altHeadword != null) ? altHeadword : newCardHeadword;
                newCardPronunciation = (pronunciation == null) ? null : pronunciation;
                newCardCantonesePron = (cantonesePron == null) ? null : cantonesePron;
                newCardDefinition = (definition == null) ? null : definition;
            }

            BelrarenEngineApi.releaseBuffer(buffer);
            // When reached from onCreateView, getView() is still null, so buildFields keeps the
            // boxes already built and only the buttons are reset.
            updateVisibility(getView());

            // Initialize fieldContents to store what the user had for each field when the fragment was created
            fieldContents = new String[fieldViews.length];
            // Nulls become empty strings so each box gets text and fieldContents holds no nulls.
            if (newCardHeadword == null)
                newCardHeadword = "";
            if (newCardAltHeadword == null)
                newCardAltHeadword = "";
            if (newCardPronunciation == null)
                newCardPronunciation = "";
            if (newCardCantonesePron == null)
                newCardCantonesePron = "";
            if (newCardDefinition == null)
                newCardDefinition = "";

            // Set editable field text.
            if (savedFieldContents != null && savedFieldContents.length == fieldViews.length) {
                for (int i=0; i<fieldViews.length; i++) {
                    fieldViews[i].setText(savedFieldContents[i]);
                }
                savedFieldContents = null;
            } else if (BelrarenDroid.hasSupportLicense() && fromCard) {
                // The note store maps the five values onto the note type's fields; only the first
                // element of the result is read, and missing or short results leave the rest
                // empty.
                Object[] criteria = getBelrarenDroid().buildAnkiFields(noteId, null, -1, newCardHeadword,
                        newCardAltHeadword, newCardPronunciation, newCardCantonesePron, newCardDefinition, null);
                if (criteria != null && criteria[0] != null) {
                    String[] results = (String[])criteria[0];
                    int numFields = Math.min(results.length, fieldViews.length);
                    for (int i=0; i<numFields; i++) {
                        fieldViews[i].setText(results[i]);
                        fieldContents[i] = results[i];
                    }
                }
            } else {
                // Each box receives the value for its field type, and its resulting text is
                // recorded.
                for (int i=0; i<fieldViews.length; i++) {
                    ClipMonitorAvoidingEditText et = fieldViews[i];
                    if (fieldTypes[i] == 1) {
                        et.setText(newCardHeadword);
                    } else if (fieldTypes[i] == 2) {
                        et.setText(newCardAltHeadword);
                    } else if (fieldTypes[i] == 3) {
                        et.setText(newCardPronunciation);
                    } else if (fieldTypes[i] == 4) {
                        et.setText(newCardCantonesePron);
                    } else if (fieldTypes[i] == 5) {
                        et.setText(newCardDefinition);
                    }
                    fieldContents[i] = et.getText().toString();
                }
            }
        }
    }

    /** Rebuilds the fields and updates visibility of UI elements. This depends on the fromCard state. */
    public final void updateVisibility(View view) {
        // The fields are rebuilt first so their layout matches any change to definitionOnly or the
        // mode.
        buildFields(view);

        if (fromCard) {
            dictionaryLabel.setVisibility(View.GONE);
            dictionaryButton.setVisibility(View.GONE);
            newCardCheckBox.setVisibility(View.GONE);
            // The language switch is shown only for a card with an entry and a nonzero engine
            // value 209.
            if (!entryExists || BelrarenEngineApi.getEngineLongValue(engine, 209L)==0) {
                switchLanguageButton.setVisibility(View.GONE);
            } else {
                switchLanguageButton.setVisibility(View.VISIBLE);
            }
            deleteEntryButton.setVisibility(View.GONE);
            newEntryButton.setVisibility(View.GONE);
            if (showCategory) {
                categoryLabel.setVisibility(View.VISIBLE);
                categoryButton.setVisibility(View.VISIBLE);
                final CardHandle cards = BelrarenEngineApi.createCardHandleFromEngine(engine);
                // Button shows the label for the current newCardCategory, including -1 when none
                // is chosen.
                categoryButton.setText(BelrarenEngineApi.getCardLabel(cards, newCardCategory));
            } else {
                categoryLabel.setVisibility(View.GONE);
                categoryButton.setVisibility(View.GONE);
            }
        } else {
            // Existing or new entries show the dictionary and language controls; otherwise delete
            // and new-entry buttons are offered.
            if (entryExists) {
                dictionaryLabel.setVisibility(View.VISIBLE);
                dictionaryButton.setVisibility(View.VISIBLE);
                switchLanguageButton.setVisibility(View.VISIBLE);
                deleteEntryButton.setVisibility(View.GONE);
                newEntryButton.setVisibility(View.GONE);
                // Set dictionary button text.
                if (entryId != 65535) {
                    dictionaryButton.setText(
                            plecoengineJNI.Ap(EngineHandle.getCPtr(engine), entryId));
                } else {
                    dictionaryButton.setText("(create new)");
                }
            } else {
                dictionaryLabel.setVisibility(View.GONE);
                dictionaryButton.setVisibility(View.GONE);
                switchLanguageButton.setVisibility(View.GONE);
                deleteEntryButton.setVisibility(View.VISIBLE);
                newEntryButton.setVisibility(View.VISIBLE);
            }

            if (showNewCardCheckbox) {
                newCardCheckBox.setVisibility(View.VISIBLE);
                // The category controls follow the checkbox, so they appear only when a card is to
                // be created.
                if (newCardCheckBox.isChecked()) {
                    categoryLabel.setVisibility(View.VISIBLE);
                    categoryButton.setVisibility(View.VISIBLE);
                    final CardHandle cards = BelrarenEngineApi.createCardHandleFromEngine(engine);
                    categoryButton.setText(BelrarenEngineApi.getCardLabel(cards, newCardCategory));
                } else {
                    categoryLabel.setVisibility(View.GONE);
                    categoryButton.setVisibility(View.GONE);
                }
            } else {
                newCardCheckBox.setVisibility(View.GONE);
                categoryLabel.setVisibility(View.GONE);
                categoryButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onResume() {
        // Sets the base class flag directly instead of calling super.
        super.onResume();
    }

    /** Called to ask the fragment to save its current dynamic state */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Box texts are saved in order and restored in loadContents only if the box count is the
        // same.
        String[] textContents = new String[fieldViews.length];
        for (int i=0; i<fieldViews.length; i++) {
            String text = fieldViews[i].getText().toString();
            textContents[i] = text;
        }
        outState.putStringArray("saved_field_contents", textContents);
    }

    /** Implements OnClickListener. */
    @Override
    public final void onClick(View v) {
        if (v == null) return;

        if (v == switchLanguageButton) {
            // Flips the layout; in dictionary mode alu switches editInfo too, and the rebuilt
            // boxes keep their text only when the field count is unchanged.
            definitionOnly = !definitionOnly;
            if (!fromCard) {
                // Toggle entry information objects between language modes.
                plecoengineJNI.alu(SWIGTYPE_p__EditEntryInfo.getCPtr(editInfo));
            }
            updateVisibility(getView());
        } else if (v == categoryButton) {
            CategoryPickerFragment cpf = new CategoryPickerFragment();
            Bundle args = new Bundle();
            // The picker skips its root, and this fragment receives the result through
            // onCategoriesChosen.
            args.putBoolean("categorySkipRoot", true);
            cpf.setArguments(args);
            cpf.setTargetFragment(this, 0);
            navigator.showPageWhenReady(cpf);
        } else if (v == dictionaryButton) {
            // Collect the dictionaries that match the current language mode.
            int dictionaryCount = plecoengineJNI.rx(
                    EngineHandle.getCPtr(engine));
            // The array is sized for every dictionary but filled only up to dictionariesFound; the
            // rest stay 0.
            int[] dictionaries = new int[dictionaryCount];
            int dictionariesFound = 0;
            for (int i = 0 ; i < dictionaryCount ; i++) {
                // A dictionary is listed only when uo and un are true, um is false, and its
                // language flags fit the layout: 0 for definition-only, 4096 for full entries.
                if (!plecoengineJNI.uo(EngineHandle.getCPtr(engine), i))
                    continue;
                long langFlags = plecoengineJNI.up(EngineHandle.getCPtr(engine), i);
                if ((definitionOnly  && langFlags != 0) ||
                        (!definitionOnly && langFlags != 4096L))
                    continue;
                if (plecoengineJNI.un(EngineHandle.getCPtr(engine), i)
                        && !plecoengineJNI.um(EngineHandle.getCPtr(engine), i))
                    dictionaries[dictionariesFound++] = i;
            }

            // Retrieve all suitable dictionaries' names.
            CharSequence[] dicts = new CharSequence[dictionariesFound];
            for (int i = 0 ; i < dictionariesFound ; i++) {
                dicts[i] = plecoengineJNI.Ap(
                        EngineHandle.getCPtr(engine), dictionaries[i]);
            }

            // Pop up dialog box for user dictionary selection.
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
            builder1.setTitle("Choose a dictionary");
            // Dialog item i corresponds to dictionaries[i]; the listener receives the whole array.
            builder1.setItems(dicts, new RegistrationIdConfirmListener(this, dictionaries, (byte) 9));
            AlertDialog chooseDictionary = builder1.create();
            chooseDictionary.show();
        } else if (v == deleteEntryButton) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
            builder1.setTitle("Delete Entry");
            builder1.setMessage("Permanently delete this user dictionary entry?");
            // The Yes button is handled by EditEntryDialogListener with code 1.
            builder1.setPositiveButton("Yes", new EditEntryDialogListener(this, (byte) 1));
            builder1.setNegativeButton("No", null);
            AlertDialog alert = builder1.create();
            alert.show();
        } else if (v == newEntryButton) {
            // Start a new entry in the entry information object.
            plecoengineJNI.ama(SWIGTYPE_p__EditEntryInfo.getCPtr(editInfo),
                    4096L);

            // Refresh the UI, optionally keeping the current field contents as initial values.
            definitionOnly = false;
            // loadContents rereads definitionOnly and entryExists from editInfo after ama has
            // started the new entry.
            entryExists = true;
            // Keeping headers copies every box into the initial values; without it, the values
            // gathered in onCreate are used.
            if (preserveHeadersOnNew) {
                for (int i = 0; i < fieldViews.length; i++) {
                    String fieldContents = fieldViews[i].getText().toString();
                    switch(fieldTypes[i]) {
                        case 1:
                            headword = fieldContents;
                            break;
                        case 2:
                            altHeadword = fieldContents;
                            break;
                        case 3:
                            pronunciation = fieldContents;
                            break;
                        case 4:
                            cantonesePron = fieldContents;
                            break;
                        case 5:
                            definition = fieldContents;
                            break;
                    }
                }
            }
            // With entryExists set, loadContents fills the new entry's boxes from those initial
            // values.
            loadContents(getView());
        }
    }
}
