/*
 * Drives the flashcard features end to end through the main screen of an unregistered install, as
 * a user would. Most tests import a small tab-separated file whose "//" lines name categories,
 * then open sections, tap rows, pick menu items and answer dialogs, and check lists, toasts,
 * dialog text and written files. The static helpers build on one another: importFile rests on
 * startImport and impex, and cardsIn, cardInfo and cardFields all start from the Organize top
 * list. Engine settings are written straight into the engine before the step that reads them, and
 * helpers that leave by back presses count on the screen stack being as they left it.
 */
package com.belraren.chinesesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.StateSet;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.android.internal.view.menu.ContextMenuBuilder;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Supplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import stubs.anki.AnkiDroidProvider;
import unnamed.BelrarenEngineApi;
import unnamed.BelrarenSettingsFragment;
import unnamed.CardInfoFragment;
import unnamed.CategoryPickerFragment;
import unnamed.DetailsFragment;
import unnamed.EditEntryFragment;
import unnamed.FlashSessionFragment;
import unnamed.FlashcardSettingsFragment;
import unnamed.HistoryFragment;
import unnamed.HistoryMode;
import unnamed.ImportCardsFragment;
import unnamed.OrganizeCardsFragment;
import unnamed.StatsFragment;

/** Flashcards from the main screen (unregistered): import/export, organize, a test and its score, saved tests. */
public class FlashcardsTest extends ProgramTest {
    /** The flashImpex section's popup menu, as its drawer row opens it. */
    static void impex(BelrarenDroidMainActivity a, int itemId) {
        // The flashImpex section answers with a popup menu, anchored here at the content view,
        // instead of a screen of its own, so the menu is taken from the latest popup the shadow
        // recorded.
        a.openSection("flashImpex", a.findViewById(android.R.id.content), null, false);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The item is looked up by id in the popup's own menu and handed straight to its click
        // listener, the same path a tap on that row takes.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        // Running the main looper lets the screen or dialog that the item posts come up before the
        // caller looks for it.
        idle();
    }

    /** Imports the file from the Import Cards screen with its settings as they stand, and waits for the end. */
    static ImportCardsFragment importFile(BelrarenDroidMainActivity a, File file) throws Exception {
        // startImport only starts the run, and this helper then waits for "Import Finished", so it
        // suits only files that raise no prompt; tests that expect an ambiguous-entry or duplicate
        // prompt call startImport and answer the prompt themselves.
        ImportCardsFragment imp = startImport(a, file);
        dialog("Import Finished");
        return imp;
    }

    /**
     * Opens Import Cards from the popup, points the file-name row at the file through the chooser,
     * then taps the start row; any import options set on that screen before stay in force for this
     * run.
     */
    static ImportCardsFragment startImport(BelrarenDroidMainActivity a, File file) throws Exception {
        impex(a, R.id.ImpexImportCards);
        ImportCardsFragment imp = shown(a, ImportCardsFragment.class);
        // Clicking the file-name row opens the file chooser, which choose then answers with the
        // given file.
        imp.onPreferenceClick(imp.findPreference(a.getString(R.string.flash_import_file_name_pref)));
        choose(a, file);
        imp.onPreferenceClick(imp.findPreference(a.getString(R.string.flash_import_start_pref)));
        return imp;
    }

    /**
     * Opening the section with no anchor view lands on Organize's top list of categories, which
     * callers then descend from with openRow.
     */
    static OrganizeCardsFragment organize(BelrarenDroidMainActivity a) throws InterruptedException {
        a.openSection("flashOrganize", null, null, false);
        return shown(a, OrganizeCardsFragment.class);
    }

