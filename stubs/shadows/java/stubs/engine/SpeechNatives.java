package stubs.engine;

import android.media.AudioTrack;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import stubs.engine.EngineModel.Card;
import stubs.engine.EngineModel.Engine;
import stubs.engine.EngineModel.Entry;
import stubs.engine.EngineModel.Tab;

/**
 * Stand-in for the native library plecoengine, part: speech and audio.
 * Static {@code @Implementation} methods answering plecoengineJNI's natives; the shadow classes form one chain
 * (EngineCore <- SearchNatives <- ... <- ShadowPlecoEngineJNI) and Robolectric searches up it.
 * Recorded syllables: Bk/Bl/Bm/Dac/Daca write one tone per syllable of the entry's pinyin (the pitch follows the tone
 * number) into the app's AudioTrack (44.1 kHz mono 16-bit) and answer 0, or answer non-zero (the app then speaks
 * with text-to-speech). The recordings belong to the audio product, which the stand-in never owns; the Cantonese demo
 * still plays single-syllable words and answers CANTONESE_DEMO_LIMIT for longer ones.
 */
@Implements(plecoengineJNI.class)
public abstract class SpeechNatives extends AddonNatives {
    public static final int NO_RECORDING = 1, CANTONESE_DEMO_LIMIT = 28678;
    private static final int RATE = 44100;

    /**
     * The entry an audio source shows: a search tab's selected entry, an entry view's or text selection's entry, a
     * flashcard session's current card.
     */
    static Entry entryOf(long handle) {
        Tab tab = EngineCore.searchTab(handle);
        if (tab != null) return SearchNatives.selectedEntry(tab);
        PopupNatives.Lookup lookup = EngineCore.object(handle, PopupNatives.Lookup.class);
        if (lookup != null) return lookup.entry();
        FlashNatives.Session session = FlashNatives.session(handle);
        return session == null ? null : cardEntry(session.db.engine, session.card());
    }

    static Entry cardEntry(Engine engine, Card card) {
        if (card == null) return null;
        Entry entry = card.entryId > 0 ? engine.entry(card.entryId) : null;
        return entry != null ? entry : new Entry(card.entryId, 0, card.headword, card.headword, card.pinyin, null);
    }

    /** The engine behind an audio source, or null. */
    static Engine engineOf(long handle) {
        Tab tab = EngineCore.searchTab(handle);
        if (tab != null) return tab.engine;
        PopupNatives.Lookup lookup = EngineCore.object(handle, PopupNatives.Lookup.class);
        if (lookup != null) return lookup.engine;
        FlashNatives.Session session = FlashNatives.session(handle);
        if (session != null) return session.db.engine;
        FlashNatives.Db db = FlashNatives.db(handle);
        return db == null ? null : db.engine;
    }

    /** Plays the entry's syllables into the track; see the class comment for the answers. */
    static int play(Entry entry, Object track, int bufferSize, boolean cantonese, boolean owned) {
        if (entry == null || entry.pinyin == null || !(track instanceof AudioTrack)) return NO_RECORDING;
        String[] syllables = entry.pinyin.trim().split("\\s+");
        if (!owned && !(cantonese && syllables.length == 1)) return cantonese ? CANTONESE_DEMO_LIMIT : NO_RECORDING;
        AudioTrack audioTrack = (AudioTrack) track;
        audioTrack.play();
        int n = RATE * 3 / 10;
        for (String syllable : syllables) {
            char last = syllable.charAt(syllable.length() - 1);
            int tone = last >= '1' && last <= '5' ? last - '0' : 5;
            byte[] pcm = new byte[n * 2];
            double phase = 0;
            for (int k = 0; k < n; k++) {
                double t = (double) k / n;
                double pitch = tone == 1 ? 1.25 : tone == 2 ? 0.95 + 0.35 * t : tone == 3 ? 0.85 - 0.3 * t * (1 - t) * 2
                        : tone == 4 ? 1.35 - 0.55 * t : 1.0;
                phase += 2 * Math.PI * 180 * pitch / RATE;
                double envelope = Math.min(1.0, Math.min(k, n - 1 - k) / (RATE / 100.0));
                short v = (short) (Math.sin(phase) * 12000 * envelope);
                pcm[2 * k] = (byte) v;
                pcm[2 * k + 1] = (byte) (v >> 8);
            }
            for (int off = 0; off < pcm.length; off += Math.max(2, bufferSize)) {
                audioTrack.write(pcm, off, Math.min(Math.max(2, bufferSize), pcm.length - off));
            }
        }
        return 0;
    }

    /** The recordings come with the audio product (never owned). */
    static boolean owned(long source) {
        Engine engine = engineOf(source);
        return engine != null && (engine.products & EngineCore.PRODUCT_AUDIO) != 0;
    }

    /** A search tab's current entry. */
    @Implementation
    protected static int Bk(long tab, Object track, int bufferSize, boolean cantonese) {
        return play(entryOf(tab), track, bufferSize, cantonese, owned(tab));
    }

    /** An entry view's entry (entryId 65535: the one it shows). */
    @Implementation
    protected static int Bl(long miniView, Object track, int bufferSize, boolean cantonese, int entryId, int subIndex) {
        return play(entryOf(miniView), track, bufferSize, cantonese, owned(miniView));
    }

    @Implementation
    protected static int Bm(long card, Object track, int bufferSize, boolean cantonese, boolean baseVoice) {
        return play(entryOf(card), track, bufferSize, cantonese, owned(card));
    }

    /** A flashcard session's current card (Mandarin). */
    @Implementation
    protected static int Dac(long session, Object track, int bufferSize) {
        return play(entryOf(session), track, bufferSize, false, owned(session));
    }

    /** The card with this id in the flashcard database. */
    @Implementation
    protected static int Daca(long cards, int id, boolean cantonese, Object track, int bufferSize) {
        FlashNatives.Db db = FlashNatives.db(cards);
        Card card = db == null || db.store() == null ? null : db.store().cards.get(id);
        return play(db == null ? null : cardEntry(db.engine, card), track, bufferSize, cantonese, owned(cards));
    }

    // ---- text for speaking with text-to-speech when no recording plays: the headword and its pinyin

    @Implementation
    protected static String Bra(long tab) {
        Entry e = entryOf(tab);
        return e == null ? null : e.simplified;
    }

    @Implementation
    protected static String Bt(long tab, boolean cantonese) {
        Entry e = entryOf(tab);
        return e == null || cantonese ? null : e.pinyin;
    }

    @Implementation
    protected static String Bsa(long miniView) {
        return Bra(miniView);
    }

    @Implementation
    protected static String Ch(long card) {
        return Bra(card);
    }

    @Implementation
    protected static String Bua(long card, boolean cantonese) {
        return Bt(card, cantonese);
    }

    /**
     * Text-to-speech may stand in when no recording plays: free, as the app tells users ("free audio playback for
     * example sentences and Cantonese words" with Google's engine), so no product is asked for.
     */
    @Implementation
    protected static boolean abp(long engine) {
        return true;
    }

    /** The entry's voice: the base (first) voice for every entry. */
    @Implementation
    protected static boolean ava(long entry) {
        return false;
    }

    /** Pinyin for a voice: the syllables run together ("ni3 hao3" -> "ni3hao3"). */
    @Implementation
    protected static String ahu(long engine, String text, String pinyin, boolean numbered) {
        return pinyin == null ? null : pinyin.replaceAll("\\s+", "");
    }

    /** The licence record of a voice add-on: the engine owns no product, so there is none. */
    @Implementation
    protected static String bes(long engine, long serial, boolean flag) {
        return "";
    }
}
