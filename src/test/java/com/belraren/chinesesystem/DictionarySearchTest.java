/*
 * Drives the dictionary from the main screen as an unregistered install. searchScreen opens the
 * main activity into field a and waits for MainSearchFragment. search then types a query and polls
 * the result ListView until a row holds the expected text. Results are checked as row text through
 * rows and texts. Tests under native graphics mode also draw views into bitmaps to check pixels,
 * line counts and contrast. Other helpers open a result's DetailsFragment, find a populated
 * HistoryFragment page by mode, and collect the entry editor's fields. Every test except the
 * app-link one calls searchScreen first, because the helpers read a.
 */
package com.belraren.chinesesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.android.internal.view.menu.ContextMenuBuilder;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import unnamed.DetailsFragment;
import unnamed.DictBrowserFragment;
import unnamed.EditEntryFragment;
import unnamed.HistoryFragment;
import unnamed.HistoryMode;
import unnamed.RadicalFragment;

/** The dictionary from the main screen's search section (unregistered): search, results, details, history, browser. */
public class DictionarySearchTest extends ProgramTest {
    /**
     * Set by searchScreen, or from the controller in the app-link test; every helper that looks up
     * views reads it.
     */
    BelrarenDroidMainActivity a;

    /** The search screen the main screen opens with, its field and its result list. */
    ListView searchScreen() throws InterruptedException {
        a = mainScreen();
        shown(a, MainSearchFragment.class);
        return a.findViewById(R.id.BelrarenMainList);
    }

    /** Types the query and waits for the worker's results to be listed. */
    String search(String query, String expected) throws InterruptedException {
        // The field is polled because the search bar may not exist yet when the screen first
        // shows; setting its text is enough to start the search.
        EditText field = await(() -> a.findViewById(R.id.BelrarenMenuSearchBarInputField), "the search field");
        field.setText(query);
        ListView list = a.findViewById(R.id.BelrarenMainList);
        // The rows are captured when the expected row first appears. Without the pause and idle
        // that follow, the next query could be typed while the worker's done message is still
        // pending.
        String rows = await(() -> rowWith(list, expected) != null ? rows(list) : null, expected + " listed for " + query);
        Thread.sleep(50);   // the worker's "search done" message follows its results at once
        idle();
        return rows;
    }

    /**
     * The idle after shown lets the details fill in, so callers can read headerText and the view's
     * text at once.
     */
    DetailsFragment open(ListView list, String row) throws InterruptedException {
        openRow(list, row);
        DetailsFragment d = shown(a, DetailsFragment.class);
        idle();
        return d;
    }

    /**
     * Returns only a page in the given mode that has a view and at least one row; an empty page
     * keeps await polling. Every child of the pager's manager is cast to HistoryListFragment.
     */
    static ListView historyPage(HistoryFragment h, HistoryMode mode) throws InterruptedException {
        return await(() -> {
            for (Fragment f : h.getChildFragmentManager().getFragments()) {
                HistoryFragment.HistoryListFragment page = (HistoryFragment.HistoryListFragment) f;
                if (page.mode == mode && page.getView() != null && page.getListView().getCount() > 0) return page.getListView();
            }
            return null;
        }, mode + " page");
    }

