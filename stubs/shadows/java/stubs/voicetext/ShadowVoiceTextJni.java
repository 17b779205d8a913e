package stubs.voicetext;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kr.co.evvitia.java.vtapi.BufferInfo;
import kr.co.evvitia.java.vtapi.EngineInfo;
import kr.co.evvitia.java.vtapi.ErrorInfo;
import kr.co.evvitia.java.vtapi.SyncPhoneInfo;
import kr.co.evvitia.java.vtapi.SyncWordInfo;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import stubs.engine.EngineCore;

/**
 * Stand-in for the native library vtjni (VoiceText speech): the Robolectric shadow of kr.co.evvitia.java.vtapi.Jni.
 * Jni's static System.loadLibrary("vtjni") is a no-op in the instrumented class, so new VoiceText() works.
 * The engines are the voice packages listed in vtpath.ini of the folder init was given ("packname NAME_TYPE_setup_engine"
 * blocks with "SamplingRate:N" lines). Synthesis makes 16-bit mono PCM at the engine's rate: one tone per syllable
 * (a CJK character, or a vowel group of a Latin word; the pitch follows the tone digit of a vtml_phoneme "ph"),
 * one chunk per word, each word reported with its span in the text as UTF-8 byte offsets (end inclusive) and its
 * length in samples. An engine's licence stays in force: bufferOpen fails while it was never set or is empty.
 */
@Implements(className = "kr.co.evvitia.java.vtapi.Jni")
public class ShadowVoiceTextJni {
    /** Error codes of Constants.Errors. */
    private static final int INVALID_PARAM = -1, INCORRECT_SET = -3, INVALID_ID = -4, INVALID_ENGINE = -10, NOT_SUPPORTED = -13;
    private static final Pattern PACKAGE = Pattern.compile("packname (\\w+?)_(\\w+?)_setup_engine");
    private static final Pattern RATE = Pattern.compile("SamplingRate:(\\d+)");
    private static final Pattern PHONEME_TONE = Pattern.compile("ph=\"[^\"]*?([0-9])\"");

    /** An installed engine (voice package). */
    static final class Engine {
        final String speaker, type;
        final int sampling;
        byte[] licence;

        Engine(String speaker, String type, int sampling) {
            this.speaker = speaker;
            this.type = type;
            this.sampling = sampling;
        }
    }

    /** A synthesis handle: its engine, attributes, the words of the open buffer and the next one to hand out. */
    static final class Synth {
        Engine engine;
        final int[] attrs = new int[13];
        final List<Word> words = new ArrayList<>();
        int next;
        String error = "";
    }

    static final class Word {
        final int start, end, syllables;
        final byte[] pcm;

        Word(int start, int end, int syllables, byte[] pcm) {
            this.start = start;
            this.end = end;
            this.syllables = syllables;
            this.pcm = pcm;
        }
    }

    /** The folder init was given (where vtpath.ini lists the voice packages), or null before init / after exit. */
    public String folder;
    private final List<Long> engines = new ArrayList<>();

