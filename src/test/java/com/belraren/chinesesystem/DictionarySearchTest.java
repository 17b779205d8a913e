package com.belraren.chinesesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import androidx.fragment.app.Fragment;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import unnamed.DetailsFragment;
import unnamed.DictBrowserFragment;
import unnamed.HistoryFragment;
import unnamed.HistoryMode;

/** The dictionary from the main screen's search section (unregistered): search, results, details, history, browser. */
public class DictionarySearchTest extends ProgramTest {
    BelrarenDroidMainActivity a;

    /** The search screen the main screen opens with, its field and its result list. */
    ListView searchScreen() throws InterruptedException {
        a = mainScreen();
        shown(a, MainSearchFragment.class);
        return a.findViewById(R.id.BelrarenMainList);
    }

    /** Types the query and waits for the worker's results to be listed. */
    String search(ListView list, String query, String expected) throws InterruptedException {
        EditText field = a.findViewById(R.id.BelrarenMenuSearchBarInputField);
        field.setText(query);
        return await(() -> rowWith(list, expected) != null ? rows(list) : null, expected + " listed for " + query);
    }

    DetailsFragment open(ListView list, String row) throws InterruptedException {
        openRow(list, row);
        DetailsFragment d = shown(a, DetailsFragment.class);
        idle();
        return d;
    }

    static ListView historyPage(HistoryFragment h, HistoryMode mode) throws InterruptedException {
        return await(() -> {
            for (Fragment f : h.getChildFragmentManager().getFragments()) {
                HistoryFragment.HistoryListFragment page = (HistoryFragment.HistoryListFragment) f;
                if (page.mode == mode && page.getView() != null && page.getListView().getCount() > 0) return page.getListView();
            }
            return null;
        }, mode + " page");
    }

    @Test
    public void typedQueryListsTheMatchingEntriesUnderTheirDictionary() throws Exception {
        ListView list = searchScreen();

        String rows = search(list, "xue", "student");
        assertTrue(rows, rows.contains("Belraren Basic Chinese-English"));
        assertTrue(rows, rows.contains("学生[學生] xue2 sheng5\nstudent; pupil"));
        assertTrue(rows, rows.contains("学习[學習]") && rows.contains("学校[學校]"));
        assertFalse(rows, rows.contains("老师"));
        // English finds by definition; a query nothing matches says so
        rows = search(list, "teacher", "老师");
        assertTrue(rows, rows.contains("lao3 shi1"));
        search(list, "qqqq", "No Results Found");
    }

    @Test
    public void emptySearchOffersCommandsAndBrowseListsTheWholeDictionary() throws Exception {
        ListView list = searchScreen();
        String rows = rows(list);
        assertEquals("Browse Entries \nHistory \nSearch Tips \nInstruction Manual \n", rows);  // no Add Entry: no user dictionary unregistered

        openRow(list, "Browse Entries");
        ListView entries = shown(a, DictBrowserFragment.class).getView().findViewById(R.id.DictBrowserList);
        assertEquals(52, entries.getAdapter().getCount());
        assertTrue(rows(entries), rows(entries).startsWith("你好\nhello; how do you do"));
        assertEquals("中国 中國\nZhong1 guo2 ", texts(open(entries, "China").headerText));
    }

    @Test
    public void resultMenuCopiesTheHeadwordAndPutsThePinyinIntoTheSearch() throws Exception {
        ListView list = searchScreen();
        search(list, "xue", "student");
        MainSearchFragment s = shown(a, MainSearchFragment.class);

        s.onContextItemSelected(contextItem(R.id.MainEntryCopyHead, list, rowWith(list, "student")));
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("学生", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied \"学生\" to clipboard", ShadowToast.getTextOfLatestToast());

        s.onContextItemSelected(contextItem(R.id.MainEntryCopyPronToInput, list, rowWith(list, "student")));
        assertEquals("xue2 sheng5", ((EditText) a.findViewById(R.id.BelrarenMenuSearchBarInputField)).getText().toString());
        String rows = await(() -> rowWith(list, "school") == null ? rows(list) : null, "results of xue2 sheng5");
        assertTrue(rows, rows.contains("student; pupil"));
    }

    @Test
    public void openingAResultShowsItsDefinitionAndNextStepsToTheWordsOtherEntry() throws Exception {
        ListView list = searchScreen();
        search(list, "hao", "good");

        DetailsFragment d = open(list, "good");
        assertEquals("好\nhao3 ", texts(d.headerText));
        assertTrue(texts(d.getView()).contains("1. good\n2. well\n3. fine"));

        assertTrue(shadowOf(a).clickMenuItem(R.id.DetailsMenuNextEntry));
        idle();
        assertEquals("好\nhao4 ", texts(d.headerText));
        assertTrue(texts(d.getView()).contains("1. to be fond of"));
    }

    @Test
    public void detailTabsListWordsBeginningWithTheCharacterAndItsDemoStrokeOrder() throws Exception {
        ListView list = searchScreen();
        search(list, "zhong", "middle");
        DetailsFragment d = open(list, "middle");

        a.findViewById(R.id.BelrarenDetailsWordsTabButton).performClick();
        idle();
        assertEquals("words", d.currentTab);
        String words = texts(d.getView(), false);
        assertTrue(words, words.contains("Words Beginning 中国  Zhong1 guo2  China 中文  Zhong1 wen2"));

        a.findViewById(R.id.BelrarenDetailsStrokeTabButton).performClick();
        idle();
        // the demo's stroke data: 中 has all four of its strokes, the full stroke add-on is not owned
        String stroke = texts(d.getView(), false);
        assertTrue(stroke, stroke.contains("Demo: stroke order of common characters only") && stroke.contains("4/4"));
    }

    @Test
    public void historyListsTheSearchesMadeNewestFirst() throws Exception {
        ListView list = searchScreen();
        search(list, "ren", "person");
        search(list, "hao", "good");
        search(list, "", "History");

        openRow(list, "History");
        HistoryFragment h = shown(a, HistoryFragment.class);
        a.findViewById(R.id.HistorySearchesButton).performClick();
        idle();
        assertEquals("hao \nren \n", rows(historyPage(h, HistoryMode.HistoryModeSearches)));
    }
}
