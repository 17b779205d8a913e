/*
 * Handles the end of text-to-speech engine setup. A once-only check, marked by a bit in an engine
 * value, may post a TaskRunnable2 for the activity when a named engine package is missing. For the
 * reserved no-engine name it resets the voice flags and refreshes the settings fragment. Otherwise
 * success attaches the utterance listener and may save the engine, and failure falls back to the
 * default engine or clears tts.
 */
package unnamed;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;

import java.lang.ref.WeakReference;
import java.util.List;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final WeakReference activityRef;
    public final AcknowledgeCallback callback;
    public final String engineName;
    public final boolean ignoreDefault;
    public final BelrarenDroid app;
    
    public TtsInitListener(final BelrarenDroid app, final WeakReference activityRef, final String engineName, final boolean ignoreDefault, final AcknowledgeCallback callback) {
        this.activityRef = activityRef;
        this.engineName = engineName;
        this.ignoreDefault = ignoreDefault;
        this.callback = callback;
        this.app = app;
    }
    
    @Override
    public final void onInit(final int status) {
        // The activity is held weakly and may be gone; null only skips the engine check, and the
        // fallback start may receive null.
        final Activity activity = (Activity) this.activityRef.get();
        final boolean isReaderActive = BelrarenDroid.isGooglePlayVersion;
        final BelrarenDroid belrarenDroid = this.app;
        if (isReaderActive && BelrarenDroid.engineHandle != null && activity != null && !activity.isFinishing() && !activity.isDestroyed() && !belrarenDroid.isMuted) {
            final long nzLongValue = BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 261L);
            // Bit 0x4000000 of engine value 261 is set after the check whatever its outcome, so
            // the check does not repeat while the bit stays set.
            if ((0x4000000L & nzLongValue) == 0x0L) {
                checkEngines: {
                    try {
                        final List<TextToSpeech.EngineInfo> engines = belrarenDroid.tts.getEngines();
                        for (int index = 0; index < engines.size(); index++) {
                            // Finding the package leaves the block without posting, and so does an
                            // exception from getEngines; only a full search with no match posts
                            // the task.
                            if (engines.get(index).name.equals("com.google.android.tts")) {
                                break checkEngines;
                            }
                        }
                    }
                    catch (Throwable t) {
                        break checkEngines;
                    }
                    // Google TTS engine is not installed
                    belrarenDroid.mainHandler.post(new TaskRunnable2(activity, (byte) 23));
                }
                BelrarenEngineApi.setEngineLongPair(BelrarenDroid.engineHandle, 261L, nzLongValue | 0x4000000L);
            }
        }
        final String engineName = this.engineName;
        if (!engineName.equals("com.belraren.notts")) {
            final boolean ignoreDefault = this.ignoreDefault;
            // 0 is TextToSpeech.SUCCESS; any other status counts as a failed engine.
            if (status == 0) {
                final TextToSpeech tts = belrarenDroid.tts;
                if (tts != null) {
                    tts.setOnUtteranceProgressListener(belrarenDroid.dictionaryHelper);
                    if (ignoreDefault) {
                        // commit stores the choice synchronously, and only when ignoreDefault is
                        // true.
                        PreferenceManager.getDefaultSharedPreferences(belrarenDroid).edit().putString(belrarenDroid.getString(R.string.ttsengine_pref), engineName).commit();
                    }
                }
            }
            else {
                belrarenDroid.hasFourthVoice = false;
                belrarenDroid.hasMainVoice = false;
                belrarenDroid.hasAltVoice = false;
                belrarenDroid.hasThirdVoice = false;
                final TextToSpeech tts2 = belrarenDroid.tts;
                // Retry with the system default engine only if it exists, differs from the failed
                // one and defaults are not ignored. This path returns early and skips the ready
                // task below.
                if (tts2 != null && tts2.getDefaultEngine() != null && !belrarenDroid.tts.getDefaultEngine().equals(engineName) && !ignoreDefault) {
                    belrarenDroid.startTts(belrarenDroid.tts.getDefaultEngine(), true, this.callback, activity);
                    return;
                }
                belrarenDroid.tts = null;
            }
            belrarenDroid.runWhenTtsReady(new TaskRunnable2(this.callback, (byte) 24));
        }
        else {
            belrarenDroid.hasFourthVoice = false;
            belrarenDroid.hasMainVoice = false;
            belrarenDroid.hasAltVoice = false;
            belrarenDroid.hasThirdVoice = false;
            final AcknowledgeCallback callback = this.callback;
            if (callback != null) {
                // The callback's owner is cast to BelrarenSettingsFragment, so another type throws
                // ClassCastException; a detached fragment is left alone.
                final BelrarenSettingsFragment belrarenSettingsFragment = (BelrarenSettingsFragment) callback.owner;
                if (belrarenSettingsFragment.getActivity() != null) {
                    belrarenSettingsFragment.populateAudioPrefs();
                }
            }
        }
    }
}