    @Implementation
    protected int init(String path) {
        folder = path;
        if (path == null) return INVALID_PARAM;
        engines.clear();
        String ini;
        try {
            ini = new String(Files.readAllBytes(new File(path, "vtpath.ini").toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return 0;
        }
        Matcher m = PACKAGE.matcher(ini);
        while (m.find()) {
            Matcher rate = RATE.matcher(ini).region(m.end(), ini.length());
            engines.add(EngineCore.register(new Engine(m.group(1), m.group(2), rate.find() ? Integer.parseInt(rate.group(1)) : 16000)));
        }
        return 0;
    }

    @Implementation
    protected void exit() {
        folder = null;
        for (long e : engines) EngineCore.release(e);
        engines.clear();
    }

    @Implementation
    protected long createHandle() {
        return EngineCore.register(new Synth());
    }

    @Implementation
    protected void releaseHandle(long handle) {
        EngineCore.release(handle);
    }

    @Implementation
    protected long getFirstInstalledEngine() {
        return engines.isEmpty() ? 0L : engines.get(0);
    }

    @Implementation
    protected long getNextInstalledEngine(long engine) {
        int i = engines.indexOf(engine);
        return i < 0 || i + 1 >= engines.size() ? 0L : engines.get(i + 1);
    }

    @Implementation
    protected String getEngineLicensePath(long engine) {
        Engine e = EngineCore.object(engine, Engine.class);
        return e == null ? null : new File(folder, e.speaker + ".lic").getPath();
    }

    @Implementation
    protected EngineInfo getEngineInfoField(long engine, String licencePath) {
        Engine e = EngineCore.object(engine, Engine.class);
        return e == null ? null : new EngineInfo(e.speaker, e.sampling, e.type);
    }

    @Implementation
    protected int unloadEngine(long engine) {
        return EngineCore.object(engine, Engine.class) == null ? INVALID_ENGINE : 0;
    }

    /** Option 1 takes the licence's bytes, option 0 the file at path. An empty licence is no licence. */
    @Implementation
    protected int setLicense(long engine, int option, String path, byte[] data) {
        Engine e = EngineCore.object(engine, Engine.class);
        if (e == null) return INVALID_ENGINE;
        if (option == 0) {
            try {
                data = Files.readAllBytes(new File(path).toPath());
            } catch (IOException | RuntimeException ex) {
                data = null;
            }
        }
        e.licence = data == null || data.length == 0 ? null : data.clone();
        return e.licence == null ? INCORRECT_SET : 0;
    }

    @Implementation
    protected int checkLicense(long engine, String path) {
        Engine e = EngineCore.object(engine, Engine.class);
        return e == null ? INVALID_ENGINE : e.licence == null ? INCORRECT_SET : 0;
    }

    @Implementation
    protected int setEngineHandle(long handle, long engine) {
        Synth s = EngineCore.object(handle, Synth.class);
        Engine e = EngineCore.object(engine, Engine.class);
        if (s == null) return INVALID_ID;
        if (e == null) return INVALID_ENGINE;
        s.engine = e;
        return 0;
    }

    @Implementation
    protected int setAttr(long handle, int type, int value) {
        Synth s = EngineCore.object(handle, Synth.class);
        if (s == null) return INVALID_ID;
        if (type < 0 || type >= s.attrs.length) return INVALID_PARAM;
        s.attrs[type] = value;
        return 0;
    }

    @Implementation
    protected int getAttr(long handle, int type) {
        Synth s = EngineCore.object(handle, Synth.class);
        return s == null || type < 0 || type >= s.attrs.length ? INVALID_PARAM : s.attrs[type];
    }

    /** Only 16-bit PCM (format 0) is made. */
    @Implementation
    protected int setOutputBuffer(long handle, int format) {
        Synth s = EngineCore.object(handle, Synth.class);
        if (s == null) return INVALID_ID;
        if (format != 0) {
            s.error = "Output format " + format + " is not supported";
            return NOT_SUPPORTED;
        }
        return 0;
    }

    /** flags: 2 plain UTF-8 text, 130 SSML (markup is not spoken). */
    @Implementation
    protected int bufferOpen(long handle, String text, int length, int flags, int frameSize) {
        Synth s = EngineCore.object(handle, Synth.class);
        if (s == null) return INVALID_ID;
        s.words.clear();
        s.next = 0;
        if (s.engine == null) {
            s.error = "No engine is set";
            return INVALID_ENGINE;
        }
        if (s.engine.licence == null) {
            s.error = "No licence for voice " + s.engine.speaker;
            return INCORRECT_SET;
        }
        if (text == null) {
            s.error = "No text";
            return INVALID_PARAM;
        }
        synthesize(s, text, (flags & 0x80) != 0);
        return 0;
    }

    /**
     * Produces sine tones, one per syllable or CJK character, in place of the spoken audio that a
     * real text-to-speech engine renders from the text.
     */
    private static void synthesize(Synth s, String text, boolean ssml) {
        int speed = s.attrs[1] > 0 ? s.attrs[1] : 100;
        int samplesPerSyllable = s.engine.sampling / 4 * 100 / speed;
        int tone = 0;
        int wordStart = -1, wordEnd = 0, syllables = 0, bytePos = 0;
        boolean inVowels = false;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            int bytes = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8).length;
            if (ssml && cp == '<') {
                int close = text.indexOf('>', i);
                if (close < 0) close = text.length() - 1;
                Matcher ph = PHONEME_TONE.matcher(text.substring(i, close + 1));
                tone = ph.find() ? ph.group(1).charAt(0) - '0' : 0;
                bytePos += text.substring(i, close + 1).getBytes(StandardCharsets.UTF_8).length;
                i = close + 1;
                continue;
            }
            boolean cjk = Character.isIdeographic(cp);
            boolean letter = !cjk && Character.isLetterOrDigit(cp);
            if (wordStart >= 0 && !letter) {
                s.words.add(new Word(wordStart, wordEnd, Math.max(1, syllables), tones(Math.max(1, syllables), samplesPerSyllable, s.engine.sampling, 0, 200)));
                wordStart = -1;
            }
            if (cjk) {
                s.words.add(new Word(bytePos, bytePos + bytes - 1, 1, tones(1, samplesPerSyllable, s.engine.sampling, tone, 160 + cp % 12 * 10)));
            } else if (letter) {
                if (wordStart < 0) {
                    wordStart = bytePos;
                    syllables = 0;
                    inVowels = false;
                }
                boolean vowel = "aeiouyAEIOUY".indexOf(cp) >= 0;
                if (vowel && !inVowels) syllables++;
                inVowels = vowel;
                wordEnd = bytePos + bytes - 1;
            }
            bytePos += bytes;
            i += Character.charCount(cp);
        }
        if (wordStart >= 0) {
            s.words.add(new Word(wordStart, wordEnd, Math.max(1, syllables), tones(Math.max(1, syllables), samplesPerSyllable, s.engine.sampling, 0, 200)));
        }
    }

