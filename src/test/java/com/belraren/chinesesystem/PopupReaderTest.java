/*
 * Drives the popup dictionary that the clipboard reader opens over a tapped word, pressing each of
 * its buttons and checking what follows: the popup's text, a toast, a dialog, the clipboard, a
 * stored engine value or played audio. Every test opens the popup through popupAt; click then runs
 * the main looper and reads the popup's text, and items reads the latest list dialog. myThanks has
 * to run before popupAt so that the engine starts again with the new dictionary, while
 * storeEnginePair values are set either before or after the popup opens.
 */
package com.belraren.chinesesystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.DetailsFragment;

/**
 * The popup dictionary over the reader (main screen, section readerClip), opened by tapping a word: its own buttons.
 * Text is laid out with real glyph widths (native graphics), so a tap lands on the character it aims at.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopupReaderTest extends ProgramTest {
    private final BelrarenDroid app = (BelrarenDroid) RuntimeEnvironment.getApplication();

    /** The clipboard reader showing text, with the popup of the word tapped at offset. */
    private static BelrarenPopupReaderView popupAt(String text, int offset) throws InterruptedException {
        // The clip is set before readerClip opens so the reader shows this text; offset is a
        // character index, e.g. 1 in 我好喜欢中国 lands on 好.
        setClip(text);
        BelrarenDroidMainActivity activity = mainScreen();
        activity.openSectionByName("readerClip");
        BelrarenDocumentReaderFragment reader = shown(activity, BelrarenDocumentReaderFragment.class);
        tapChar(reader.smallTextView, offset);
        // A missed tap leaves popupView null, so the test fails here rather than at a later
        // button.
        assertNotNull(reader.popupView);
        return reader.popupView;
    }

    /** The user's own dictionary ("My Entries") has an entry for 谢谢; it is read when the engine next starts. */
    static void myThanks() throws Exception {
        BelrarenDroid app = (BelrarenDroid) RuntimeEnvironment.getApplication();
        // The engine is started before the user dictionary is written, and its handle is cleared
        // afterwards, so the next getEngine call starts it afresh and reads the file.
        app.getEngine(app);
        File mine = new File(BelrarenDroid.dataPath, "databases/userdict.pqb");
        // One tab-separated line: 谢谢, its traditional form, its Pinyin and the definition the
        // dictionary tests look for.
        Files.write(mine.toPath(), "entry\t谢谢\t謝謝\txie4 xie5\tmy own thanks\n".getBytes(StandardCharsets.UTF_8));
        BelrarenDroid.engineHandle = null;
    }

    /**
     * The click's follow-up work is posted to the main looper, so idle runs it before the popup's
     * text is read.
     */
    private static String click(BelrarenPopupReaderView popup, View button) {
        button.performClick();
        idle();
        return popup.textView.getText().toString();
    }

    /**
     * Copies the labels of the latest list dialog into strings so they can be compared with
     * assertArrayEquals or startsWith.
     */
    private static String[] items() {
        CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        String[] out = new String[items.length];
        for (int i = 0; i < items.length; i++) out[i] = items[i].toString();
        return out;
    }

    @Test
    public void aTappedWordsEntriesAndItsNeighboursStepWithTheArrows() throws Exception {
        BelrarenPopupReaderView popup = popupAt("我好喜欢中国", 1);
        String first = popup.textView.getText().toString();
        assertTrue(first, first.contains("hao3") && first.contains("good"));
        assertTrue(drawnSize(popup.textView) > 0);
        // 好 has two entries here: on the first one only the next arrow shows, and on the second
        // only the previous arrow shows.
        assertEquals(View.INVISIBLE, popup.prevEntryButton.getVisibility());
        assertEquals(View.VISIBLE, popup.nextEntryButton.getVisibility());

        String second = click(popup, popup.nextEntryButton);
        assertTrue(second, second.contains("hao4") && second.contains("to be fond of"));
        assertEquals(View.VISIBLE, popup.prevEntryButton.getVisibility());
        assertEquals(View.INVISIBLE, popup.nextEntryButton.getVisibility());
        assertEquals(first, click(popup, popup.prevEntryButton));

        // The word arrows step along the text, 好 to 喜欢 to 中国; shrink cuts 中国 down to 中 ("middle"),
        // expand restores it, and stepping back returns to 好.
        assertTrue(click(popup, popup.nextWordButton).contains("xi3 huan5"));
        assertTrue(click(popup, popup.nextWordButton).contains("China"));
        assertTrue(click(popup, popup.shrinkButton).contains("middle"));
        assertTrue(click(popup, popup.expandButton).contains("China"));
        assertTrue(click(popup, popup.prevWordButton).contains("xi3 huan5"));
        assertTrue(click(popup, popup.prevWordButton).contains("hao3"));
    }

    @Test
    public void theCopySearchAndViewButtonsHandTheWordOn() throws Exception {
        BelrarenPopupReaderView popup = popupAt("老师好", 0);
        // The clipboard monitor runs while the popup copies, so the empty recent-clipboards value
        // shows that it ignored the app's own copy.
        ServiceController<ClipMonitorService> monitor = Robolectric.buildService(ClipMonitorService.class).create().startCommand(0, 1);
        click(popup, popup.copyButton);
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
        assertEquals("老师", BelrarenDroidMainActivity.getClipboardText(app));
        // the app's own copy: the clipboard monitor lets it be
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("clip_monitor_recent_clipboards", ""));
        monitor.destroy();

        click(popup, popup.dictButton);
        BelrarenDroidMainActivity activity = (BelrarenDroidMainActivity) popup.getHostContext();
        assertTrue(texts(shown(activity, DetailsFragment.class).getView()).contains("teacher"));
        activity.onBackPressed(); // back in the reader, the popup shows the word again
        idle();
        // The popup is read again from the reader fragment after Back instead of reusing the old
        // reference.
        popup = shown(activity, BelrarenDocumentReaderFragment.class).popupView;
        click(popup, popup.searchButton);
        assertEquals("老师", shown(activity, MainSearchFragment.class).searchField.getText().toString());
    }

    @Test
    public void theDictionaryButtonCyclesAndItsListPicksAmongTheDictionariesThatHaveTheWord() throws Exception {
        myThanks();
        BelrarenPopupReaderView popup = popupAt("谢谢你", 0);
        assertTrue(popup.textView.getText().toString().contains("to thank"));
        // The switch button cycles through the word's dictionaries: the built-in one, then My
        // Entries, then the built-in one again.
        assertTrue(click(popup, popup.dictSwitchButton).contains("my own thanks"));
        assertTrue(click(popup, popup.dictSwitchButton).contains("to thank"));

        assertTrue(popup.dictSwitchButton.performLongClick());
        assertArrayEquals(new String[] {"Belraren Basic Chinese-English", "My Entries"}, items());
        // Item 1 is My Entries, the second of the listed dictionaries.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertTrue(popup.textView.getText().toString().contains("my own thanks"));
    }

    @Test
    public void theFlashcardButtonAddsTheShownEntryThenFindsItsCard() throws Exception {
        BelrarenPopupReaderView popup = popupAt("学生", 0);
        // The first press creates the card; the same entry pressed again raises the Duplicate Card
        // dialog instead.
        click(popup, popup.addFlashButton);
        assertEquals("Card created", ShadowToast.getTextOfLatestToast());
        click(popup, popup.addFlashButton);
        assertEquals("Duplicate Card", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void theAudioButtonsAskForTheMandarinOrTheCantoneseReading() throws Exception {
        List<byte[]> played = new ArrayList<>();
        // The listener is static in ShadowAudioTrack, so it is removed at the end; otherwise later
        // tests would keep collecting audio data.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> played.add(data);
        ShadowAudioTrack.addAudioDataListener(listener);
        app.getEngine(app);
        app.storeEnginePair(634L, 1L); // a button for each variety, Mandarin first
        BelrarenPopupReaderView popup = popupAt("好", 0);

        click(popup, popup.audioButton);
        // Mandarin recordings are absent and raise a dialog; the Cantonese button plays a demo
        // syllable, which the await waits for.
        assertEquals("Audio Files Missing", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        click(popup, popup.altAudioButton); // the Cantonese demo recordings have single syllables
        await(() -> played.isEmpty() ? null : played, "a Cantonese recording");
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    @Test
    public void theSpeechMenuMarksTheCurrentSpeedAndSetsTheChosenOne() throws Exception {
        BelrarenPopupReaderView popup = popupAt("学生", 0);
        String[] speeds = app.getResources().getStringArray(R.array.pref_ttsspeed_entry_values);
        // The current speed is stored as speeds[1]. The menu has one item more than the speeds, so
        // speed k sits at item k + 1: item 2 is marked current, and clicking item 3 stores
        // speeds[2].
        app.storeEnginePair(937L, Long.parseLong(speeds[1]));

        assertTrue(popup.ttsButton.performLongClick());
        String[] items = items();
        assertEquals(speeds.length + 1, items.length);
        assertTrue(items[1], items[1].startsWith("Speed "));
        assertTrue(items[2], items[2].startsWith("Current Speed "));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals(Long.parseLong(speeds[2]), app.readEngineLong(937L));
    }
}
