/*
 * Checks an entry page's audio, which comes either as recorded PCM written to an AudioTrack or
 * through the host's TextToSpeech engine, and checks the dialogs shown when audio is missing or
 * speech fails. Before each test a listener is registered that collects every PCM buffer written
 * to a shadowed AudioTrack into played, so a test can assert sound or silence; it is removed after
 * the test. The helpers drive the screen: results types a query and waits for a matching row,
 * cantoneseButtonOn stores engine setting 1021 before opening the entry, and ttsConnected fires
 * the engine's init callback and waits for the voice probe. Tests that use the system voice
 * register their locale with ShadowTextToSpeech before the screen starts.
 */
package com.belraren.chinesesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import unnamed.BelrarenEngineApi;
import unnamed.ClickableLinkSpan;
import unnamed.DetailsFragment;

/**
 * Speech from the main screen, unlicensed as the engine stand-in is: recorded syllables into an AudioTrack, the host's
 * text-to-speech engine (Robolectric's), and VoiceText voices that stay off without their add-on.
 */
public class SpeechTest extends ProgramTest {
    /**
     * JUnit builds a new instance for each test, so this list starts empty in every test.
     */
    final List<byte[]> played = new ArrayList<>();
    final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> played.add(data);

    @Before
    public void listen() {
        // ShadowAudioTrack keeps its listeners statically, so a listener left registered would
        // keep collecting audio from later tests.
        ShadowAudioTrack.addAudioDataListener(listener);
    }