    /** count tones of n samples each, little-endian 16-bit; tone 1 level, 2 rising, 3 dipping, 4 falling, else level. */
    private static byte[] tones(int count, int n, int rate, int tone, double base) {
        byte[] out = new byte[count * n * 2];
        double phase = 0;
        int fade = rate / 100;
        for (int k = 0; k < count * n; k++) {
            double t = (double) (k % n) / n;
            double pitch = tone == 2 ? 0.9 + 0.4 * t : tone == 3 ? 0.9 - 0.6 * t * (1 - t) * 2 : tone == 4 ? 1.3 - 0.5 * t : 1.0;
            phase += 2 * Math.PI * base * pitch / rate;
            int pos = k % n;
            double envelope = Math.min(1.0, Math.min(pos, n - 1 - pos) / (double) fade);
            short v = (short) (Math.sin(phase) * 12000 * envelope);
            out[2 * k] = (byte) v;
            out[2 * k + 1] = (byte) (v >> 8);
        }
        return out;
    }

    /** The next word's audio as one chunk (its synchandle is the handle); null once all words were handed out. */
    @Implementation
    protected BufferInfo getBufferSync(long handle) {
        Synth s = EngineCore.object(handle, Synth.class);
        if (s == null || s.next >= s.words.size()) return null;
        Word w = s.words.get(s.next++);
        return new BufferInfo(w.pcm, w.pcm.length, handle);
    }

    private static Word current(long synchandle) {
        Synth s = EngineCore.object(synchandle, Synth.class);
        return s == null || s.next == 0 || s.next > s.words.size() ? null : s.words.get(s.next - 1);
    }

    @Implementation
    protected int getWordCount(long synchandle) {
        return current(synchandle) == null ? 0 : 1;
    }

    @Implementation
    protected SyncWordInfo getWordInfo(long synchandle, int index) {
        Word w = current(synchandle);
        return w == null || index != 0 ? null : new SyncWordInfo(w.start, w.end, w.pcm.length / 2);
    }

    @Implementation
    protected int getPhoneCount(long synchandle, int wordIndex) {
        Word w = current(synchandle);
        return w == null || wordIndex != 0 ? 0 : w.syllables;
    }

    @Implementation
    protected SyncPhoneInfo getPhoneInfo(long synchandle, int wordIndex, int phoneIndex) {
        Word w = current(synchandle);
        return w == null || wordIndex != 0 ? null : new SyncPhoneInfo(phoneIndex, w.pcm.length / 2 / w.syllables);
    }

    @Implementation
    protected int bufferClose(long handle) {
        Synth s = EngineCore.object(handle, Synth.class);
        if (s == null) return INVALID_ID;
        s.words.clear();
        s.next = 0;
        return 0;
    }

    @Implementation
    protected ErrorInfo getLastErrorInfo(long handle) {
        Synth s = EngineCore.object(handle, Synth.class);
        return new ErrorInfo(s == null ? "Invalid handle" : s.error);
    }
}
