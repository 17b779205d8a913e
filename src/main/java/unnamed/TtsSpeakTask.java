/*
 * Speaks text one sentence at a time through the target's text-to-speech engine. It installs the
 * callback and context on the target, normalizes line breaks, reads a rate and a volume setting
 * from the engine, and splits the text with a Chinese sentence iterator. Each sentence is queued
 * under a range id such as 0-12. If speaking fails, it shows a missing-audio dialog or an error
 * dialog and may drop the callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.belraren.chinesesystem.BelrarenDroid;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Locale;

public final class TtsSpeakTask implements Runnable {
	public final String text;
	public final Context context;
	public final SyncWordCallback callback;
	public final boolean showDialog;
	public final ReaderTask task;

	public TtsSpeakTask(ReaderTask task, String text, Context context, VoiceEngineType voiceEngineType, SyncWordCallback callback, boolean showDialog) {
		this.text = text;
		this.context = context;
		this.callback = callback;
		this.showDialog = showDialog;
		this.task = task;
	}

	@Override
	public void run() {
		BelrarenDroid instance = (BelrarenDroid) this.task.target;
		instance.audioCallback = this.callback;
		instance.appContext = this.context;
		String t = this.text;
		String text = t.replace('\n', ' ').replace('\uffff', '\n');
		int rate = (int) BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 937L);
		// The stored rate is a percentage: 0 means unset and becomes 90, and other values are
		// clamped to 10..200, so 250 gives a speech rate of 2.0 and 5 gives 0.1.
		if (rate == 0) {
			rate = 90;
		} else if (rate < 10) {
			rate = 10;
		} else if (rate > 200) {
			rate = 200;
		}

		instance.tts.setSpeechRate((float) rate / 100.0F);
		BreakIterator sentences = BreakIterator.getSentenceInstance(Locale.CHINESE);
		sentences.setText(text);
		int start = sentences.first();
		int lastEnd = text.length();
		ArrayList sentenceList = new ArrayList();
		ArrayList lengths = new ArrayList();
		// Each pass records the slice from the previous boundary to the next one, with its
		// start-end text as the utterance id.
		for (int end = sentences.next(); end != -1; end = sentences.next()) {
			String sentence = text.substring(start, end);
			StringBuilder sb = (new StringBuilder()).append(start).append("-").append(end);
			sentenceList.add(sentence);
			lengths.add(sb.toString());
			start = end;
			lastEnd = end;
		}

		// Covers any tail the iterator did not end on, so no text is dropped.
		if (lastEnd < text.length()) {
			String sentence = text.substring(lastEnd, text.length());
			StringBuilder sb = (new StringBuilder()).append(lastEnd).append("-").append(text.length());
			sentenceList.add(sentence);
			lengths.add(sb.toString());
		}

		int sbType = (int) BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 225L);
		if (sbType == 0) {
			sbType = 10;
		}

		// A setting of 0 means full volume 1.0; otherwise, for example, 5 gives 0.5.
		float volume = (float) sbType / 10.0F;
		int i = 0;

		for (int count = sentenceList.size(); i < count; ++i) {
			String sentence = (String) sentenceList.get(i);
			String id = (String) lengths.get(i);
			if (i == sentenceList.size() - 1) {
				// the last utterance id is marked so completion can be detected
				id = StringUtils2.concat("~", id);
			}

			Bundle params = new Bundle();
			params.putFloat("volume", volume);
			params.putInt("streamType", 3);
			// The first sentence uses queue mode 0 to replace any queued speech, and later ones
			// use 1 to append; a non-zero return means speak failed.
			int o = instance.tts.speak(sentence, i != 0 ? 1 : 0, params, id);
			if (o != 0) {
				if (this.showDialog) {
					// The missing-audio dialog appears only when showDialog is set, the engine
					// feature check fails and the context is an Activity; the task then stops
					// without the error dialog.
					if (!BelrarenEngineApi.applyEngineEntry(BelrarenDroid.engineHandle, EngineFeature.AUDIO_RECORDINGS, 0L)) {
						Context activityContext = this.context;
						if (activityContext instanceof Activity) {
							BelrarenDroid.showAudioMissingDialog((Activity) activityContext);
							return;
						}
					}
				}

				BelrarenDroid.showTtsErrorDialog(this.context, o);
				// On failure, the callback is cleared if set; either way the loop ends, so the
				// remaining sentences are not queued.
				if (instance.audioCallback != null) {
					instance.audioCallback = null;
					return;
				}
				break;
			}
		}

	}
}
