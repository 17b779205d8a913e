/*
 * Defines a fixed set of engine features, each pairing a name string with an ordinal handed out in
 * creation order from the shared counter nextOrdinal. The static block creates DEFAULT first; its
 * constructor gives it ordinal 0 and sets the counter to 1. The block then creates the named
 * features in sequence, keeping only some of them in constants. Finally it resets the counter to
 * 0.
 */
package unnamed;

public final class EngineFeature {

    public static int nextOrdinal;

    public static final EngineFeature AUDIO;

    public static final EngineFeature STROKE;

    public static final EngineFeature CHAR_REF;

    public static final EngineFeature AUDIO_RECORDINGS;

    public static final EngineFeature CANTO_AUDIO;

    public static final EngineFeature MANDARIN_TTS;

    public static final EngineFeature CANTO_TTS;

    public static final EngineFeature ENGLISH_TTS;

    public static final EngineFeature DEFAULT;

    static {
        // every feature is created in order so that each one gets its ordinal
        DEFAULT = new EngineFeature();
        // Features kept in no constant still use up ordinals. This one gets 1 and Encoding gets 2,
        // so STROKE is 3, AUDIO 4, AUDIO_RECORDINGS 5 and CHAR_REF 6.
        new EngineFeature("BelrarenEngineFeatureRadicals");
        new EngineFeature("BelrarenEngineFeatureEncoding");
        STROKE = new EngineFeature("BelrarenEngineFeatureStroke");
        AUDIO = new EngineFeature("BelrarenEngineFeatureAudio");
        AUDIO_RECORDINGS = new EngineFeature("BelrarenEngineFeatureAudioRecordings");
        CHAR_REF = new EngineFeature("BelrarenEngineFeatureCharRef");
        new EngineFeature("BelrarenEngineFeatureHWR");
        new EngineFeature("BelrarenEngineFeatureFlash");
        new EngineFeature("BelrarenEngineFeatureNoFlash");
        new EngineFeature("BelrarenEngineFeatureReader");
        new EngineFeature("BelrarenEngineFeatureReaderFlash");
        new EngineFeature("BelrarenEngineFeatureReaderNoFlash");
        new EngineFeature("BelrarenEngineFeatureECDict");
        new EngineFeature("BelrarenEngineFeatureOCR");
        new EngineFeature("BelrarenEngineFeatureOCRLive");
        // Counting on, CANTO_AUDIO is 16, MANDARIN_TTS 19, CANTO_TTS 20 and ENGLISH_TTS 21.
        // Inserting or reordering any line here shifts every later ordinal.
        CANTO_AUDIO = new EngineFeature("BelrarenEngineFeatureCantoAudio");
        new EngineFeature("BelrarenEngineFeatureCantoAudioRecordingsMale");
        new EngineFeature("BelrarenEngineFeatureCantoAudioRecordingsFemale");
        MANDARIN_TTS = new EngineFeature("BelrarenEngineFeatureMandarinTTS");
        CANTO_TTS = new EngineFeature("BelrarenEngineFeatureCantoTTS");
        ENGLISH_TTS = new EngineFeature("BelrarenEngineFeatureEnglishTTS");
        new EngineFeature("BelrarenEngineFeaturePremiumTTS");
        new EngineFeature("BelrarenEngineFeatureNonPremiumTTS");
        new EngineFeature("BelrarenEngineFeatureBoldHZ");
        new EngineFeature("BelrarenEngineFeatureAudioRecordingsMale");
        new EngineFeature("BelrarenEngineFeatureAudioRecordingsFemale");
        new EngineFeature("BelrarenEngineFeatureNoHWR");
        // After this reset, a feature built later with the String constructor would get ordinal 0.
        nextOrdinal = 0;
    }

    public final String featureName;

    public final int ordinal;

    public EngineFeature() {
        this.featureName = "BelrarenEngineFeatureNone";
        this.ordinal = 0;
        // The counter is set to 1 here, not incremented, so named ordinals start at 1 only because
        // DEFAULT is built first.
        nextOrdinal = 1;
    }

    public EngineFeature(final String featureName) {
        this.featureName = featureName;
        this.ordinal = EngineFeature.nextOrdinal++;
    }

    @Override
    public final String toString() {
        return this.featureName;
    }
}