    @After
    public void stopListening() {
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    /** Searches and waits for the row with the meaning. */
    static ListView results(MainSearchFragment search, String query, String meaning) throws InterruptedException {
        search.searchField.setText(query);
        // Returns null until the adapter exists and a row containing meaning is shown, so await
        // keeps polling through the asynchronous search.
        return await(() -> search.resultList.getAdapter() != null && rowWith(search.resultList, meaning) != null
                ? search.resultList : null, meaning);
    }

    /** The entry's page with the floating button the user set to Cantonese audio (setting 1021 = 3). */
    static DetailsFragment cantoneseButtonOn(BelrarenDroidMainActivity activity, String query, String meaning) throws InterruptedException {
        // Written before the row is opened, so the setting is already in place when the details
        // page appears.
        BelrarenEngineApi.setEngineLongPair(BelrarenDroid.engineHandle, 1021L, 3L);
        openRow(results(shown(activity, MainSearchFragment.class), query, meaning), meaning);
        return shown(activity, DetailsFragment.class);
    }

    /** The host's text-to-speech engine has bound (Robolectric's engine never says so by itself). */
    static BelrarenDroid ttsConnected(BelrarenDroidMainActivity activity) throws InterruptedException {
        BelrarenDroid app = (BelrarenDroid) activity.getApplication();
        // The callback is invoked by hand with SUCCESS because Robolectric's engine never calls it
        // on its own.
        shadowOf(app.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Either flag being set shows the app has probed the engine's voices.
        return await(() -> app.hasFourthVoice || app.hasThirdVoice ? app : null, "voices probed");
    }

    /** The pinyin of an entry's definition is a link to the entry's audio; unregistered it asks for the audio files. */
    @Test
    public void anEntrysPinyinLinksToItsAudio() throws Exception {
        BelrarenDroidMainActivity activity = mainScreen();
        openRow(results(shown(activity, MainSearchFragment.class), "好", "good"), "good");
        DetailsFragment details = shown(activity, DetailsFragment.class);
        ClickableLinkSpan audio = null;
        String linked = null;
        // If several TextViews carry Mandarin audio spans, the last span found wins.
        for (TextView v : textViews(details.getView(), new ArrayList<>())) {
            if (!(v.getText() instanceof Spanned)) continue;
            Spanned text = (Spanned) v.getText();
            for (ClickableLinkSpan span : text.getSpans(0, text.length(), ClickableLinkSpan.class)) {
                if (span.text.startsWith("belraren-entry-audio-mandarin:")) {
                    audio = span;
                    // The characters the span covers, which is the numbered pinyin shown as the
                    // link.
                    linked = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
                }
            }
        }
        assertEquals("hao3", linked);
        audio.onClick(details.getView());
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's text doubles as the failure message, so a wrong dialog shows what it said.
        assertTrue(texts(dialog.getWindow().getDecorView()), texts(dialog.getWindow().getDecorView()).startsWith("Audio Files Missing Download Male Voice"));
        // With the audio files missing, the click only shows the dialog and writes no sound.
        assertTrue(played.isEmpty());
    }

    /**
     * Pre-order walk that appends each TextView to out and returns out; only ViewGroups have their
     * children visited.
     */
    static List<TextView> textViews(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) textViews(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    @Test
    public void theCantoneseAudioButtonPlaysTheDemoRecordingOfASingleSyllable() throws Exception {
        DetailsFragment details = cantoneseButtonOn(mainScreen(), "好", "good");
        details.floatingButton.performClick();
        // The first buffer written to any AudioTrack after the click.
        byte[] pcm = await(() -> played.isEmpty() ? null : played.get(0), "audio");
        // a third of a second of 16-bit mono at 44.1 kHz, not silence
        assertEquals(44100 * 3 / 10 * 2, pcm.length);
        int loudest = 0;
        // Rebuilds each little-endian sample: the low byte is masked to 0..255 and the high byte
        // keeps its sign, so bytes 0x18, 0xFC give -1024 | 24 = -1000, whose magnitude is 1000.
        for (int i = 0; i < pcm.length; i += 2) loudest = Math.max(loudest, Math.abs((short) ((pcm[i] & 0xff) | pcm[i + 1] << 8)));
        // A peak above 1000 rules out silence and near silence.
        assertTrue(loudest > 1000);
    }

    @Test
    public void aLongerCantoneseWordIsSpokenByTheSystemVoiceAsItsVoiceTextVoiceIsNotLicensed() throws Exception {
        // the host's engine speaks Cantonese, and a Cantonese VoiceText voice's data is installed (not its add-on)
        ShadowTextToSpeech.addLanguageAvailability(new Locale("yue", "HK"));
        File voice = new File(BelrarenDroid.getModulesDirectory(), BelrarenDroid.voicePathIds[5] + "/tts_single_db.vtdb2");
        BelrarenDroidMainActivity activity = mainScreen();
        voice.getParentFile().mkdirs();
        // The file is written after the screen starts but before the engine connects and the
        // voices are probed.
        Files.write(voice.toPath(), new byte[] {1});
        BelrarenDroid app = ttsConnected(activity);
        DetailsFragment details = cantoneseButtonOn(activity, "你好", "hello");
        details.floatingButton.performClick();
        TextToSpeech tts = await(() -> shadowOf(app.tts).getLastSpokenText() != null ? app.tts : null, "speech");
        assertEquals("你好", shadowOf(tts).getLastSpokenText());
        // The engine was switched to Hong Kong Cantonese for this word.
        assertEquals(new Locale("yue", "HK"), shadowOf(tts).getCurrentLanguage());
        // the voice add-on is not owned: no voice was listed for VoiceText, none started, nothing played
        assertEquals("", new String(Files.readAllBytes(new File(BelrarenDroid.getModulesDirectory(), "vtpath.ini").toPath())));
        assertNull(app.voiceText);
        assertTrue(played.isEmpty());
    }

    @Test
    public void theEnglishAudioLinkIsSpokenInEnglishThroughTheProgramsUtteranceListener() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        BelrarenDroidMainActivity activity = mainScreen();
        BelrarenDroid app = ttsConnected(activity);
        openRow(results(shown(activity, MainSearchFragment.class), "谢谢", "thank"), "thank");
        // Calls the page's value handler directly with the English audio key, in place of clicking
        // a link.
        shown(activity, DetailsFragment.class).putValue("belraren-entry-audio-english", 65535, null, false);
        TextToSpeech tts = await(() -> shadowOf(app.tts).getLastSpokenText() != null ? app.tts : null, "speech");
        // Exactly one utterance, the headword itself.
        assertEquals("[谢谢]", shadowOf(tts).getSpokenTextList().toString());
        assertEquals(Locale.ENGLISH, shadowOf(tts).getCurrentLanguage());
        // The app's dictionaryHelper is registered as the engine's utterance progress listener.
        assertEquals(app.dictionaryHelper, shadowOf(tts).getUtteranceProgressListener());
    }

    @Test
    public void whenTheSystemVoiceFailsTheErrorDialogShowsItsCode() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        BelrarenDroidMainActivity activity = mainScreen();
        BelrarenDroid app = ttsConnected(activity);
        openRow(results(shown(activity, MainSearchFragment.class), "谢谢", "thank"), "thank");
        // the host's engine went away
        app.tts.shutdown();
        shown(activity, DetailsFragment.class).putValue("belraren-entry-audio-english", 65535, null, false);
        android.app.AlertDialog error = dialog("Error");
        // -1 is TextToSpeech.ERROR, which the message shows in parentheses.
        assertTrue(String.valueOf(shadowOf(error).getMessage()).contains("unknown error. (-1)"));
    }
}
