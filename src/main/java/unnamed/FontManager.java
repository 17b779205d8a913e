package unnamed;

import android.speech.tts.UtteranceProgressListener;

import com.belraren.chinesesystem.BelrarenDroid;

/**
 * Progress of the system text-to-speech utterances. TtsSpeakTask names each utterance by its sentence's range in the
 * text ("start-end", the last one "~start-end"); the range being spoken goes to the app's sync-word callback on the
 * main thread, and (0, 0) once the last utterance is done or an utterance fails.
 */
public final class FontManager extends UtteranceProgressListener {
    public final BelrarenDroid owner;

    public FontManager(BelrarenDroid owner) {
        this.owner = owner;
    }

    private void report(String[] range) {
        owner.mainHandler.post(new TaskRunnable(range, this, (byte) 13));
    }

    @Override
    public void onStart(String utteranceId) {
        report(utteranceId.replace("~", "").split("-"));
    }

    @Override
    public void onDone(String utteranceId) {
        if (utteranceId.startsWith("~")) {
            report(new String[] {"0", "0"});
        }
    }

    @Override
    public void onError(String utteranceId) {
        report(new String[] {"0", "0"});
    }
}