    /** The entry editor's fields (headword, traditional, pinyin, [Cantonese,] definition) once it shows. */
    List<EditText> editorFields(EditEntryFragment editor) {
        // Collects only direct EditText children of EditTextLayout, in layout order; the
        // custom-card test writes index 0 as the headword and index 2 as the pinyin, and reads the
        // last one as the definition.
        ViewGroup layout = editor.getView().findViewById(R.id.EditTextLayout);
        List<EditText> fields = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof EditText) fields.add((EditText) layout.getChildAt(i));
        }
        return fields;
    }

    @Test
    public void typedQueryListsTheMatchingEntriesUnderTheirDictionary() throws Exception {
        ListView list = searchScreen();

        // "xue" lists the xue words under the dictionary's name but not 老师.
        String rows = search("xue", "student");
        assertTrue(rows, rows.contains("Belraren Basic Chinese-English"));
        assertTrue(rows, rows.contains("学生[學生] xue2 sheng5\nstudent; pupil"));
        assertTrue(rows, rows.contains("学习[學習]") && rows.contains("学校[學校]"));
        assertFalse(rows, rows.contains("老师"));
        // each row's parts are drawn at their text sizes, and the query beside (not under) the field's buttons
        for (int i = 0; i < list.getAdapter().getCount(); i++) assertTrue(rows, drawnSize(list.getAdapter().getView(i, null, list)) > 0);
        assertTrue(a.findViewById(R.id.BelrarenMenuSearchBarInputField).getRight() <= a.findViewById(R.id.BelrarenMenuSearchBarClearButton).getLeft());
        // English finds by definition; a query nothing matches says so
        rows = search("teacher", "老师");
        assertTrue(rows, rows.contains("老师[老師] lao3 shi1\nteacher"));
        search("qqqq", "No Results Found");
    }

    /** Tone numbers narrow a pinyin search to those tones and end their syllable ("shu1" is not shuo1 or shui3). */
    @Test
    public void toneNumbersNarrowThePinyinSearchToThoseTones() throws Exception {
        searchScreen();
        // "hao4" leaves out the hao3 entry. "shu1" lists 书 but neither 说话 (shuo1) nor 水 (shui3),
        // so the digit both fixes the tone and ends the syllable there.
        String rows = search("hao4", "to be fond of");
        assertFalse(rows, rows.contains("good; well"));
        rows = search("shu1", "book");
        assertTrue(rows, rows.contains("书[書] shu1\nbook; letter; to write"));
        assertFalse(rows, rows.contains("说话") || rows.contains("水"));
    }

    /** The search icon shows the dictionary searched first: a tap moves on to the next, its long-press list picks one. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSearchIconCyclesTheDictionarySearchedFirst() throws Exception {
        searchScreen();
        search("xue", "student");
        MainSearchFragment s = shown(a, MainSearchFragment.class);
        // Keeps the first icon's bitmap. A tap moves the key to "ME" and draws a different bitmap;
        // picking Basic from the long-press list sets "BB" and the same pixels return. Under
        // native graphics these bitmaps hold real pixels.
        Bitmap basic = ((BitmapDrawable) s.searchIconButton.getDrawable()).getBitmap();
        s.searchIconButton.performClick();
        idle();
        assertEquals("ME", s.searchIconKey);
        assertFalse(basic.sameAs(((BitmapDrawable) s.searchIconButton.getDrawable()).getBitmap()));

        s.searchIconButton.performLongClick();
        AlertDialog choose = dialog("Choose a dictionary");
        shadowOf(choose).clickOnItem(rowWith(choose.getListView(), "Belraren Basic Chinese-English"));
        idle();
        assertEquals("BB", s.searchIconKey);
        assertTrue(basic.sameAs(((BitmapDrawable) s.searchIconButton.getDrawable()).getBitmap()));
    }

    /** The Transl and Share tiles above the results keep their word readable once tinted in the accent colour. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTilesAboveTheResultsAreReadableOnceTinted() throws Exception {
        ListView list = searchScreen();
        search("xue", "student");
        View options = list.getAdapter().getView(0, null, list);
        for (int id : new int[] {R.id.EntrySegmentedOptionsTranslate, R.id.EntrySegmentedOptionsShare}) {
            Drawable art = ((ImageButton) options.findViewById(id)).getDrawable();
            Bitmap drawn = Bitmap.createBitmap(art.getIntrinsicWidth(), art.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            art.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
            art.draw(new Canvas(drawn));
            // Luminance runs from 0 to 1, so starting word at 0 and tile at 1 lets the first
            // opaque pixel set both. Pixels with alpha below 255, such as anti-aliased edges, are
            // skipped.
            float word = 0, tile = 1;   // the lightest and darkest opaque pixels
            for (int x = 0; x < drawn.getWidth(); x++) {
                for (int y = 0; y < drawn.getHeight(); y++) {
                    int c = drawn.getPixel(x, y);
                    if (Color.alpha(c) == 255) { word = Math.max(word, Color.luminance(c)); tile = Math.min(tile, Color.luminance(c)); }
                }
            }
            // The contrast ratio as WCAG defines it must be at least 3: a word at 1.0 on a tile at
            // 0.2 gives 1.05/0.25 = 4.2 and passes, while a tile at 0.35 gives 1.05/0.4 = 2.6 and
            // fails.
            assertTrue(word + " on " + tile, (word + 0.05) / (tile + 0.05) >= 3);
        }
    }

    @Test
    public void emptySearchOffersCommandsAndBrowseListsTheWholeDictionary() throws Exception {
        ListView list = searchScreen();
        String rows = rows(list);
        // An empty query lists only the four commands.
        assertEquals("Browse Entries \nHistory \nSearch Tips \nInstruction Manual \n", rows);  // no Add Entry: no user dictionary unregistered

        openRow(list, "Browse Entries");
        ListView entries = shown(a, DictBrowserFragment.class).getView().findViewById(R.id.DictBrowserList);
        // Browsing lists 52 rows, starting with 你好 and then 谢谢; opening the China row shows the
        // simplified and traditional forms with the pinyin in the header.
        assertEquals(52, entries.getAdapter().getCount());
        assertTrue(rows(entries), rows(entries).startsWith(" 你好\nhello; how do you do \n 谢谢\nto thank; thank you"));
        assertEquals("中国 中國\nZhong1 guo2 ", texts(open(entries, "China").headerText));
    }

    @Test
    public void resultMenuCopiesTheHeadwordAndFullEntryAndPutsThePinyinIntoTheSearch() throws Exception {
        ListView list = searchScreen();
        search("xue", "student");
        MainSearchFragment s = shown(a, MainSearchFragment.class);
        int row = rowWith(list, "student");
        // The context menu is built by hand, with the row's fresh view and the row index as both
        // position and id, as the list would pass it.
        ContextMenuBuilder menu = new ContextMenuBuilder(a);
        s.onCreateContextMenu(menu, list, new AdapterView.AdapterContextMenuInfo(list.getAdapter().getView(row, null, list), row, row));
        assertTrue(menu.findItem(R.id.MainEntryCopyPron) != null && menu.findItem(R.id.MainEntryCopyPronToInput) != null);

        s.onContextItemSelected(contextItem(R.id.MainEntryCopyHead, list, row));
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("学生", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied \"学生\" to clipboard", ShadowToast.getTextOfLatestToast());
        s.onContextItemSelected(contextItem(R.id.MainEntryCopyFullEntry, list, row));
        // The full-entry copy numbers each sense on its own line, where the result row joins them
        // with "; ".
        assertEquals("学生[學生] xue2 sheng5\n1. student\n2. pupil", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied entry for \"学生\" to clipboard", ShadowToast.getTextOfLatestToast());

        s.onContextItemSelected(contextItem(R.id.MainEntryCopyPronToInput, list, rowWith(list, "student")));
        assertEquals("xue2 sheng5", ((EditText) a.findViewById(R.id.BelrarenMenuSearchBarInputField)).getText().toString());
        // Copying the pinyin into the field starts a new search. Its results are ready once the 学校
        // row (school) has gone, and the student entry remains.
        String rows = await(() -> rowWith(list, "school") == null ? rows(list) : null, "results of xue2 sheng5");
        assertTrue(rows, rows.contains("student; pupil"));
    }

    @Test
    public void openingAResultShowsItsDefinitionAndNextStepsToTheWordsOtherEntry() throws Exception {
        ListView list = searchScreen();
        search("hao", "good");

        // "good" opens 好 hao3 with its numbered senses, and the view must draw something.
        DetailsFragment d = open(list, "good");
        assertEquals("好\nhao3 ", texts(d.headerText));
        assertTrue(texts(d.getView()).contains("1. good\n2. well\n3. fine"));
        assertTrue(drawnSize(d.getView()) > 0);

        // Next Entry changes the same DetailsFragment to the hao4 entry of the same character,
        // rather than opening a new one.
        assertTrue(shadowOf(a).clickMenuItem(R.id.DetailsMenuNextEntry));
        idle();
        assertEquals("好\nhao4 ", texts(d.headerText));
        assertTrue(texts(d.getView()).contains("1. to be fond of"));
    }

    @Test
    public void detailTabsListWordsBeginningWithTheCharacterAndItsDemoStrokeOrder() throws Exception {
        ListView list = searchScreen();
        search("zhong", "middle");
        DetailsFragment d = open(list, "middle");

        // The words tab sets currentTab to "words", and await polls because the list arrives from
        // a worker thread.
        a.findViewById(R.id.BelrarenDetailsWordsTabButton).performClick();
        idle();
        assertEquals("words", d.currentTab);
        // the words are looked up on a worker thread
        String words = await(() -> texts(d.getView(), false).contains("Words Beginning") ? texts(d.getView(), false) : null, "words");
        assertTrue(words, words.contains("Words Beginning 中国  Zhong1 guo2  China 中文  Zhong1 wen2"));

        a.findViewById(R.id.BelrarenDetailsStrokeTabButton).performClick();
        idle();
        // the demo's stroke data: 中 has all four of its strokes, the full stroke add-on is not owned
        String stroke = texts(d.getView(), false);
        assertTrue(stroke, stroke.contains("Demo: stroke order of common characters only") && stroke.contains("4/4"));
    }

    @Test
    public void radicalPaneEntersTheCharacterPickedUnderItsRadicalAndSearchesIt() throws Exception {
        searchScreen();
        a.findViewById(R.id.BelrarenSearchBarRadButton).performClick();
        RadicalFragment pane = shown(a, RadicalFragment.class);
        BelrarenTextView table = a.findViewById(R.id.BelrarenRadResultsText);
        // Radicals are grouped in lines by stroke count. onTextScrolled with a character's offset
        // stands for a tap on it.
        assertEquals("1 一 丨\n2 二 人 十\n3 口 女 子 大 小 山\n4 日 木 水 火", table.getText().toString());

        pane.onTextScrolled(table, table.getText().toString().indexOf('女'));   // a tap on the radical
        // Tapping 女 replaces the table with the characters under it, grouped by stroke count;
        // tapping 好 there enters it into the search field, and searching it lists 你好.
        assertEquals("3 她 好", table.getText().toString());
        pane.onTextScrolled(table, table.getText().toString().indexOf('好'));
        assertEquals("好", ((EditText) a.findViewById(R.id.BelrarenMenuSearchBarInputField)).getText().toString());
        assertTrue(search("好", "to be fond of").contains("你好 ni3 hao3"));
    }

    @Test
    public void historyListsTheSearchesMadeNewestFirst() throws Exception {
        ListView list = searchScreen();
        search("ren", "person");
        search("hao", "good");
        // The empty query returns the list to its commands, so the History row can be tapped; the
        // searches page lists hao, then ren, and the empty query is not listed.
        search("", "History");

        openRow(list, "History");
        HistoryFragment h = shown(a, HistoryFragment.class);
        a.findViewById(R.id.HistorySearchesButton).performClick();
        idle();
        ListView searches = historyPage(h, HistoryMode.HistoryModeSearches);
        assertEquals("hao \nren \n", rows(searches));
        assertTrue(drawnSize(searches.getAdapter().getView(0, null, searches)) > 0);
    }

    /** History's page buttons draw each label on one line, and the page that is on in another colour. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void historysPageButtonsShowTheirLabelsOnOneLineAndWhichPageIsOn() throws Exception {
        searchScreen();
        // Opens the history section directly. Each button that is shown must draw its label on one
        // line at its laid-out width.
        a.openSection("dictHistory", null, null, false);
        shown(a, HistoryFragment.class);
        idle();
        ViewGroup bar = a.findViewById(R.id.HistoryControlsBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView page = (TextView) bar.getChildAt(i);
            if (page.isShown()) assertEquals(page.getText() + " " + page.getWidth(), 1, page.getLineCount());
        }
        a.findViewById(R.id.HistoryDictButton).performClick();
        idle();
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        View on = a.findViewById(R.id.HistoryDictButton), off = a.findViewById(R.id.HistorySearchesButton);
        // Compares the pixel 4 px inside the top-left corner of each button in the drawn bar;
        // getLeft is measured within the bar, so it indexes the bitmap directly.
        assertNotEquals(drawn.getPixel(off.getLeft() + 4, 4), drawn.getPixel(on.getLeft() + 4, 4));
        androidx.viewpager.widget.ViewPager pager = a.findViewById(R.id.HistoryPager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            idle();
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i).isShown()) marks.append(bar.getChildAt(i).isSelected() ? 'X' : '-');
            // On each pager page, the first selected mark among the shown buttons must sit at that
            // page's index, so buttons and pages share one order.
            assertEquals(page + " " + marks, page, marks.indexOf("X"));
        }
    }

    @Test
    public void openedEntriesAreListedInHistoryNewestFirstUntilClearHistory() throws Exception {
        ListView list = searchScreen();
        search("ren", "person");
        // Going back after opening person returns to the search screen, so the second query can be
        // typed and good opened.
        open(list, "person");
        a.onBackPressed();
        idle();
        search("hao", "good");
        open(a.findViewById(R.id.BelrarenMainList), "good");

        a.openSection("dictHistory", null, null, false);
        HistoryFragment h = shown(a, HistoryFragment.class);
        a.findViewById(R.id.HistoryDictButton).performClick();
        ListView entries = historyPage(h, HistoryMode.HistoryModeDictEntries);
        // The entries page lists the entries opened, newest first. After Clear History is
        // confirmed, the same ListView's adapter has no rows.
        assertEquals(" 好 hao3\ngood; well; fine \n 人 ren2\nperson; people \n", rows(entries));
        assertTrue(h.onOptionsItemSelected(new RoboMenuItem(R.id.HistoryClearAll)));
        dialog("Clear History").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, entries.getAdapter().getCount());
    }

    /** A link from another app to a headword (plecoapi df, the reading optional) opens that entry's definition. */
    @Test
    public void anAppLinkToAHeadwordOpensItsEntry() throws Exception {
        // The controller is kept so new intents reach the running activity, as a link from another
        // app would. The hw query opens the 银行 entry.
        ActivityController<BelrarenDroidMainActivity> c = mainScreenController();
        a = c.get();
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("plecoapi://x-callback-url/df?hw=银行")));
        idle();
        DetailsFragment d = shown(a, DetailsFragment.class);
        assertEquals("银行 銀行\nyin2 hang2 ", texts(d.headerText));
        assertTrue(texts(d.getView()).contains("1. bank"));

        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("plecoapi://x-callback-url/df?hw=行&py=hang2")));
        idle();
        // The second link adds py=hang2 to pick that reading of 行. await polls because the
        // fragment found first may still show the previous entry.
        DetailsFragment other = await(() -> {
            DetailsFragment f = find(a.getSupportFragmentManager(), DetailsFragment.class);
            return f != null && texts(f.headerText).equals("行\nhang2 ") ? f : null;
        }, "the entry of 行 hang2");
        assertTrue(texts(other.getView()).contains("1. row"));
    }

    /**
     * Unregistered there is no user dictionary (the flashcard add-on brings it): a translation copied back from the
     * translator becomes a new custom flashcard, not a dictionary entry, which the history's recent cards list.
     */
    @Test
    public void anEntryAddedUnregisteredBecomesACustomCardNotADictionaryEntry() throws Exception {
        // Registers a translator activity that handles ACTION_PROCESS_TEXT for text/plain, so the
        // Translate tile can offer it; it is started for a result with the query "xue" as its
        // text.
        ComponentName translator = new ComponentName("com.google.android.apps.translate", "com.google.android.apps.translate.TranslateActivity");
        IntentFilter processText = new IntentFilter(Intent.ACTION_PROCESS_TEXT);
        processText.addDataType("text/plain");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(translator);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(translator, processText);
        ListView list = searchScreen();
        search("xue", "student");

        list.getAdapter().getView(0, null, list).findViewById(R.id.EntrySegmentedOptionsTranslate).performClick();
        dialog("Google Translate").getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        ShadowActivity.IntentForResult translate = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("xue", translate.intent.getStringExtra(Intent.EXTRA_PROCESS_TEXT));
        ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Google Translate", "snow"));
        shadowOf(a).receiveResult(translate.intent, Activity.RESULT_OK, new Intent());
        idle();

        EditEntryFragment editor = shown(a, EditEntryFragment.class);
        assertEquals("New Card", a.getTitle().toString());
        List<EditText> fields = editorFields(editor);
        assertEquals("snow", fields.get(fields.size() - 1).getText().toString());
        // Fills the headword and pinyin fields and saves. The card is created, yet "snow" still
        // finds no dictionary result; only history's cards page lists it.
        fields.get(0).setText("雪");
        fields.get(2).setText("xue3");
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.EditEntrySave));
        assertEquals("Card created", ShadowToast.getTextOfLatestToast());

        search("snow", "No Results Found");
        a.openSection("dictHistory", null, null, false);
        HistoryFragment h = shown(a, HistoryFragment.class);
        a.findViewById(R.id.HistoryCardsButton).performClick();
        assertEquals(" 雪 xue3\nsnow \n", rows(historyPage(h, HistoryMode.HistoryModeFlashcards)));
    }
}
