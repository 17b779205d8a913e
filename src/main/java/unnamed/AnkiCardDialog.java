/*
 * Shows a dialog that either prepares a new flashcard note (ankiMode true) or browses existing
 * matching notes (ankiMode false), working against droid.ankiDataStore. The constructor fills the
 * deck, model and tag spinners, then calls updateButtonVisibility and loadCards. loadCards chains
 * into updateCardScrollButtons, updateTagSelection, loadNotes and showNoteText. Two shared indices
 * drive the view: cardIndex walks cards (existing notes) and noteIndex walks notes (rendered
 * previews of the current card), and scroll-button visibility is recomputed from them after every
 * change. onClick dispatches by comparing the tapped view with the button fields, and the New
 * button switches a browsing dialog into add mode.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.belraren.chinesesystem.MultiSpinner;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AnkiCardDialog implements View.OnClickListener {

    /**
     * The constructor sets only this field before it can return early, so if the store or default
     * deck/model is missing, dialog and the other fields stay null or zero.
     */
    public final BelrarenDroid droid;
    public Context context;
    public EngineHandle options;
    /**
     * True while adding a new note; false while browsing existing cards, which leaves cards and
     * the note-scroll buttons in use.
     */
    public boolean ankiMode;
    /**
     * Passed unchanged, together with secondListener and options, to buildAnkiNote,
     * findDuplicateCards and createAnkiNoteWithPermission.
     */
    public DefinitionInfo firstListener;
    /**
     * Its sign selects the model: getAnkiModelId gets requestCode >= 0.
     */
    public int requestCode;
    public DefinitionInfo secondListener;
    public Runnable onDone;
    public Dialog dialog;
    public MultiSpinner tagSpinner;
    public Spinner modelSpinner;
    public Spinner deckSpinner;
    public Button newButton;
    public Button deleteButton;
    public TextView previewView;
    public Button editButton;
    public Button okButton;
    public Button addButton;
    public Button cancelButton;
    public ImageButton noteScrollDownButton;
    public ImageButton noteScrollUpButton;
    public ImageButton cardScrollDownButton;
    public ImageButton cardScrollUpButton;
    /**
     * Full tag list split from the tag-list preference; empty when that preference is unset, so
     * the tag loops do nothing.
     */
    public String[] tags;
    /**
     * Tags currently ticked; in browse mode it is overwritten with the current card's tags, and in
     * add mode it is what gets saved with the note.
     */
    public HashSet selectedTags;
    /**
     * Set only in browse mode, from findDuplicateCards.
     */
    public AnkiNote[] cards;

    public CardPreview[] notes;  // previews for the currently-selected card

    public int cardIndex; // index of currently-selected flashcard
    public int noteIndex; // index of the shown preview
    public String[] cardFields; // fields of the note to be added
    /**
     * Start from the stored default deck and model; the spinner listeners are given this dialog.
     */
    public long deckId;
    public long modelId;

    public AnkiCardDialog(BelrarenDroid droid, Context context, EngineHandle options, boolean ankiMode, DefinitionInfo listener, int requestCode, DefinitionInfo chineseListener, Runnable onDone) {
        this.droid = droid;
        // The store is initialised before the null test on the next line.
        droid.initAnkiStore();
        if (droid.ankiDataStore == null) {
            return;
        }
        // initialize state
        selectedTags = new HashSet();
        this.context = context;
        this.options = options;
        this.ankiMode = ankiMode;
        firstListener = listener;
        this.requestCode = requestCode;
        secondListener = chineseListener;
        this.onDone = onDone;

        // create dialog
        dialog = BelrarenDroid.createAlertDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.anki_dialog);
        // Kept non-cancelable while the spinners and previews load; cancelling is enabled again
        // once loadCards has run.
        dialog.setCancelable(false);

        // scroll buttons
        noteScrollUpButton = (ImageButton) dialog.findViewById(R.id.AnkiDialogNoteScrollUpButton);
        noteScrollDownButton = (ImageButton) dialog.findViewById(R.id.AnkiDialogNoteScrollDownButton);
        cardScrollUpButton = (ImageButton) dialog.findViewById(R.id.AnkiDialogCardScrollUpButton);
        cardScrollDownButton = (ImageButton) dialog.findViewById(R.id.AnkiDialogCardScrollDownButton);

        final int accentColor = BelrarenDroid.accentColor;
        // MULTIPLY tints the arrow icons with the accent color.
        noteScrollUpButton.setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
        noteScrollDownButton.setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
        cardScrollUpButton.setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
        cardScrollDownButton.setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);

        // preview text view
        previewView = (TextView) dialog.findViewById(R.id.AnkiDialogPreviewTextView);
        // load the default deck and model
        Long defaultDeckId = droid.getAnkiNewCardDeckId();
        Long defaultModelId = droid.getAnkiModelId(requestCode >= 0);
        // Without both defaults there is nothing to preselect, so the dialog is left unbuilt.
        if (defaultDeckId == null || defaultModelId == null) return;
        deckId = defaultDeckId;
        modelId = defaultModelId;

        // spinner with list of decks
        deckSpinner = (Spinner) dialog.findViewById(R.id.AnkiDialogDeckSpinner);
        final ArrayAdapter deckAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item);
        PopupPart[] decks = droid.ankiDataStore.getDecks(false);
        // Stays 0 when decks is null or no id matches; for example, with deck ids 3, 7, 9 and
        // deckId 7 the loop sets position 1.
        int initialDeckPosition = 0;
        if (decks != null) {
            for (int i = 0; i < decks.length; i++) {
                deckAdapter.add(decks[i].name);
                if (decks[i].id == deckId) initialDeckPosition = i;
            }
        }
        deckAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        deckSpinner.setAdapter(deckAdapter);
        deckSpinner.setSelection(initialDeckPosition);
        // The listener gets the same decks array the adapter rows were added from, in the same
        // order.
        deckSpinner.setOnItemSelectedListener(new AnkiSpinnerListener(this, decks, (byte) 0));

        // spinner with list of models
        modelSpinner = (Spinner) dialog.findViewById(R.id.AnkiDialogModelSpinner);
        ArrayAdapter modelAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item);
        PopupPart[] models = droid.ankiDataStore.loadModels(false);
        int initialModelPosition = 0;
        if (models != null) {
            for (int i = 0; i < models.length; i++) {
                modelAdapter.add(models[i].name);
                // Same matching as for decks: the row whose id equals modelId is preselected,
                // defaulting to row 0.
                if (models[i].id == modelId) initialModelPosition = i;
            }
        }
        modelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modelSpinner.setAdapter(modelAdapter);
        modelSpinner.setSelection(initialModelPosition);
        modelSpinner.setOnItemSelectedListener(new AnkiSpinnerListener(this, models, (byte) 1));

        // spinner with list of tags
        tagSpinner = (MultiSpinner) dialog.findViewById(R.id.AnkiDialogTagSpinner);
        // load up the tag list
        SharedPreferences sp = droid.preferences;
        final String tagListStr = sp.getString(droid.getString(R.string.AnkiTagsListPref), null);
        Set<String> defTags = new HashSet<>();
        if (tagListStr != null) {
            // split as the settings split it into the default-tag choices
            tags = tagListStr.split(" *, *");
            defTags.addAll(Arrays.asList(tags));
            Set<String> defaultTags = sp.getStringSet(droid.getString(R.string.AnkiDefaultTagPref), null);
            // A missing default-tag set is treated as empty.
            if (defaultTags == null) defaultTags = new HashSet<>();
            // a new note starts with the default tags checked
            selectedTags.addAll(defaultTags);
            final List<String> tmpList = Arrays.asList(tags);
            // Joined text such as "hsk, verbs" becomes the closed spinner's title.
            final String defaultsTitle = TextUtils.join(", ", defaultTags);
            EpubLoader tagListener = new EpubLoader((byte) 4, this, ankiMode);
            tagSpinner.items = tmpList;
            tagSpinner.owner = tagListener;
            // One flag per tag, first all set to true; updateTagSelection below then replaces them
            // with membership in selectedTags.
            tagSpinner.checked = new boolean[tmpList.size()];
            for (int i = 0; i < tagSpinner.checked.length; i++) {
                tagSpinner.checked[i] = true;
            }
            // A one-item adapter makes the closed spinner show only the defaults title.
            tagSpinner.setAdapter(new ArrayAdapter(tagSpinner.getContext(), android.R.layout.simple_spinner_item, new String[]{defaultsTitle}));
            updateTagSelection();
        } else {
            tags = new String[0];
        }
        // preview scroll buttons
        cardScrollUpButton.setOnClickListener(this);
        cardScrollDownButton.setOnClickListener(this);

        updateButtonVisibility();
        // Needs deckId, modelId and the tag spinner to be set, since it builds or finds notes and
        // updates tag checks.
        loadCards();

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DismissDispatcher(this, (byte) 1));

        if (!(context instanceof Activity)) {
            // Outside an Activity the dialog needs an overlay window type to be shown.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
    }

    // 'Up' button turns invisible if this is the 1st note,
    // and 'Down' button turns invisible if this is the last note,
    // and both invisible if no note at all
    public final void updateNoteScrollButtons() {
        cardScrollUpButton.setVisibility(noteIndex > 0 ? View.VISIBLE : View.INVISIBLE);
        // These buttons step through previews, so they follow noteIndex and notes; with three
        // previews, index 0 shows only Down and index 2 shows only Up.
        cardScrollDownButton.setVisibility((notes != null && noteIndex < notes.length - 1) ? View.VISIBLE : View.INVISIBLE);
    }

    // loads previews for the selected card, or for a temporary new note
    public final void loadNotes() {
        // Each reload starts at the first preview.
        noteIndex = 0;
        if (ankiMode) {
            // add a temporary note to render its previews, then delete it
            ActionCallback ads = droid.ankiDataStore;
            long noteID;
            CardPreview[] res = null;
            try {
                // The note exists only long enough to render its previews; if adding or rendering
                // throws, res stays null and showNoteText may show the configuration message.
                noteID = ads.addNote(modelId, deckId, cardFields, null);
                res = ads.getCardPreviews(noteID);
                try {
                    Uri uri = Uri.withAppendedPath(NoteContract.contentUri, Long.toString(noteID));
                    ((ContentResolver) ads.resolver).delete(uri, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            notes = res;
        } else if (cardIndex < cards.length) {
            notes = droid.ankiDataStore.getCardPreviews(cards[cardIndex].noteId);
        }
        updateNoteScrollButtons();
        showNoteText();
    }

    // 'Up' button turns invisible if this is the 1st card,
    // and 'Down' button turns invisible if this is the last card,
    // and both invisible if no card at all
    public final void updateCardScrollButtons() {
        noteScrollUpButton.setVisibility(cardIndex > 0 ? View.VISIBLE : View.INVISIBLE);
        // These buttons step through cards, so they follow cardIndex and cards; with no cards both
        // are invisible.
        noteScrollDownButton.setVisibility((cards != null && cardIndex < cards.length - 1) ? View.VISIBLE : View.INVISIBLE);
    }

    // re-searches for this card
    public final void loadCards() {
        // Each search starts at the first card.
        cardIndex = 0;
        if (ankiMode) {
            Object[] cardArr = droid.buildAnkiNote(options, firstListener, requestCode, false, modelId, secondListener);
            if (cardArr != null) {
                // Element 0 of the result holds the field values; when the result is null,
                // cardFields keeps its previous value.
                cardFields = (String[]) cardArr[0];
            }
        } else {
            cards = droid.findDuplicateCards(options, firstListener, requestCode, secondListener);
        }


        updateCardScrollButtons();
        // Tags go before previews so the checks match the card whose previews load next.
        updateTagSelection();
        loadNotes();
    }

    // updates the preview text view
    public final void showNoteText() {
        CardPreview[] nArr = notes;
        TextView tv = previewView;
        // With no preview, text is set only in add mode when the model's fields are not
        // configured; otherwise the previous text stays.
        if (nArr == null || noteIndex >= nArr.length) {
            if (ankiMode && !droid.hasAnkiFields(modelId)) {
                tv.setText("Sorry, but settings for this AnkiDroid model have not been configured yet; please configure them in Settings / Flashcards.");
            }
        } else {
            String nh = nArr[noteIndex].html;
            // drop the style block
            int i = nh.indexOf("</style>");
            if (i >= 0) {
                // Eight is the length of "</style>", so "<style>b{}</style><b>X</b>" becomes
                // "<b>X</b>".
                nh = nh.substring(i + 8);
            }

            tv.setText(Html.fromHtml(nh, Html.FROM_HTML_MODE_LEGACY));
        }
    }

    // updates tag spinner checked status to show from datastore, or our own selected tags if new
    public final void updateTagSelection() {
        final HashSet s = selectedTags;
        // In browse mode the shown card's tags replace the selection; in add mode the user's
        // choices are kept.
        if (!ankiMode && cards != null && cardIndex < cards.length) {
            s.clear();
            s.addAll(Arrays.asList(cards[cardIndex].tags));
        }
        for (int i = 0; i < tags.length; i++) {
            boolean checked = false;
            try {
                checked = s.contains(tags[i]);
                // Guards against a tag list longer than the spinner's items; any exception here
                // just leaves that entry unchanged.
                if (i >= 0 && i < tagSpinner.items.size()) {
                    tagSpinner.checked[i] = checked;
                }
            } catch (Exception ignored) {
            }
        }
        tagSpinner.updateSelection();
    }

    public final void updateButtonVisibility() {
        // Add mode shows Add/Cancel and lets the deck and model be changed; browse mode shows
        // New/Delete/Edit/OK and locks both spinners.
        if (ankiMode) {
            dialog.findViewById(R.id.AnkiDialogCardInfoLabel).setVisibility(View.GONE);
            dialog.findViewById(R.id.AnkiDialogExistingCardButtons).setVisibility(View.GONE);
            noteScrollUpButton.setVisibility(View.GONE);
            noteScrollDownButton.setVisibility(View.GONE);
            dialog.findViewById(R.id.AnkiDialogNewCardLabel).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.AnkiDialogNewCardButtons).setVisibility(View.VISIBLE);
            cancelButton = (Button) dialog.findViewById(R.id.AnkiDialogCancelButton);
            addButton = (Button) dialog.findViewById(R.id.AnkiDialogAddCardButton);
            addButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            modelSpinner.setEnabled(true);
            deckSpinner.setEnabled(true);
            // Buttons hidden in this mode are nulled so onClick's identity tests never match them.
            newButton = null;
            deleteButton = null;
            editButton = null;
            okButton = null;
        } else {  // non-create mode
            dialog.findViewById(R.id.AnkiDialogNewCardLabel).setVisibility(View.GONE);
            dialog.findViewById(R.id.AnkiDialogNewCardButtons).setVisibility(View.GONE);
            dialog.findViewById(R.id.AnkiDialogCardInfoLabel).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.AnkiDialogExistingCardButtons).setVisibility(View.VISIBLE);
            noteScrollUpButton.setVisibility(View.VISIBLE);
            noteScrollDownButton.setVisibility(View.VISIBLE);
            noteScrollUpButton.setOnClickListener(this);
            noteScrollDownButton.setOnClickListener(this);
            newButton = (Button) dialog.findViewById(R.id.AnkiDialogNewButton);
            deleteButton = (Button) dialog.findViewById(R.id.AnkiDialogDeleteButton);
            editButton = (Button) dialog.findViewById(R.id.AnkiDialogEditTextButton);
            okButton = (Button) dialog.findViewById(R.id.AnkiDialogOKButton);
            newButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            // Edit is offered only here because onClick casts context to BelrarenDroidMainActivity
            // to open the edit page.
            if (context instanceof BelrarenDroidMainActivity) {
                editButton.setVisibility(View.VISIBLE);
                editButton.setOnClickListener(this);
            } else {
                editButton.setVisibility(View.INVISIBLE);
            }
            okButton.setOnClickListener(this);
            modelSpinner.setEnabled(false);
            deckSpinner.setEnabled(false);
            addButton = null;
            cancelButton = null;
        }
    }

    @Override
    public final void onClick(View v) {
        final Context context = this.context;

        // The note-scroll buttons move cardIndex, then reload the tags and previews for the newly
        // chosen card.
        if (v == noteScrollUpButton || v == noteScrollDownButton) {
            if (v == noteScrollUpButton && cardIndex > 0) {
                --cardIndex;
            }

            else if (v == noteScrollDownButton && cardIndex < cards.length - 1) {
                ++cardIndex;
            }

            updateCardScrollButtons();
            updateTagSelection();
            loadNotes();
        }


        else if (v == cardScrollUpButton || v == cardScrollDownButton) {
            if (v == cardScrollUpButton && noteIndex > 0) {
                --noteIndex;
            } else if (v == cardScrollDownButton && noteIndex < notes.length - 1) {
                ++noteIndex;
            }

            updateNoteScrollButtons();

            showNoteText();
        }

        else if (v == newButton) {
            // Switching to add mode swaps the button groups and builds fresh fields for a new
            // note.
            ankiMode = true;
            updateButtonVisibility();
            loadCards();
        }

        else if (v == editButton) {
            // jump to edit page to edit this card
            dialog.dismiss();

            // The edit page receives the shown card's noteId under "card_id".
            long entry = cards[cardIndex].noteId;

            EditEntryFragment editFrag = new EditEntryFragment();
            Bundle b = new Bundle();

            b.putInt("system", 1);
            b.putLong("card_id", entry);

            editFrag.setArguments(b);

            BelrarenDroidMainActivity activity = (BelrarenDroidMainActivity) context;
            NavigationFragment gs = (NavigationFragment) activity.sectionFragments.get(activity.currentSection);
            // When the current section has no fragment, the edit page is not opened.
            if (gs != null) {
                gs.showPageWhenReady(editFrag);
            }
        }

        else if (v == deleteButton) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle("Delete Note");
            dialog.setMessage("Are you sure you want to delete this note from your AnkiDroid database?");
            // The positive handler gets this dialog object.
            dialog.setPositiveButton("Yes", new ClickHandler2(this, (byte) 13));
            dialog.setNegativeButton("", new DialogCloseListener((byte) 0));
            AlertDialog ad = dialog.create();
            // outside an activity the dialog needs an overlay window type
            if (!(context instanceof Activity)) {
                ad.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
            ad.show();
        }

        else if (v == okButton || v == cancelButton) {
            dialog.dismiss();
        }
        else if (v == addButton) {
            HashSet<String> selectedTags = this.selectedTags;
            // The selected set is copied into an array for the new note.
            String[] alTags = selectedTags.toArray(new String[selectedTags.size()]);
            droid.createAnkiNoteWithPermission(context, options, firstListener, requestCode, alTags, 8, secondListener, null, deckId, modelId);
            // The chosen tags become the next defaults only when the engine value for key 613 is
            // 0; commit writes synchronously.
            if (selectedTags != null &&
                    BelrarenEngineApi.getEngineLongValue(options, 613L) == 0L) {
                // remember selected tags as default
                droid.preferences.edit().putStringSet(droid.getString(R.string.AnkiDefaultTagPref), selectedTags).commit();
            }
            dialog.dismiss();
        }

    }
}