    /**
     * With both ask-for-category settings on, adding a result from its long-press menu goes
     * through the category picker, and a category named there in New Category is the one the card
     * lands in.
     */
    @Test
    public void anEntryAddedToANewCategoryIsListedUnderItInOrganize() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        // the user's settings: ask for each new card's category, on the category screen
        BelrarenEngineApi.setEngineLongPair(a.engineHandle, 610L, 1L);
        BelrarenEngineApi.setEngineLongPair(a.engineHandle, 611L, 1L);
        MainSearchFragment search = shown(a, MainSearchFragment.class);
        search.searchField.setText("big");
        // The result list fills only after the typed text is searched, so the row of 大 is awaited
        // rather than read at once.
        int row = await(() -> rowWith(search.resultList, "大"), "result 大");
        // Unlike resultItem, this calls the fragment's handler without building the menu first, so
        // it does not check that the item is offered.
        search.onContextItemSelected(contextItem(R.id.MainEntryAddToFlash, search.resultList, row));
        idle();
        CategoryPickerFragment picker = shown(a, CategoryPickerFragment.class);
        // The "(new category)" row opens the naming dialog instead of filing the card at once.
        openRow(picker.listView, "(new category)");
        AlertDialog name = dialog("New Category");
        editText(name.getWindow().getDecorView()).setText("Food");
        // Confirming the name both makes the category and files the waiting card in it.
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // Organize's top list now has a Food row, and opening it shows that category's cards.
        openRow(organize(a).cardListView, "Food");
        String listed = rows(shown(a, OrganizeCardsFragment.class).cardListView);
        // The joined row text is the assertion message, so a failure shows what the page listed;
        // both the headword and its definition must be there.
        assertTrue(listed, listed.contains("大") && listed.contains("big"));
    }

    /** A result added to a tagged category from the results' long-press menu: its entry's screen shows the card's tag. */
    @Test
    public void anEntryAddedFromTheResultsShowsItsCardsTagOnItsScreen() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        // The "//Food" line names the category of the lines below it; each card line is headword,
        // pinyin and definition separated by tabs.
        importFile(a, file("food.txt", "//Food\n大\tda4\tbig\n"));
        OrganizeCardsFragment top = organize(a);
        // The tag action comes from the Food row's long-press menu, and the dialog's OK keeps the
        // tag it offers, which the entry screen later shows as "Food".
        top.onContextItemSelected(contextItem(R.id.FlashItemAddTag, top.cardListView, rowWith(top.cardListView, "Food")));
        ShadowDialog.getLatestDialog().findViewById(R.id.FlashCategoryTagOKButton).performClick();
        BelrarenEngineApi.setEngineLongPair(a.engineHandle, 610L, 1L);   // ask for each new card's category
        BelrarenEngineApi.setEngineLongPair(a.engineHandle, 611L, 1L);

        a.openSection("dictSearch", null, null, false);
        MainSearchFragment search = shown(a, MainSearchFragment.class);
        search.searchField.setText("small");
        int row = await(() -> rowWith(search.resultList, "小"), "result 小");
        // resultItem builds the real context menu first, so this also fails if the result's menu
        // does not offer the add item.
        search.onContextItemSelected(resultItem(a, search, row, R.id.MainEntryAddToFlash));
        idle();
        openRow(shown(a, CategoryPickerFragment.class).listView, "Food");
        // Picking the existing tagged category files the new card there, and the toast names that
        // category.
        assertEquals("Card created (category \"Food\")", ShadowToast.getTextOfLatestToast());

        // After the pick the search screen is on top again, with 小 still among its results.
        openRow(shown(a, MainSearchFragment.class).resultList, "小");
        DetailsFragment details = shown(a, DetailsFragment.class);
        idle();
        // The details screen holds one view per tag, and this card has only the Food category's
        // tag.
        assertEquals(1, details.tagsContainer.getChildCount());
        TextView tag = (TextView) details.tagsContainer.getChildAt(0);
        assertEquals("Food", tag.getText().toString());
        // Shown, with a text size and a background colour that is not fully transparent, so the
        // tag is really drawn and not only present; the cast expects a plain colour background.
        assertTrue(tag.isShown() && tag.getTextSize() > 0 && Color.alpha(((ColorDrawable) tag.getBackground()).getColor()) > 0);
    }

    /** A result that is a card in another category: its long-press "add to category" asks about the duplicate. */
    @Test
    public void aResultThatIsACardAddedAgainAsksAboutTheDuplicate() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        importFile(a, file("drinks.txt", "//Drinks\n水\tshui3\twater\n"));
        a.openSection("dictSearch", null, null, false);
        MainSearchFragment search = shown(a, MainSearchFragment.class);
        search.searchField.setText("water");
        int row = await(() -> rowWith(search.resultList, "水"), "result 水");
        // 水 is already a card in Drinks, so the "add to category" item raises the duplicate dialog
        // instead of adding straight away.
        search.onContextItemSelected(resultItem(a, search, row, R.id.MainEntryAddToFlashCategory));
        idle();
        Dialog dupe = duplicateDialog();
        String intro = ((TextView) dupe.findViewById(R.id.DupeDialogIntroText)).getText().toString();
        assertTrue(intro, intro.startsWith("You've already created another flashcard for this word"));
        // "Create new" makes a second card for the word rather than touching the first.
        dupe.findViewById(R.id.DupeDialogCreateNewButton).performClick();
        idle();
        assertEquals("Card Added", ShadowToast.getTextOfLatestToast());
        // The first card stays in Drinks while the new one is filed in Uncategorized.
        assertTrue(cardsIn(a, "Drinks").contains("水") && cardsIn(a, "Uncategorized").contains("水"));
    }

    /** A result's long-press menu item, as the menu offers it. */
    static MenuItem resultItem(BelrarenDroidMainActivity a, MainSearchFragment search, int row, int itemId) {
        // ContextMenuBuilder is the platform's own context menu class, filled here by the fragment
        // just as on a long press.
        ContextMenuBuilder menu = new ContextMenuBuilder(a);
        // The menu info carries no target view, only the row's position and its adapter id.
        search.onCreateContextMenu(menu, search.resultList, new AdapterView.AdapterContextMenuInfo(null, row, search.resultList.getAdapter().getItemId(row)));
        // A missing item fails with its resource entry name, so the message says which action the
        // menu left out.
        assertNotNull("no menu item " + a.getResources().getResourceEntryName(itemId), menu.findItem(itemId));
        return contextItem(itemId, search.resultList, row);
    }

    /** The popup's flashcard button on a selection that is no one word (setting: a custom card): the editor, filled from its words. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPopupSelectionOfSeveralWordsOpensTheCardEditorFilledFromThem() throws Exception {
        // Native graphics mode gives real text layout, which tapping a character by its place in
        // the text needs; the clip is set before the main screen comes up, so the clip reader
        // opened below shows these four characters.
        setClip("北京银行");
        BelrarenDroidMainActivity a = mainScreen();
        BelrarenEngineApi.setEngineLongPair(a.engineHandle, 763L, 2L);   // a selection no dictionary has: a custom card
        a.openSectionByName("readerClip");
        BelrarenDocumentReaderFragment reader = shown(a, BelrarenDocumentReaderFragment.class);
        // Tapping the first character opens the reader's popup on the text there.
        tapChar(reader.smallTextView, 0);
        BelrarenPopupReaderView popup = reader.popupView;
        popup.expandButton.performClick();
        // After the second expand tap the selection covers all four characters, as the headword
        // fields below show.
        popup.expandButton.performClick();
        // With the custom-card setting, the popup's flashcard button opens the card editor instead
        // of adding a card at once.
        popup.addFlashButton.performClick();
        idle();

        EditEntryFragment editor = shown(a, EditEntryFragment.class);
        assertEquals("New Card", a.getTitle().toString());
        EditText pinyin = field(editor, "Mandarin Pronunciation");
        // Worked case: the selection goes into the simplified field, 北京銀行 into the traditional one
        // and the pinyin of its words, capitalised as Bei3, into the Mandarin field, so the three
        // join to this string.
        assertEquals("北京银行 北京銀行 Bei3 jing1 yin2 hang2", field(editor, "Simplified Character Headword").getText() + " "
                + field(editor, "Traditional Character Headword").getText() + " " + pinyin.getText());
        // The pinyin field must be shown, sized and in a visible text colour, not merely filled.
        assertTrue(pinyin.isShown() && pinyin.getTextSize() > 0 && Color.alpha(pinyin.getCurrentTextColor()) > 0);
        // Cantonese is filled as well, syllable by syllable.
        assertEquals("bak1 ging1 ngan4 hong4", field(editor, "Cantonese Pronunciation").getText().toString());
    }

    /** The entry screen's "Add to Flashcards" button; the entry of a word that is a card opens again. */
    @Test
    public void anEntryAddedFromItsScreenOpensAgainAsACard() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        // entry returns the details of 小, whose own add button files the card at once.
        entry(a, "small", "小").addFlashButton.performClick();
        idle();
        // Back leaves the entry for the result list it was opened from.
        a.onBackPressed();
        idle();

        openRow(shown(a, MainSearchFragment.class).resultList, "小");
        // Opened again, the details screen knows the word is a card: its flash state is no longer
        // zero.
        assertTrue(shown(a, DetailsFragment.class).flashState != 0);
        assertTrue(cardsIn(a, "Uncategorized").contains("小"));
    }

    /**
     * A card excluded from testing on its card info's stats tab is not asked in the next test,
     * which then holds only the other card.
     */
    @Test
    public void aCardExcludedInItsCardInfoIsLeftOutOfTheNextTest() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        importFile(a, file("info.txt", "//Info\n大\tda4\tbig\n小\txiao3\tsmall\n"));
        openRow(organize(a).cardListView, "Info");
        OrganizeCardsFragment category = shown(a, OrganizeCardsFragment.class);
        // The view item of a card row opens its card info, whose definition shows the dictionary
        // text.
        category.onContextItemSelected(contextItem(R.id.FlashItemViewDict, category.cardListView, rowWith(category.cardListView, "大")));
        CardInfoFragment info = shown(a, CardInfoFragment.class);
        assertTrue(info.definitionText.getText().toString(), info.definitionText.getText().toString().contains("big"));
        // The exclude button sits on the stats tab, so that tab is opened first.
        info.onClick(info.statsTabButton);
        info.onClick(info.excludeButton);
        // Once excluded, the card info offers the undo button instead.
        assertEquals(View.VISIBLE, info.unexcludeButton.getVisibility());

        FlashSessionFragment s = beginTest(a);
        String shown = texts(s.getView());
        // "1/1": the test holds one card, 小, so 大 was left out.
        assertTrue(shown, shown.contains("小") && shown.contains("1/1"));
    }

    /** The duplicate-card dialog of a word that is a card: "add to category" files it there, "remove" takes it out. */
    @Test
    public void aWordThatIsACardIsFiledInAnotherCategoryAndTakenOutAgainByTheDuplicateDialog() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        importFile(a, file("food.txt", "//Food\n大\tda4\tbig\n"));
        BelrarenEngineApi.setEngineLongPair(a.engineHandle, 610L, 1L);   // ask for each new card's category
        BelrarenEngineApi.setEngineLongPair(a.engineHandle, 611L, 1L);
        // 大 is already a card in Food; with asking on, the picker comes first and the duplicate
        // dialog follows once a category is named.
        entry(a, "big", "大").addFlashButton.performClick();
        idle();
        openRow(shown(a, CategoryPickerFragment.class).listView, "(new category)");
        AlertDialog name = dialog("New Category");
        editText(name.getWindow().getDecorView()).setText("Sizes");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // "Add to category" files the existing card in Sizes as well.
        duplicateDialog().findViewById(R.id.DupeDialogAddCatButton).performClick();
        idle();
        assertTrue(cardsIn(a, "Sizes").contains("大"));

        a.openSection("dictSearch", null, null, false);   // back at the entry's screen
        // Adding again from the same entry now goes to the picker once more.
        shown(a, DetailsFragment.class).addFlashButton.performClick();
        idle();
        // Picking Sizes, where the card already is, makes the duplicate dialog offer its removal.
        openRow(shown(a, CategoryPickerFragment.class).listView, "Sizes");
        duplicateDialog().findViewById(R.id.DupeDialogRemoveCatButton).performClick();
        idle();
        // Removal takes it out of Sizes only; the card stays in Food.
        assertTrue(!cardsIn(a, "Sizes").contains("大") && cardsIn(a, "Food").contains("大"));
    }

    /** A card of another category added again with "Uncategorized" current: the duplicate dialog files it there, then it is in it. */
    @Test
    public void aCardAddedAgainUncategorizedIsFiledThereByTheDuplicateDialog() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        importFile(a, file("food.txt", "//Food\n大\tda4\tbig\n"));
        entry(a, "big", "大").addFlashButton.performClick();   // the current category: none yet (Uncategorized)
        idle();
        Dialog dupe = duplicateDialog();
        // The intro names the current category and says the card is not yet in it.
        assertTrue(((TextView) dupe.findViewById(R.id.DupeDialogIntroText)).getText().toString().endsWith("not yet in category \"Uncategorized\":"));
        dupe.findViewById(R.id.DupeDialogAddCatButton).performClick();
        idle();
        // After the add, Organize lists the card under Uncategorized and no longer under Food.
        assertTrue(cardsIn(a, "Uncategorized").contains("大") && !cardsIn(a, "Food").contains("大"));

        a.openSection("dictSearch", null, null, false);   // back at the entry's screen
        shown(a, DetailsFragment.class).addFlashButton.performClick();
        idle();
        // The second time, the intro says the card is already in Uncategorized.
        String intro = ((TextView) duplicateDialog().findViewById(R.id.DupeDialogIntroText)).getText().toString();
        assertTrue(intro, intro.endsWith("already in category \"Uncategorized\":"));
    }

    /** A result that is a card: its long-press "Remove From Flashcards" deletes the card. */
    @Test
    public void aResultRemovedFromFlashcardsHasItsCardDeleted() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        importFile(a, file("drinks.txt", "//Drinks\n水\tshui3\twater\n"));
        a.openSection("dictSearch", null, null, false);
        MainSearchFragment search = shown(a, MainSearchFragment.class);
        search.searchField.setText("water");
        int row = await(() -> rowWith(search.resultList, "水"), "result 水");
        // The remove item is offered only because 水 is a card, and resultItem checks that it is.
        search.onContextItemSelected(resultItem(a, search, row, R.id.MainEntryRemoveFromFlash));
        // The confirmation's positive button deletes; nothing changes before it is pressed.
        dialog("Remove From Flashcards").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Card deleted", ShadowToast.getTextOfLatestToast());
        // The Drinks page no longer lists 水.
        assertTrue(!cardsIn(a, "Drinks").contains("水"));
    }

    /** The entry screen of a search result. */
    static DetailsFragment entry(BelrarenDroidMainActivity a, String query, String word) throws InterruptedException {
        // Opening dictSearch brings the search screen up; the query is typed and the word's row
        // awaited before it is opened.
        a.openSection("dictSearch", null, null, false);
        MainSearchFragment search = shown(a, MainSearchFragment.class);
        search.searchField.setText(query);
        await(() -> rowWith(search.resultList, word), "result " + word);
        openRow(search.resultList, word);
        DetailsFragment details = shown(a, DetailsFragment.class);
        // Idling lets the details screen fill in before the caller reads its buttons, tags or
        // flash state.
        idle();
        return details;
    }

    /**
     * Waits for the duplicate-card dialog: the supplier yields null until the latest dialog both
     * shows and holds the add-to-category button, which tells it apart from other dialogs such as
     * New Category.
     */
    static Dialog duplicateDialog() throws InterruptedException {
        return await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.DupeDialogAddCatButton) != null ? d : null;
        }, "the duplicate-card dialog");
    }

    /** The rows of a category's page in Organize; back at the top list after. */
    static String cardsIn(BelrarenDroidMainActivity a, String category) throws InterruptedException {
        // Starts from the Organize top list, so it works from most screens; the page's rows are
        // read before one back press returns to that list.
        openRow(organize(a).cardListView, category);
        String listed = rows(shown(a, OrganizeCardsFragment.class).cardListView);
        a.onBackPressed();
        idle();
        return listed;
    }

    /**
     * Leaves card info on top, with the category page and the top list beneath it, which is why
     * cardFields backs out three times.
     */
    static CardInfoFragment cardInfo(BelrarenDroidMainActivity a, String category, String card) throws InterruptedException {
        openRow(organize(a).cardListView, category);
        OrganizeCardsFragment cards = shown(a, OrganizeCardsFragment.class);
        cards.onContextItemSelected(contextItem(R.id.FlashItemViewDict, cards.cardListView, rowWith(cards.cardListView, card)));
        return shown(a, CardInfoFragment.class);
    }

    /** Card info's "change entry": the details of the card's word, where the other entry is chosen. */
    @Test
    public void aCardIsLinkedToTheEntryChosenForItInItsCardInfo() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        // 好 matches two dictionary entries, so the run stops on the ambiguous-entry prompt and
        // only startImport is used.
        startImport(a, file("good.txt", "//Good\n好\thao3\tgood\n"));
        AlertDialog ambiguous = dialog("Ambiguous Entry");
        assertTrue(shadowOf(ambiguous).getMessage().toString().contains("2 dictionary entries match this line."));
        // The positive button accepts an entry so the run can go on to its finish.
        ambiguous.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dialog("Import Finished");

        CardInfoFragment info = cardInfo(a, "Good", "好");
        // The change button opens the details of the card's word, with a choose button on each
        // entry header.
        info.onClick(info.changeDictButton);
        DetailsFragment details = shown(a, DetailsFragment.class);
        idle();
        // chooseEntry taps choose on the header whose definition holds "to be fond of", which
        // links the card and returns to its card info.
        chooseEntry(details.getView(), "to be fond of");
        CardInfoFragment back = shown(a, CardInfoFragment.class);
        String text = back.definitionText.getText().toString();
        // The card now shows that entry: its reading hao4 and its definition.
        assertTrue(text, text.contains("hao4") && text.contains("to be fond of"));
    }

    /** Taps "choose" on the header of the entry whose definition holds text, among the headers the details show. */
    static void chooseEntry(View v, String text) {
        // A header view carries its definition item as its tag; when that item's text holds the
        // wanted words its choose button is clicked, and the walk goes no deeper in that branch.
        if (v instanceof DetailItemHeaderView && v.getTag() instanceof BelrarenDefnItem && ((BelrarenDefnItem) v.getTag()).text.contains(text)) {
            v.findViewById(R.id.BelrarenDetailsHeaderChooseEntryButton).performClick();
            idle();
            return;
        }
        // Depth first over the children; a view that is no group ends the loop at once, since the
        // instanceof test fails.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) chooseEntry(((ViewGroup) v).getChildAt(i), text);
    }

    /** A custom card opens in the card editor with its own text, and the edit is kept. */
    @Test
    public void aCustomCardIsEditedFromItsCardInfo() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        // The Organize top list's new-card button opens an empty editor for a custom card.
        organize(a).newCardButton.performClick();
        EditEntryFragment editor = shown(a, EditEntryFragment.class);
        field(editor, "Simplified Character Headword").setText("水");
        field(editor, "Traditional Character Headword").setText("水");
        field(editor, "Mandarin Pronunciation").setText("shui3");
        field(editor, "Cantonese Pronunciation").setText("seoi2");
        field(editor, "Definition").setText("drinking water");
        // The editor's save item is called directly; with no category chosen the card is filed in
        // Uncategorized, where cardInfo finds it.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.EditEntrySave));

        CardInfoFragment info = cardInfo(a, "Uncategorized", "水");
        // A custom card's info offers edit, which reopens the editor filled from the card.
        info.onClick(info.editCustomButton);
        EditEntryFragment edit = shown(a, EditEntryFragment.class);
        // All five fields come back as they were saved, joined by spaces.
        assertEquals("水 水 shui3 seoi2 drinking water", field(edit, "Simplified Character Headword").getText() + " "
                + field(edit, "Traditional Character Headword").getText() + " " + field(edit, "Mandarin Pronunciation").getText()
                + " " + field(edit, "Cantonese Pronunciation").getText() + " " + field(edit, "Definition").getText());
        field(edit, "Definition").setText("water to drink");
        // Saving the edit returns to card info, which shows the new definition next to the kept
        // pinyin.
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.EditEntrySave));
        idle();
        String text = shown(a, CardInfoFragment.class).definitionText.getText().toString();
        assertTrue(text, text.contains("shui3") && text.contains("water to drink"));
    }

    /** Card info's "Convert to Custom Definition": the saved card is the user's own, and links to an entry again. */
    @Test
    public void aCardConvertedToACustomDefinitionIsLinkedToAnEntryAgain() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        importFile(a, file("books.txt", "//Books\n书\tshu1\tbook\n"));
        CardInfoFragment info = cardInfo(a, "Books", "书");
        // Converting opens the editor filled from the linked entry, and saving makes the card the
        // user's own.
        info.convertCustomButton.performClick();
        EditEntryFragment edit = shown(a, EditEntryFragment.class);
        field(edit, "Definition").setText("a book to read");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.EditEntrySave));
        idle();
        CardInfoFragment custom = shown(a, CardInfoFragment.class);
        // A custom card shows edit and link-to-entry buttons but not change-entry, which linked
        // cards show.
        assertTrue(custom.editCustomButton.isShown() && custom.convertDictButton.isShown() && !custom.changeDictButton.isShown());

        // Linking again opens the details of the word, where an entry is chosen as in a change.
        custom.convertDictButton.performClick();
        DetailsFragment details = shown(a, DetailsFragment.class);
        idle();
        // The entry chosen mentions "letter", so the card's new text can be told apart from "a
        // book to read".
        chooseEntry(details.getView(), "letter");
        CardInfoFragment linked = shown(a, CardInfoFragment.class);
        String text = linked.definitionText.getText().toString();
        // Linked again: change-entry shows, edit is gone, and the definition is the dictionary's.
        assertTrue(text, linked.changeDictButton.isShown() && !linked.editCustomButton.isShown() && text.contains("letter"));
    }

    /** The card editor's field with the hint. */
    static EditText field(EditEntryFragment editor, String hint) {
        // Only the direct children of EditTextLayout are searched, and the hint must match
        // exactly.
        ViewGroup layout = editor.getView().findViewById(R.id.EditTextLayout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View v = layout.getChildAt(i);
            // String.valueOf turns a missing hint into "null", which matches no label.
            if (v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint()))) return (EditText) v;
        }
        // fail throws, so the return after it is never reached; it only satisfies the compiler.
        fail("no field " + hint);
        return null;
    }

    /**
     * The Anki section hands off to the installed AnkiDroid instead of opening a screen of its
     * own.
     */
    @Test
    public void theAnkiSectionOpensTheInstalledAnkiDroid() {
        // The stub provider is registered before the main screen comes up, so the section finds
        // AnkiDroid present.
        AnkiDroidProvider.register();
        BelrarenDroidMainActivity a = mainScreen();
        a.openSection("flashAnki", null, null, false);
        // The next started activity is the intent the section sent, and its component must be in
        // the stub's package.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(AnkiDroidProvider.PACKAGE, started.getComponent().getPackageName());
    }

    /**
     * An import lists the cards under their category, and export writes them back out, first as
     * plain text, then in Traditional with Cantonese, then as XML with both character forms.
     */
    @Test
    public void importedCardsAreListedUnderTheirCategoryAndTheExportWritesThemBack() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        importFile(a, file("in.txt", "//Greetings\n你好\tni3 hao3\thello\n谢谢\txie4 xie5\tthanks\n"));

        OrganizeCardsFragment top = organize(a);
        // batch operations and card search come with the flashcard product, which the engine doesn't own
        assertEquals(View.GONE, top.batchButton.getVisibility());
        // Sort stays in the options menu, while card search is left out.
        assertNotNull(shadowOf(a).getOptionsMenu().findItem(R.id.OrganizeSort));
        assertNull(shadowOf(a).getOptionsMenu().findItem(R.id.OrganizeSearch));
        openRow(top.cardListView, "Greetings");
        OrganizeCardsFragment category = shown(a, OrganizeCardsFragment.class);
        String listed = rows(category.cardListView);
        assertTrue(listed, listed.contains("你好") && listed.contains("谢谢"));

        // The export goes to a file in the app's cache directory, rewritten by each export below.
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.txt");
        impex(a, R.id.ImpexExportCards);
        ExportCardsFragment export = shown(a, ExportCardsFragment.class);
        // As with import, the file-name row opens the chooser; once choose answers it the export
        // runs and ends with "Export Finished".
        export.onPreferenceClick(export.findPreference(a.getString(R.string.flash_export_file_name_pref)));
        choose(a, out);
        dialog("Export Finished");
        String written = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        // Default export: simplified headword, pinyin and definition, tab separated, one card per
        // line.
        assertTrue(written, written.contains("你好\tni3 hao3\thello") && written.contains("谢谢\txie4 xie5\tthanks"));

        // Character set Traditional and Cantonese ticked; then Both, as XML
        ((ListPreference) export.findPreference(a.getString(R.string.flash_export_character_set_pref))).setValue("1");
        ((CheckBoxPreference) export.findPreference(a.getString(R.string.flash_export_include_cantonese_pref))).setChecked(true);
        export.onPreferenceClick(export.findPreference(a.getString(R.string.flash_export_file_name_pref)));
        choose(a, out);
        dialog("Export Finished");
        written = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        // Worked case: 谢谢 is written as 謝謝 with ze6 ze6 as a fourth column, while 你好 reads the
        // same in both forms and gains nei5 hou2.
        assertTrue(written, written.contains("你好\tni3 hao3\thello\tnei5 hou2") && written.contains("謝謝\txie4 xie5\tthanks\tze6 ze6"));
        ((ListPreference) export.findPreference(a.getString(R.string.flash_export_character_set_pref))).setValue("2");
        ((ListPreference) export.findPreference(a.getString(R.string.flash_export_file_format_pref))).setValue("1");
        export.onPreferenceClick(export.findPreference(a.getString(R.string.flash_export_file_name_pref)));
        choose(a, out);
        dialog("Export Finished");
        written = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        // In XML both forms go in one headword as simplified[traditional], followed by the
        // Mandarin and then the Cantonese pronunciation.
        assertTrue(written, written.contains("<headword>谢谢[謝謝]</headword><pron>xie4 xie5</pron><pron type=\"cantonese\">ze6 ze6</pron>"));
    }

    /** Cards exported with Cantonese (Both as XML, Traditional as text) come back as they were into an erased database. */
    @Test
    public void exportedCardsImportBackIntoAnErasedDatabaseAsTheyWere() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        // Both strings follow cardFields: the five editor fields joined by spaces, then "linked"
        // or "custom"; 中国 comes from the dictionary, 龟 is made by hand.
        String china = "中国 中國 Zhong1 guo2 zung1 gwok3 China linked", custom = "龟 龜 gui1 gwai1 turtle custom";
        importFile(a, file("china.txt", "//Kitchen\n中国\tZhong1 guo2\tChina\n"));
        organize(a).newCardButton.performClick();
        EditEntryFragment editor = shown(a, EditEntryFragment.class);
        // The custom string's first five words fill the editor in CARD_FIELDS order; the sixth,
        // "custom", is only what cardFields appends.
        for (int i = 0; i < 5; i++) field(editor, CARD_FIELDS[i]).setText(custom.split(" ")[i]);
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.EditEntrySave));
        idle();
        // Import Cards is opened to set "Missing entries" to create custom cards; setValue on a
        // ListPreference saves the value, so it holds for the imports in the loop and the
        // hand-made card comes back instead of being skipped.
        impex(a, R.id.ImpexImportCards);
        ((ListPreference) shown(a, ImportCardsFragment.class).findPreference(a.getString(R.string.flash_import_missingentries_pref))).setValue("1");
        // Before any export the hand-made card reads as saved and as custom.
        assertEquals(custom, cardFields(a, "Uncategorized", "龟"));

        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cards.out");
        for (String[] round : new String[][] {{"0", "1"}, {"1", "0"}}) {   // character set Simplified as XML (which writes both forms), Traditional as text
            impex(a, R.id.ImpexExportCards);
            ExportCardsFragment export = shown(a, ExportCardsFragment.class);
            ((ListPreference) export.findPreference(a.getString(R.string.flash_export_character_set_pref))).setValue(round[0]);
            ((ListPreference) export.findPreference(a.getString(R.string.flash_export_file_format_pref))).setValue(round[1]);
            ((CheckBoxPreference) export.findPreference(a.getString(R.string.flash_export_include_cantonese_pref))).setChecked(true);
            ((CheckBoxPreference) export.findPreference(a.getString(R.string.flash_export_include_categories_pref))).setChecked(true);
            // Cantonese and categories are ticked in both rounds, so the erased database gets the
            // Kitchen category and the Cantonese readings back.
            export.onPreferenceClick(export.findPreference(a.getString(R.string.flash_export_file_name_pref)));
            choose(a, out);
            dialog("Export Finished");
            // The Flashcards settings page holds Erase Database, which asks twice before erasing.
            openRow(SettingsTest.list(SettingsTest.open(a, SettingsTest.settings(a), "Flashcards", BelrarenSettingsFragment.class)), "Erase Database");
            dialog("Erase Database").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            dialog("Erase Database").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            dialog("Erase Succeeded");
            a.onBackPressed();   // back to the settings' first page
            // The round's file is imported into the emptied database with the import options as
            // set before.
            importFile(a, out);
            // The round's character set value is the assertion message; 中国 comes back linked to
            // its entry either way.
            assertEquals(round[0], china, cardFields(a, "Kitchen", "中国"));
            boolean both = round[1].equals("1");   // Traditional text writes a custom card's one form, its traditional
            // Worked case for the text round: the line brings 龜 back in the simplified field with
            // the traditional one empty, so the join has two spaces after 龜 and the card is found
            // by 龜.
            assertEquals(both ? custom : "龜  gui1 gwai1 turtle custom", cardFields(a, "Uncategorized", both ? "龟" : "龜"));
        }
    }

    /**
     * Hints of the card editor's fields in the order cardFields reads them and the custom-card
     * setup fills them; the expected strings depend on this order.
     */
    static final String[] CARD_FIELDS = {"Simplified Character Headword", "Traditional Character Headword", "Mandarin Pronunciation",
            "Cantonese Pronunciation", "Definition"};

    /** A card's fields in the card editor (opened from its card info in its category) and whether it is linked to an entry. */
    static String cardFields(BelrarenDroidMainActivity a, String category, String card) throws InterruptedException {
        CardInfoFragment info = cardInfo(a, category, card);
        // Only a linked card shows change-entry, so its visibility tells the two kinds apart.
        boolean linked = info.changeDictButton.isShown();
        // A linked card is opened in the editor through convert, which fills the fields from its
        // entry; the editor is then left by back presses, without its save item.
        info.onClick(linked ? info.convertCustomButton : info.editCustomButton);
        EditEntryFragment edit = shown(a, EditEntryFragment.class);
        StringBuilder fields = new StringBuilder();
        for (String hint : CARD_FIELDS) fields.append(field(edit, hint).getText()).append(' ');
        for (int i = 0; i < 3; i++) {   // the editor, the card info and the category's list
            a.onBackPressed();
            idle();
        }
        // The joined fields end in a space, so the kind follows directly, as in "... China
        // linked".
        return fields + (linked ? "linked" : "custom");
    }

    /** "Missing entries: Skip" (the default) leaves out a word no dictionary has; "Create" makes it a card of its own. */
    @Test
    public void anImportSkipsMissingEntriesUnlessToldToCreateThemAndLinesThatAreNoCards() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        // Worked case under the default Skip: 水 is in the dictionary and becomes a card, 猫 is not
        // and is left out, and the plain sentence is no card line at all.
        importFile(a, file("skip.txt", "//Animals\n猫\tmao1\tcat\nthis line is not a card at all\n水\tshui3\twater\n"));
        ImportCardsFragment imp = shown(a, ImportCardsFragment.class);
        ((ListPreference) imp.findPreference(a.getString(R.string.flash_import_missingentries_pref))).setValue("1");
        importFile(a, file("create.txt", "//Pets\n猫\tmao1\tcat\nthis line is not a card at all\n"));

        String animals = cardsIn(a, "Animals");
        // The Animals page holds only the card found in the dictionary.
        assertTrue(animals, animals.contains("水") && !animals.contains("猫") && !animals.contains("this line"));
        String pets = cardsIn(a, "Pets");
        // Under Create, 猫 becomes a card with the file's text, while the sentence is still no
        // card.
        assertTrue(pets, pets.contains("猫") && pets.contains("cat") && !pets.contains("this line"));
        // Nothing was filed in Uncategorized, so Organize has no row for it.
        assertNull(rowWith(organize(a).cardListView, "Uncategorized"));
    }

    /**
     * A picture chosen as the import file fails the encoding check, and declining leaves no
     * category and no card.
     */
    @Test
    public void aPictureChosenAsTheImportFileIsShownAsUnreadableAndImportsNothing() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        // The app's own drawable is copied into the cache, so the chosen file is a real binary
        // picture.
        Files.copy(new File("src/main/res/drawable/addflash_mini.png").toPath(), png.toPath());
        startImport(a, png);
        // The negative button declines to import text that reads as unreadable, which ends in
        // "Import Failed".
        dialog("Encoding Check").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        dialog("Import Failed");
        assertEquals("", rows(organize(a).cardListView));   // no category, no card
    }

    /**
     * Undo Import removes the cards the last run added, while its category row stays.
     */
    @Test
    public void undoingTheImportRemovesItsCards() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        // importFile returns the Import Cards screen, whose undo row acts on the run just
        // finished.
        ImportCardsFragment imp = importFile(a, file("undo.txt", "//Undone\n山\tshan1\tmountain\n"));
        imp.onPreferenceClick(imp.findPreference(a.getString(R.string.flash_import_undo_pref)));
        AlertDialog undo = dialog("Undo Import");
        // The prompt counts the cards of that run: one.
        assertTrue(shadowOf(undo).getMessage().toString().startsWith("Undo import of 1 cards"));
        undo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A second Undo Import dialog reports how many were removed.
        assertTrue(shadowOf(dialog("Undo Import")).getMessage().toString().equals("1 cards removed."));
        OrganizeCardsFragment top = organize(a);
        // The category row is still there to open, but its page no longer lists 山.
        openRow(top.cardListView, "Undone");
        String listed = rows(shown(a, OrganizeCardsFragment.class).cardListView);
        assertTrue(listed, !listed.contains("山"));
    }

    /**
     * Opens New Test's setup and taps its begin row, which starts a session with the setup as it
     * stands and shows the session screen.
     */
    static FlashSessionFragment beginTest(BelrarenDroidMainActivity a) throws Exception {
        a.openSection("flashNewSession", null, null, false);
        FlashcardSettingsFragment setup = shown(a, FlashcardSettingsFragment.class);
        setup.onPreferenceClick(setup.findPreference(a.getString(R.string.flash_beginsessionkey)));
        return shown(a, FlashSessionFragment.class);
    }

    /** Clicks the session's button labelled text; the screen drops taps less than 100 ms apart. */
    static void press(FlashSessionFragment s, String text) throws InterruptedException {
        // Waiting 120 ms keeps each tap past that 100 ms guard, even for taps straight after one
        // another.
        Thread.sleep(120);
        // The buttons are tried in this order, and the first shown one whose label matches exactly
        // is clicked.
        for (Button b : new Button[] {s.commandButton1, s.commandButton2, s.commandButton3, s.commandButton4a, s.commandButton4b}) {
            if (b.isShown() && b.getText().toString().equals(text)) {
                b.performClick();
                idle();
                return;
            }
        }
        // The failure lists every text on the session screen, so it shows which buttons were
        // there.
        fail("no button " + text + " on " + texts(s.getView()));
    }

    /**
     * A two-card test shows a card's headword without its definition until revealed, keeps a
     * running tally and ends with the session statistics.
     */
    @Test
    public void aTestShowsEachCardGradesTheAnswersAndEndsWithTheScore() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        importFile(a, file("test.txt", "//Test\n大\tda4\tbig\n小\txiao3\tsmall\n"));
        FlashSessionFragment s = beginTest(a);

        String first = texts(s.getView());
        // The first card asked is 大, with its definition hidden.
        assertTrue(first, first.contains("大") && !first.contains("big"));
        press(s, "reveal entire card");
        assertTrue(texts(s.getView()).contains("big"));
        press(s, "mark correct");
        String second = texts(s.getView());
        // The tally counts the first answer before the second card is asked.
        assertTrue(second, second.contains("小") && second.contains("1 right, 0 wrong"));
        press(s, "reveal entire card");
        press(s, "mark incorrect");

        AlertDialog end = dialog("Session Statistics");
        String stats = shadowOf(end).getMessage().toString();
        // Worked case: one right and one wrong of two cards gives 50%.
        assertTrue(stats, stats.contains("Correct: 1") && stats.contains("Incorrect: 1") && stats.contains("Score: 50%"));
        end.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Closing the statistics ends the session, so the activity holds none and New Test's setup
        // is back.
        assertNull(a.activeFlashSession);
        shown(a, FlashcardSettingsFragment.class);
    }

    /**
     * A test left for the search screen goes on where it was once its section is opened again.
     */
    @Test
    public void aTestLeftForSearchAndContinuedEndsWithItsScore() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        importFile(a, file("continue.txt", "//Continue\n水\tshui3\twater\n火\thuo3\tfire\n"));
        beginTest(a);
        a.openSection("dictSearch", null, null, false);
        shown(a, MainSearchFragment.class);
        // The active-session section returns to the running test, not a new one.
        a.openSection("flashActiveSession", null, null, false);
        FlashSessionFragment s = shown(a, FlashSessionFragment.class);
        // Two cards, both revealed and marked correct.
        for (int card = 0; card < 2; card++) {
            press(s, "reveal entire card");
            press(s, "mark correct");
        }

        AlertDialog end = dialog("Session Statistics");
        // Two right of two gives 100%.
        assertTrue(shadowOf(end).getMessage().toString().contains("Score: 100%"));
        end.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        shown(a, FlashcardSettingsFragment.class);
    }

    /**
     * Statistics total what two finished tests stored, for the scorefile and for each category.
     */
    @Test
    public void statisticsShowWhatTheTestsKeptForTheScorefileAndEachCategory() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        // Two categories of one card each: 一 under Numbers, 山 under Nature.
        importFile(a, file("stats.txt", "//Numbers\n一\tyi1\tone\n//Nature\n山\tshan1\tmountain\n"));
        // Each test asks both cards; the first is marked correct and the second as this round
        // says.
        for (String second : new String[] {"mark correct", "mark incorrect"}) {
            FlashSessionFragment s = beginTest(a);
            press(s, "reveal entire card");
            press(s, "mark correct");
            press(s, "reveal entire card");
            press(s, second);
            dialog("Session Statistics").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }

        a.openSection("flashStats", null, null, false);
        // The statistics are a single text view, the first child of the screen's root view.
        TextView stats = (TextView) ((ViewGroup) shown(a, StatsFragment.class).getView()).getChildAt(0);
        // Worked case: two tests of two cards give four reviews, three right; 一 was right twice, 山
        // right once and wrong once.
        assertEquals("Default Scorefile: 2 cards, 4 reviews: 3 right, 1 wrong\n"
                + "Numbers: 1 card, 2 reviews: 2 right, 0 wrong\n"
                + "Nature: 1 card, 2 reviews: 1 right, 1 wrong", stats.getText().toString());   // no scores: full statistics not owned
        // The text must be drawn at a real size in a visible colour.
        assertTrue(stats.getTextSize() > 0 && Color.alpha(stats.getCurrentTextColor()) > 0);
    }

    /**
     * A test left open when its activity is destroyed resumes, on a new main screen, at the card
     * it had reached and with its tally.
     */
    @Test
    public void aTestLeftOpenIsSavedAndResumesAtItsCard() throws Exception {
        // A controller, so this first main screen can be taken through pause, stop and destroy.
        ActivityController<BelrarenDroidMainActivity> first = mainScreenController();
        importFile(first.get(), file("resume.txt", "//Resume\n日\tri4\tsun\n木\tmu4\ttree\n"));
        FlashSessionFragment s = beginTest(first.get());
        press(s, "reveal entire card");
        press(s, "mark correct");
        // One card is answered and the session is still open when the activity goes.
        first.pause().stop().destroy();

        BelrarenDroidMainActivity a = mainScreen();
        a.openSection("flashActiveSession", null, null, false);
        String resumed = texts(shown(a, FlashSessionFragment.class).getView());
        // The resumed session shows the second card, 木, and the tally of the first answer.
        assertTrue(resumed, resumed.contains("木") && resumed.contains("1 right, 0 wrong"));
    }

    /** Backup Database, a card deleted, Restore Database of that backup: the card is back; a text file is refused. */
    @Test
    public void aRestoredBackupBringsBackACardDeletedSinceAndATextFileIsNoBackup() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        importFile(a, file("drinks.txt", "//Drinks\n水\tshui3\twater\n茶\tcha2\ttea\n"));
        // The backup file goes in the app's cache directory, so the restore below can choose it
        // again.
        File backup = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cards.pqb");
        // Backup Database writes the card database to the file chosen next.
        impex(a, R.id.ImpexBackupDatabase);
        choose(a, backup);
        dialog("Backup Successful");
        openRow(organize(a).cardListView, "Drinks");
        OrganizeCardsFragment drinks = shown(a, OrganizeCardsFragment.class);
        // 茶 is deleted from its row's long-press menu, after a confirmation.
        drinks.onContextItemSelected(contextItem(R.id.FlashItemDelete, drinks.cardListView, rowWith(drinks.cardListView, "茶")));
        dialog("Delete").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(!cardsIn(a, "Drinks").contains("茶"));

        // The restore starts from the Drinks page, which the final check reads.
        openRow(organize(a).cardListView, "Drinks");
        impex(a, R.id.ImpexRestoreDatabase);
        // A plain text file is refused as no backup, before any confirmation.
        choose(a, file("notes.txt", "some notes\n"));
        dialog("Not a Flashcard Backup");
        impex(a, R.id.ImpexRestoreDatabase);
        choose(a, backup);
        // The first of two confirmations before the database is replaced.
        dialog("Restore from Backup").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dialog("Restore from Backup").getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // "absolutely certain?"
        dialog("Restore Succeeded");
        assertTrue(rows(shown(a, OrganizeCardsFragment.class).cardListView).contains("茶"));   // the page it began on, at once
    }

    /**
     * Erase Database in the Flashcards settings leaves Organize empty.
     */
    @Test
    public void erasingTheDatabaseLeavesNoCards() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        importFile(a, file("erase.txt", "//Erased\n山\tshan1\tmountain\n"));
        // The settings helpers from SettingsTest open the Flashcards page of the settings.
        BelrarenSettingsFragment flash = SettingsTest.open(a, SettingsTest.settings(a), "Flashcards", BelrarenSettingsFragment.class);
        openRow(SettingsTest.list(flash), "Erase Database");
        dialog("Erase Database").getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // "Are you sure?"
        dialog("Erase Database").getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // "Erase"
        dialog("Erase Succeeded");
        // No category rows remain, so the joined rows are empty.
        assertEquals("", rows(organize(a).cardListView));
    }

    /**
     * Combining a category's children moves their cards into it and removes the child categories.
     */
    @Test
    public void combiningACategorysChildrenMovesTheirCardsIntoIt() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        // Slash paths make Fruit and Drinks children of Food, each with one card.
        importFile(a, file("food.txt", "//Food/Fruit\n苹果\tping2 guo3\tapple\n//Food/Drinks\n茶\tcha2\ttea\n"));
        OrganizeCardsFragment top = organize(a);
        // Merge comes from Food's long-press menu and is confirmed in Combine Categories.
        top.onContextItemSelected(contextItem(R.id.FlashItemMerge, top.cardListView, rowWith(top.cardListView, "Food")));
        dialog("Combine Categories").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String food = "Fruit";
        // Polls up to 40 times, 25 ms apart, until the Food page stops listing the Fruit child;
        // each pass goes through cardsIn and back.
        for (int i = 0; i < 40 && food.contains("Fruit"); i++) {   // the combine runs in the background
            Thread.sleep(25);
            food = cardsIn(a, "Food");
        }
        // Both cards now sit in Food itself, and neither child category is listed.
        assertTrue(food, food.contains("苹果") && food.contains("茶") && !food.contains("Drinks") && !food.contains("Fruit"));
    }

    /** A card made for a word no dictionary holds ("Create with custom definition"): its row opens with the card's own text. */
    @Test
    public void aCustomCardOfAWordNoDictionaryHoldsOpensWithItsOwnText() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        // Import Cards is opened first so "Missing entries" can be set to create before the file
        // is chosen.
        impex(a, R.id.ImpexImportCards);
        ((ListPreference) shown(a, ImportCardsFragment.class).findPreference(a.getString(R.string.flash_import_missingentries_pref))).setValue("1");
        importFile(a, file("pets.txt", "//Pets\n猫\tmao1\tcat\n"));
        openRow(organize(a).cardListView, "Pets");
        // Opening a custom card's row shows an entry screen built from the card.
        openRow(shown(a, OrganizeCardsFragment.class).cardListView, "猫");
        String shown = texts(shown(a, DetailsFragment.class).getView());
        // Headword, pinyin and definition all come from the card.
        assertTrue(shown, shown.contains("猫") && shown.contains("mao1") && shown.contains("cat"));
    }

    /** An option picked from its list shows in its row at once, and the rows that hang on it follow. */
    @Test
    public void anExportOrImportOptionPickedShowsInItsRowAndTheRowsThatHangOnItFollow() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        impex(a, R.id.ImpexExportCards);
        // The export screen's root view is its list of option rows.
        ListView export = (ListView) shown(a, ExportCardsFragment.class).getView();
        // With the default text format, the encoding row is enabled.
        assertTrue(drawnEnabled(export, "Text encoding"));
        // SettingsTest.choose opens the row's list and picks the label.
        SettingsTest.choose(export, "File format", "XML");
        assertTrue(rows(export), rows(export).contains("File format XML"));
        // XML makes the encoding row disabled.
        assertFalse(drawnEnabled(export, "Text encoding"));
        SettingsTest.choose(export, "Cards to export", "Cards in categories");
        // Choosing cards in categories enables the categories row, which reads "all categories
        // selected" until some are picked.
        assertTrue(rows(export), drawnEnabled(export, "all categories selected"));

        impex(a, R.id.ImpexImportCards);
        ListView imp = (ListView) shown(a, ImportCardsFragment.class).getView();
        SettingsTest.choose(imp, "Missing entries", "Create with custom definition");
        // The row shows its title followed by the label just chosen.
        assertTrue(rows(imp), rows(imp).contains("Missing entries Create with custom definition"));
    }

    /** Import Cards' Definitions is a group title, and its Definition source row "From dictionary" takes the dictionary's text over the file's. */
    @Test
    public void definitionSourceFromDictionaryTakesTheDictionarysTextOverTheFiles() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        impex(a, R.id.ImpexImportCards);
        ListView imp = (ListView) shown(a, ImportCardsFragment.class).getView();
        // A group title is not enabled in the adapter, so it can't be tapped like an option.
        assertFalse(rows(imp), imp.getAdapter().isEnabled(rowWith(imp, "Definitions")));
        SettingsTest.choose(imp, "Definition source", "From dictionary");
        // The file's definition differs from the dictionary's, so the listed row shows which
        // source was used.
        importFile(a, file("own.txt", "//Own\n大\tda4\tmy own words\n"));
        openRow(organize(a).cardListView, "Own");
        String listed = rows(shown(a, OrganizeCardsFragment.class).cardListView);
        // The card has the dictionary's "big", not the file's words.
        assertTrue(listed, listed.contains("big") && !listed.contains("my own words"));
    }

    /** The multi-select category picker draws the picked rows apart, and a second tap takes the mark away. */
    @Test
    public void theCategoryPickerMarksAPickedRowUntilItIsTappedAgain() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        // Two categories, so the picker has a row left alone to compare with.
        importFile(a, file("rooms.txt", "//Study Room\n词典\tci2 dian3\tdictionary\n//Garden\n木\tmu4\ttree\n"));
        impex(a, R.id.ImpexExportCards);
        ListView export = (ListView) shown(a, ExportCardsFragment.class).getView();
        SettingsTest.choose(export, "Cards to export", "Cards in categories");
        // The categories row opens the multi-select picker.
        openRow(export, "all categories selected");
        ListView picker = shown(a, CategoryPickerFragment.class).listView;
        // The starting mark is read rather than assumed, so the check holds whichever way the
        // picker begins.
        boolean before = marked(picker, "Garden");
        tap(picker, "Garden");
        // After one tap Garden's mark flips and differs from Study Room, which was not tapped.
        assertTrue(marked(picker, "Garden") != before && marked(picker, "Garden") != marked(picker, "Study Room"));
        tap(picker, "Garden");
        // A second tap brings back the starting look.
        assertEquals(before, marked(picker, "Garden"));
    }

    /** A category picker rebuilt with its screen when the engine can't start again is left, and the choice it reported stays. */
    @Test
    public void aCategoryPickerRebuiltWithoutTheEngineIsLeftKeepingTheChoice() throws Exception {
        // A controller, so the activity can be recreated.
        ActivityController<BelrarenDroidMainActivity> c = mainScreenController();
        BelrarenDroidMainActivity a = c.get();
        importFile(a, file("rooms.txt", "//Study Room\n词典\tci2 dian3\tdictionary\n//Garden\n木\tmu4\ttree\n"));
        impex(a, R.id.ImpexExportCards);
        ListView export = (ListView) shown(a, ExportCardsFragment.class).getView();
        SettingsTest.choose(export, "Cards to export", "Cards in categories");
        openRow(export, "all categories selected");
        // Picking Garden saves the choice in the export categories setting read below.
        tap(shown(a, CategoryPickerFragment.class).listView, "Garden");
        // The static handle is cleared, so the rebuild has no engine left over from before.
        BelrarenDroid.engineHandle = null;
        ((BelrarenDroid) a.getApplicationContext()).engineDisabled = true;   // the engine can't start at the rebuild
        // recreate rebuilds the activity with its fragments, the picker among them.
        c.recreate();
        // The rebuilt screen reports that it can't run without the engine.
        dialog("Corrupted Application");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
        String chosen = prefs.getString(a.getString(R.string.flash_export_categories_pref), "");
        // The choice made before the rebuild was saved.
        assertFalse(chosen.isEmpty());
        c.pause().stop().destroy();
        // Destroying the screen with the picker still in its stack leaves the saved choice as it
        // was.
        assertEquals(chosen, prefs.getString(a.getString(R.string.flash_export_categories_pref), ""));
    }

    /** New Test's Categories row reads "All" while the test takes every card, and the count once one is picked. */
    @Test
    public void aTestsCategoriesRowReadsAllUntilACategoryIsPicked() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        importFile(a, file("garden.txt", "//Garden\n木\tmu4\ttree\n"));
        a.openSection("flashNewSession", null, null, false);
        ListView setup = (ListView) shown(a, FlashcardSettingsFragment.class).getView();
        // The row shows its title followed by "All" before any pick.
        assertTrue(rows(setup), rows(setup).contains("Categories All"));
        openRow(setup, "Categories");
        tap(shown(a, CategoryPickerFragment.class).listView, "Garden");
        // Back returns to the setup, whose list is read afresh since its view may be new.
        a.onBackPressed();
        idle();
        setup = (ListView) shown(a, FlashcardSettingsFragment.class).getView();
        // One category picked, so the row shows the count 1.
        assertTrue(rows(setup), rows(setup).contains("Categories 1"));
    }

    /** Update at the import's duplicate prompt takes the line's traditional and Cantonese, as its definition. */
    @Test
    public void aDuplicateUpdatedByTheImportTakesTheLinesFormsAndCantonese() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        impex(a, R.id.ImpexImportCards);
        ((ListPreference) shown(a, ImportCardsFragment.class).findPreference(a.getString(R.string.flash_import_missingentries_pref))).setValue("1");
        // No "//" line, so the card is filed in Uncategorized; "龟[龜]" gives the simplified and
        // traditional forms, and the fourth column is Cantonese.
        importFile(a, file("turtle.txt", "龟[龜]\tgui1\tturtle\tgwai1\n"));
        // The same simplified headword makes the second run stop at a duplicate prompt.
        startImport(a, file("turtle2.txt", "龟[亀]\tgui1\ttortoise\tgwai2\n"));
        // Update takes the new line's values over the old card's.
        importDupeButton(R.id.DupeDialogUpdateButton).performClick();
        dialog("Import Finished");
        // Worked case: 龟 stays, 龜 becomes 亀, gwai1 becomes gwai2 and turtle becomes tortoise, and
        // the card is still custom.
        assertEquals("龟 亀 gui1 gwai2 tortoise custom", cardFields(a, "Uncategorized", "龟"));
    }

    /** Stop at the import's duplicate prompt ends it there without saying it completed. */
    @Test
    public void anImportStoppedAtTheDuplicatePromptIsNotReportedAsFinished() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        importFile(a, file("hills.txt", "//Hills\n山\tshan1\tmountain\n"));
        // The first line repeats a card, so the prompt comes before 水 is reached.
        startImport(a, file("more.txt", "//Hills\n山\tshan1\tmountain\n水\tshui3\twater\n"));
        importDupeButton(R.id.DupeDialogStopButton).performClick();
        // The app's import task is cleared when the run ends, and that is awaited before looking
        // at dialogs.
        await(() -> ((BelrarenDroid) a.getApplicationContext()).importTask == null ? a : null, "the import's end");
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // the prompt, gone: no "Import Finished" (nor "Import Failed") after it
        // The run ended at the prompt, so 水 was never added.
        assertFalse(cardsIn(a, "Hills").contains("水"));
    }

    /** The phone turned while the import's duplicate prompt is open: the prompt is asked again on the screen made anew, and its answer is taken. */
    @Test
    public void anImportsDuplicatePromptOpenWhenThePhoneTurnsIsAskedAgain() throws Exception {
        ActivityController<BelrarenDroidMainActivity> c = mainScreenController();
        BelrarenDroidMainActivity a = c.get();
        importFile(a, file("hills.txt", "//Hills\n山\tshan1\tmountain\n"));
        // 山 under a new category repeats the Hills card, so the prompt opens.
        startImport(a, file("peaks.txt", "//Peaks\n山\tshan1\tmountain\n"));
        // Called only to wait until the prompt shows; its button is not clicked here.
        importDupeButton(R.id.DupeDialogSkipButton);
        Configuration turned = new Configuration(a.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // A change of orientation rebuilds the activity.
        c.configurationChange(turned);
        BelrarenDroidMainActivity b = c.get();
        assertTrue(b != a);   // the main screen was made anew
        // The prompt is shown again on the new screen, and its Skip button is answered there.
        importDupeButton(R.id.DupeDialogSkipButton).performClick();
        dialog("Import Finished");
        // Skip kept 山 out of Peaks.
        assertFalse(cardsIn(b, "Peaks").contains("山"));
    }

    /** A button of the import's duplicate prompt, once it shows. */
    static View importDupeButton(int id) throws InterruptedException {
        // While no dialog shows, the supplier yields null and the wait goes on; findViewById also
        // yields null if the dialog showing has no such view.
        return await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? d.findViewById(id) : null;
        }, "the import's duplicate prompt");
    }

    /**
     * Clicks a row through the list's own item click, as a tap would.
     */
    static void tap(ListView list, String row) {
        int i = rowWith(list, row);
        // The child index is the row's position minus the first visible one, so only a row on
        // screen can be tapped.
        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getAdapter().getItemId(i));
        idle();
    }

    /** Whether the row on screen is drawn with its checked background. */
    static boolean marked(ListView list, String row) {
        Drawable back = list.getChildAt(rowWith(list, row) - list.getFirstVisiblePosition()).getBackground();
        // The background's current state must include state_checked; a row with no background
        // counts as unmarked.
        return back != null && StateSet.stateSetMatches(new int[] {android.R.attr.state_checked}, back.getState());
    }

    static boolean drawnEnabled(ListView list, String row) {
        // Asks the adapter for a fresh row view, with none to reuse, and reads its enabled flag,
        // so the answer is what the adapter would draw now.
        return list.getAdapter().getView(rowWith(list, row), null, list).isEnabled();
    }

    /** A card row checked in Organize's edit mode is in the checked state itself, not only its background. */
    @Test
    public void aCardRowCheckedInOrganizesEditModeIsInTheCheckedState() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        importFile(a, file("edit.txt", "//Edit\n山\tshan1\tmountain\n水\tshui3\twater\n"));
        openRow(organize(a).cardListView, "Edit");
        OrganizeCardsFragment cards = shown(a, OrganizeCardsFragment.class);
        // The edit button makes the page's rows checkable.
        cards.editButton.performClick();
        idle();
        tap(cards.cardListView, "水");
        View row = cards.cardListView.getChildAt(rowWith(cards.cardListView, "水") - cards.cardListView.getFirstVisiblePosition());
        // The row view itself reports checked.
        assertTrue(((Checkable) row).isChecked());
        // Its drawable state includes state_checked, so state-based drawables on the row draw it
        // as checked.
        assertTrue(StateSet.stateSetMatches(new int[] {android.R.attr.state_checked}, row.getDrawableState()));
    }

    /** History, Cards tab: a card deleted from its long-press menu leaves the list. */
    @Test
    public void aCardDeletedFromTheHistoryLeavesItsList() throws Exception {
        // A card deleted from History's Cards tab through its long-press menu leaves that list.
        BelrarenDroidMainActivity a = mainScreen();
        importFile(a, file("recent.txt", "//Recent\n日\tri4\tsun\n木\tmu4\ttree\n"));
        a.openSection("dictHistory", null, null, false);
        HistoryFragment h = shown(a, HistoryFragment.class);
        // The Cards button switches History to the cards tab.
        a.findViewById(R.id.HistoryCardsButton).performClick();
        // historyPage from DictionarySearchTest gives that tab's list.
        ListView cards = DictionarySearchTest.historyPage(h, HistoryMode.HistoryModeFlashcards);
        // The child fragment whose list is that one is the one that handles its context items.
        HistoryFragment.HistoryListFragment page = (HistoryFragment.HistoryListFragment) h.getChildFragmentManager().getFragments().stream()
                .filter(f -> ((HistoryFragment.HistoryListFragment) f).getListView() == cards).findFirst().get();
        int row = rowWith(cards, "木");
        // A plain RoboMenuItem carries no menu info, so it is subclassed to point at the row of 木.
        page.onContextItemSelected(new RoboMenuItem(R.id.RecentEntryDelete) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {   // the page takes only its own list's rows
                return new AdapterView.AdapterContextMenuInfo(cards.getChildAt(row), row, cards.getAdapter().getItemId(row));
            }
        });
        idle();
        // Only 日 remains, in the form rows joins each row into.
        assertEquals(" 日\nsun \n", rows(cards));
    }

    /**
     * With the fill-in test type, a one-syllable answer typed into its field is graded as soon as
     * its tone digit ends it.
     */
    @Test
    public void aFillInAnswerTypedIntoTheLastFieldIsChecked() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        importFile(a, file("fill.txt", "//Fill\n大\tda4\tbig\n小\txiao3\tsmall\n"));
        Preference type = new Preference(a);   // the profile's "Test type" row (offered with the flashcard product)
        type.setKey(a.getString(R.string.flash_profile_prop_type));
        // savePreferenceValue stores the value under the row's key, so the bare Preference only
        // carries that key; type 3 is the fill-in test that the answer fields below show.
        BelrarenSettingsFragment.savePreferenceValue(type, "3");
        FlashSessionFragment s = beginTest(a);
        assertTrue(s.editField1.isShown() && !s.editField2.isShown());   // one answer field: the last
        s.editField1.requestFocus();
        s.editField1.append("da4");   // the last tone digit
        // Idling lets the check that follows the typed tone digit run.
        idle();
        String checked = texts(s.getView());
        // The revealed definition and the tally show the answer was graded correct.
        assertTrue(checked, checked.contains("big") && checked.contains("1 right, 0 wrong"));
    }

    /** A two-syllable answer: a field for each syllable, checked once at the second's tone digit. */
    @Test
    public void aFillInAnswerOfTwoSyllablesIsCheckedAtTheLastOnesTone() throws Exception {
        // A two-syllable word gives two answer fields.
        BelrarenDroidMainActivity a = mainScreen();
        importFile(a, file("fill.txt", "//Fill\n电话\tdian4 hua4\ttelephone\n"));
        Preference type = new Preference(a);
        type.setKey(a.getString(R.string.flash_profile_prop_type));
        BelrarenSettingsFragment.savePreferenceValue(type, "3");
        FlashSessionFragment s = beginTest(a);
        s.editField1.requestFocus();
        s.editField1.append("dian4");
        // Completing the first syllable moves focus to the second field without grading.
        idle();
        // Nothing is graded yet, so the tally still reads zero.
        assertTrue(s.editField2.hasFocus() && texts(s.getView()).contains("0 right, 0 wrong"));
        // The second syllable's tone digit completes the answer.
        s.editField2.append("hua4");
        idle();
        String checked = texts(s.getView());
        // The definition is revealed and the answer counted as right.
        assertTrue(checked, checked.contains("telephone") && checked.contains("1 right, 0 wrong"));
    }

    /**
     * Installing the premade HSK cards imports them into a category per level.
     */
    @Test
    public void thePremadeHskCardsAreInstalled() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        impex(a, R.id.ImpexInstallCards);
        // The first prompt asks whether to install at all.
        dialog("Install Premade Flashcards?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The neutral button picks one of the HSK versions offered.
        dialog("HSK Version").getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        dialog("Import Finished");
        String hsk = cardsIn(a, "HSK Level 1");
        // Three sample words check that level 1's cards arrived with their text.
        assertTrue(hsk, hsk.contains("我") && hsk.contains("北京") && hsk.contains("teacher"));
    }
}
