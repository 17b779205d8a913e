/*
 * Exercises the document reader of the main screen under Robolectric with native graphics, so text
 * is laid out at real widths and character taps land where intended. Each test opens the main
 * screen, either plainly and then the clipboard section, or with an intent naming a file. It then
 * waits for the reader fragment through shown, drives it by taps, keys, menu items or the seek
 * bar, and checks its mode, text, popup, history lists or dialogs. Tests that span two starts call
 * newProcess in between, so the second start sees only what the first left in files or
 * preferences. The last two tests query the app's documents provider directly.
 */
package com.belraren.chinesesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import unnamed.BelrarenEngineApi;
import unnamed.DetailsFragment;
import unnamed.HistoryFragment;
import unnamed.HistoryMode;
import unnamed.ReaderMode;

/** The document reader from the main screen (sections readerClip / readerFile), unregistered as the stand-in is. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest extends ProgramTest {

    /**
     * Polls, idling the main looper between tries, until a resumed reader fragment turns up
     * anywhere in the fragment tree, including child managers; the test fails if none shows within
     * the await limit.
     */
    static BelrarenDocumentReaderFragment reader(BelrarenDroidMainActivity activity) throws InterruptedException {
        return shown(activity, BelrarenDocumentReaderFragment.class);
    }

    /** The main screen started for a file, as another app opens one in the reader. */
    static BelrarenDroidMainActivity mainScreenFor(File file) {
        return mainScreenWith(opening(file)).get();
    }

    /**
     * Both extras go on an ACTION_MAIN intent: the section name that selects the file reader and
     * the file's URI; keeping this separate lets a test hold the controller and end the activity
     * itself.
     */
    static Intent opening(File file) {
        return new Intent(Intent.ACTION_MAIN).putExtra("launch_section", "readerFile").putExtra("load_uri", Uri.fromFile(file));
    }

    static ActivityController<BelrarenDroidMainActivity> mainScreenWith(Intent intent) {
        // setup drives the activity through create, start and resume; the idle after it runs work
        // the start posted, so fragments and dialogs exist before the test looks.
        ActivityController<BelrarenDroidMainActivity> c = Robolectric.buildActivity(BelrarenDroidMainActivity.class, intent).setup();
        idle();
        return c;
    }

    /** A dialog showing with the title, also under others (the reader's welcome, the start's prompts). */
    static AlertDialog shownDialog(String title) {
        // Unlike dialog in the base class, this scans every dialog shown so far rather than only
        // the latest, and does not wait: a match must already be showing, or an AssertionError is
        // thrown at once.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) return (AlertDialog) d;
        }
        throw new AssertionError("no dialog " + title);
    }

    static File epub(String name) throws Exception {
        // The default first chapter holds a heading and a word, so a test can check which chapter
        // is current by its heading.
        return epub(name, "第一章 你好");
    }

    static File epub(String name, String first) throws Exception {
        // A minimal EPUB: the mimetype entry comes first, the container points at OEBPS/book.opf,
        // and its spine lists two chapters with an NCX table of contents; first is pasted
        // unescaped into chapter a's paragraph, so a caller can pass markup such as a link.
        return zip(name, new String[][] {
            {"mimetype", "application/epub+zip"},
            {"META-INF/container.xml", "<container xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
                    + "<rootfile full-path=\"OEBPS/book.opf\"/></rootfiles></container>"},
            {"OEBPS/book.opf", "<package xmlns=\"http://www.idpf.org/2007/opf\"><manifest>"
                    + "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
                    + "<item id=\"a\" href=\"a.html\"/><item id=\"b\" href=\"b.html\"/></manifest>"
                    + "<spine toc=\"ncx\"><itemref idref=\"a\"/><itemref idref=\"b\"/></spine></package>"},
            {"OEBPS/toc.ncx", "<ncx><navMap>"
                    + "<navPoint playOrder=\"1\"><navLabel><text>One</text></navLabel><content src=\"a.html\"/></navPoint>"
                    + "<navPoint playOrder=\"2\"><navLabel><text>Two</text></navLabel><content src=\"b.html\"/></navPoint>"
                    + "</navMap></ncx>"},
            {"OEBPS/a.html", "<html><body><p>" + first + "</p></body></html>"},
            {"OEBPS/b.html", "<html><body><p>第二章 谢谢</p></body></html>"},
        });
    }

    static File zip(String name, String[][] parts) throws Exception {
        // The file goes in the external cache directory under the given name, so a second test
        // call with the same name overwrites it.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // Entries are written in array order as name then UTF-8 content; closing the stream in
            // try-with-resources writes the zip's central directory, without which the file is not
            // a readable zip.
            for (String[] p : parts) {
                zip.putNextEntry(new ZipEntry(p[0]));
                zip.write(p[1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    @Test
    public void clipboardTextShowsAndATappedWordShowsItsDefinition() throws Exception {
        // The clipboard is set before the screen starts, since the reader takes its text from the
        // clipboard when the section opens.
        setClip("你好朋友");
        BelrarenDroidMainActivity activity = mainScreen();
        activity.openSectionByName("readerClip");
        BelrarenDocumentReaderFragment reader = reader(activity);
        assertEquals("你好朋友", reader.smallTextView.getText().toString());
        // Offset 0 is the first character of the clip; the popup for that tap must include the
        // English gloss of the word starting there.
        tapChar(reader.smallTextView, 0);
        String shown = reader.popupView.textView.getText().toString();
        assertTrue(shown, shown.contains("hello"));
    }

    /** A word looked up is listed on the History's Reader page; a tap there opens its entry; Clear History empties it. */
    @Test
    public void aWordLookedUpInTheReaderIsListedInTheReaderHistory() throws Exception {
        setClip("你好朋友");
        BelrarenDroidMainActivity activity = mainScreen();
        activity.openSectionByName("readerClip");
        // Offset 2 is the third character, the start of the second word, so the Reader history
        // should hold that word rather than the first.
        tapChar(reader(activity).smallTextView, 2);
        activity.openSectionByName("dictHistory");
        HistoryFragment h = shown(activity, HistoryFragment.class);
        activity.findViewById(R.id.HistoryReaderButton).performClick();
        ListView page = DictionarySearchTest.historyPage(h, HistoryMode.HistoryModeReaderEntries);
        // Exactly one row is expected: one lookup makes one entry, with the word, its pinyin and
        // its gloss.
        assertEquals(" 朋友 peng2 you5\nfriend \n", rows(page));
        openRow(page, "friend");
        DetailsFragment d = shown(activity, DetailsFragment.class);
        assertTrue(texts(d.headerText), texts(d.headerText).startsWith("朋友"));
        // Going back returns to the History page, whose options menu then offers Clear History
        // behind a confirmation dialog.
        activity.onBackPressed();
        idle();
        assertTrue(h.onOptionsItemSelected(new RoboMenuItem(R.id.HistoryClearAll)));
        dialog("Clear History").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, page.getAdapter().getCount());
    }

    @Test
    public void pagedReadingTurnsAPageByTheVolumeKeyAndATapOnThePageLooksUpTheWord() throws Exception {
        // Three hundred short lines are enough text that the paged reader must split it over more
        // than one page.
        setClip(String.join("", Collections.nCopies(300, "朋友\n")));
        BelrarenDroidMainActivity activity = mainScreen();
        BelrarenEngineApi.setEngineLongPair(BelrarenDroid.engineHandle, 1020L, 1L); // settings: paged reader
        BelrarenEngineApi.setEngineLongPair(BelrarenDroid.engineHandle, 765L, 1L); // settings: volume keys turn pages
        activity.openSectionByName("readerClip");
        BelrarenDocumentReaderFragment reader = reader(activity);
        // The looper is advanced a second so the pager can finish paging the text before its page
        // count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int pages = reader.pagedPager.getAdapter().getCount();
        assertTrue(pages > 1);
        // One volume-down press moves forward by exactly one page, which the status line then
        // reports as page 2 of the total.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("page 2 of " + pages, reader.statusText.getText().toString());
        // The page view is fetched from the pager by view id; LargeTextFileView exposes its
        // margins, used below to aim the tap.
        LargeTextFileView page = reader.pagedPager.findViewById(1 + 26031);
        long t = SystemClock.uptimeMillis();
        // The down and up events land two pixels inside the top-left text margins, on the page's
        // first line, so the lookup finds the repeated word.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, page.leftMargin + 2, page.topMargin + 2, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, page.leftMargin + 2, page.topMargin + 2, 0));
        idle();
        String shown = reader.popupView.textView.getText().toString();
        assertTrue(shown, shown.contains("friend"));
    }

    @Test
    public void clipHistoryListsAndReopensAClip() throws Exception {
        setClip("谢谢");
        BelrarenDroidMainActivity activity = mainScreen();
        activity.openSectionByName("readerClip");
        BelrarenDocumentReaderFragment reader = reader(activity);
        // A second clip is copied after the reader opened; the reload menu item reads the
        // clipboard again and replaces the shown text.
        setClip("老师");
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.ReaderClipReload));
        assertEquals("老师", reader.smallTextView.getText().toString());
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.ReaderClipHistory));
        ClipHistoryFragment history = shown(activity, ClipHistoryFragment.class);
        // Both clips are in the clip history, which lists each distinct clip once.
        assertEquals(2, history.listView.getAdapter().getCount());
        openRow(history.listView, "谢谢");
        reader = reader(activity);
        // Opening a history row switches the reader to the history-text mode and shows that clip
        // rather than the current clipboard.
        assertEquals(ReaderMode.ReaderModeHistoryText, reader.readerMode);
        assertEquals("谢谢", reader.smallTextView.getText().toString());
    }

    @Test
    public void anUnregisteredTextFileOrAMissingEbookOpensTheClipboardReaderInstead() throws Exception {
        setClip("学生");
        // Unregistered, a plain text file named by the intent is not loaded: the reader falls back
        // to the clipboard and no paged document is made.
        BelrarenDocumentReaderFragment reader = reader(mainScreenFor(file("notes.txt", "中文课本")));
        assertEquals(ReaderMode.ReaderModeClipboard, reader.readerMode);
        assertEquals("学生", reader.smallTextView.getText().toString());
        assertNull(reader.pagedDocument);
        // the "last file" shortcut on a bundled ebook (plecodoc:id-ver) that the engine doesn't have
        newProcess();
        // The preference is written after newProcess and before the next start, so that start
        // reads it as the last opened file.
        RuntimeEnvironment.getApplication().getSharedPreferences("readerprefs", 0).edit().putString("lastfileuriv2", "plecodoc:3-1").commit();
        reader = reader(mainScreenWith(new Intent(Intent.ACTION_MAIN).putExtra("shortcut_id", 162)).get());
        assertEquals(ReaderMode.ReaderModeClipboard, reader.readerMode);
        assertEquals("学生", reader.smallTextView.getText().toString());
    }

    @Test
    public void anEpubOpensItsChaptersAndItsBookmarksStayForRegisteredReaders() throws Exception {
        BelrarenDroidMainActivity activity = mainScreenFor(epub("book.epub"));
        BelrarenDocumentReaderFragment reader = reader(activity);
        assertEquals(ReaderMode.ReaderModeEPUB, reader.readerMode);
        assertEquals(2, reader.chapters.length);
        assertTrue(reader.getCurrentText().contains("第一章"));
        // the bookmark menu items are for registered readers (or bundled ebooks): unregistered, nothing happens
        assertFalse(reader.onOptionsItemSelected(new RoboMenuItem(R.id.ReaderEbookAddBookmark)));
        assertFalse(reader.onOptionsItemSelected(new RoboMenuItem(R.id.ReaderEbookBookmarks)));
    }

    /** A mail link in an EPUB chapter, tapped: the reader stays in that chapter. */
    @Test
    public void aTappedMailLinkInAnEpubLeavesTheChapterShown() throws Exception {
        // The link's text is in the first chapter; tapping it must not move the reader to another
        // chapter or away from the book.
        BelrarenDocumentReaderFragment reader = reader(mainScreenFor(epub("book.epub", "第一章 <a href=\"mailto:a@b.cn\">写信</a>")));
        BelrarenTextView text = textView(reader.getView(), "写信");
        tapChar(text, text.getText().toString().indexOf("写信"));
        assertTrue(reader.getCurrentText().contains("第一章"));
    }

    static BelrarenTextView textView(View v, String shown) {
        // Depth-first search for the first BelrarenTextView whose text contains the string; it
        // returns null when no view in the tree has it.
        if (v instanceof BelrarenTextView && ((BelrarenTextView) v).getText().toString().contains(shown)) return (BelrarenTextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            BelrarenTextView t = textView(((ViewGroup) v).getChildAt(i), shown);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void anEpubReopensAtTheChapterItWasLeftIn() throws Exception {
        File book = epub("book.epub");
        ActivityController<BelrarenDroidMainActivity> first = mainScreenWith(opening(book));
        // to chapter 2 by the seek bar (the reader keeps a place reached by a jump: saveLocationOnExit)
        BelrarenDocumentReaderFragment reader = reader(first.get());
        // Progress 1 on the seek bar is the second chapter; setProgress alone does not call the
        // listener, so onStopTrackingTouch is called by hand to make the jump.
        reader.seekBar.setProgress(1);
        reader.onStopTrackingTouch(reader.seekBar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Pausing, stopping and destroying the activity gives the reader its exit path, where the
        // reached place is saved; newProcess then clears process-wide state, so the reopened
        // reader can only find the place in storage.
        first.pause().stop().destroy();
        newProcess();
        reader = reader(mainScreenFor(book));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Pager item 1 is the second chapter, matching the seek bar position set above.
        assertEquals(1, reader.pagedPager.getCurrentItem());
        assertTrue(reader.getCurrentText().contains("第二章"));
    }

    @Test
    public void aZipUnderAnotherNameIsReadAsEpubAndABrokenOneShowsTheError() throws Exception {
        // A file ending in .txt that is really a zip is still detected and read as EPUB.
        assertEquals(ReaderMode.ReaderModeEPUB, reader(mainScreenFor(epub("book.txt"))).readerMode);
        newProcess();
        // A zip with only the mimetype entry has no container or package, so opening fails and an
        // Error dialog is shown.
        mainScreenFor(zip("broken.epub", new String[][] {{"mimetype", "application/epub+zip"}}));
        assertEquals("Sorry, this EPUB file could not be opened.", shadowOf(shownDialog("Error")).getMessage().toString());
    }

    @Test
    public void clipHistoryMovesARepeatedClipUpDeletesAndClearsAcrossStarts() throws Exception {
        setClip("谢谢");
        BelrarenDroidMainActivity activity = mainScreen();
        activity.openSectionByName("readerClip");
        BelrarenDocumentReaderFragment reader = reader(activity);
        // The clip order is 谢谢, 老师, then 谢谢 again; the repeat must move to the top rather than add
        // a third row.
        for (String clip : new String[] {"老师", "谢谢"}) {
            setClip(clip);
            reader.onOptionsItemSelected(new RoboMenuItem(R.id.ReaderClipReload));
        }
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.ReaderClipHistory));
        ClipHistoryFragment history = shown(activity, ClipHistoryFragment.class);
        assertEquals(Integer.valueOf(0), rowWith(history.listView, "谢谢"));
        assertEquals(2, history.listView.getAdapter().getCount());
        // The delete goes through the long-press menu with the row found by its text; onPause is
        // called so the change is written before the simulated restart.
        history.onContextItemSelected(contextItem(R.id.ClipHistoryDelete, history.listView, rowWith(history.listView, "老师")));
        history.onPause();
        newProcess();
        activity = mainScreen();
        activity.openSectionByName("readerClip");
        reader(activity).onOptionsItemSelected(new RoboMenuItem(R.id.ReaderClipHistory));
        history = shown(activity, ClipHistoryFragment.class);
        // After the restart only the undeleted clip remains, showing that both the move and the
        // delete were stored; the rows are the failure message.
        assertEquals(rows(history.listView), 1, history.listView.getAdapter().getCount());
        history.onOptionsItemSelected(new RoboMenuItem(R.id.ClipHistoryClearAll));
        dialog("Clear History").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, history.listView.getAdapter().getCount());
    }

    @Test
    public void unregisteredAnEmptyClipShowsTheFreeHintAndThereIsNoSaveAsText() throws Exception {
        // An empty clipboard gives the reader nothing to show, so it shows its default hint text
        // instead.
        setClip("");
        BelrarenDroidMainActivity activity = mainScreen();
        activity.openSectionByName("readerClip");
        BelrarenDocumentReaderFragment reader = reader(activity);
        assertEquals(activity.getString(R.string.pasteboard_reader_default_text), reader.smallTextView.getText().toString());
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.ReaderClipHistory));
        // The history item is present while the save item is absent from the options menu for an
        // unregistered reader.
        assertNull(menu.findItem(R.id.ReaderClipSave));
    }

    @Test
    public void theDocumentsProviderListsAFileInExternalStorage() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        Files.write(new File(root, "lesson.txt").toPath(), "你好".getBytes(StandardCharsets.UTF_8));
        // A dot-file is written beside the text file to check that hidden names are left out of
        // the listing.
        Files.write(new File(root, ".hidden").toPath(), new byte[1]);
        StringBuilder names = new StringBuilder();
        // The child-documents query uses the root's canonical path as its document id; the display
        // names are joined with spaces, so only the visible file may remain.
        try (Cursor c = provider(DocumentsContract.buildChildDocumentsUri(AUTHORITY, root.getCanonicalPath()))) {
            while (c.moveToNext()) names.append(c.getString(c.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME))).append(' ');
        }
        assertEquals("lesson.txt", names.toString().trim());
    }

    @Test
    public void theDocumentsProviderShowsItsRootOnlyWithStoragePermissionAndNothingOutsideIt() throws Exception {
        Uri roots = DocumentsContract.buildRootsUri(AUTHORITY);
        try (Cursor c = provider(roots)) {
            // With storage not mounted and no write permission, the provider offers no roots at
            // all.
            assertEquals(0, c.getCount());
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try (Cursor c = provider(roots)) {
            assertTrue(c.moveToFirst());
            assertEquals("Home", c.getString(c.getColumnIndex(DocumentsContract.Root.COLUMN_TITLE)));
        }
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        // A document id that climbs above the root with .. yields a null cursor, so nothing
        // outside the root is exposed.
        assertNull(provider(DocumentsContract.buildDocumentUri(AUTHORITY, root.getPath() + "/..")));
    }

    static final String AUTHORITY = "com.belraren.chinesesystem.localstorage.documents";

    static Cursor provider(Uri uri) {
        // The Bundle overload of query is used; the null projection leaves the choice of columns
        // to the provider.
        return RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, (Bundle) null, null);
    }
}
