/*
 * Plays a pronunciation for one entry and, when the engine allows it, follows it with
 * text-to-speech. run() first tries to stream a stored recording from the native engine into a new
 * AudioTrack, picking the native call by the runtime type of source, and gathers the text and
 * phoneme string for the same entry. If there is text and phonetics are enabled, it picks a voice
 * from flags, engine settings and the app's feature table. It may wrap ideographs in vtml_phoneme
 * markup, releases the track and passes the text to app.speakText. stop() pauses and clears the
 * shared track, while run() checks the stopped flag only on entry.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.Locale;

public final class SpeechPlaybackTask extends StoppableTask
{
    public final BelrarenDroid app;
    /**
     * Bit set read by run(): 1 is baseVoiceB and also prefers the current language, 4 selects the
     * auxiliary voice, 8 takes the English speech path, and 0x20 takes the preferred-language path
     * even without a listener.
     */
    public final int flags;
    /**
     * Set by stop(); run() tests it only before it starts, so a stop that arrives during playback
     * acts only through the track.
     */
    public boolean stopped;
    /**
     * Its runtime type (OptionalLong, ActiveTab, SWIGTYPE_p__BelrarenMiniView, CardRef, Integer or
     * String) chooses the native call in run(). When fallbackSource is a String, it replaces the
     * spoken text for VOICE_4, VOICE_5 and VOICE_6.
     */
    public final Object source;
    public final Object fallbackSource;
    public final SyncWordCallback listener;
    /**
     * Created by run() and shared with stop(), which pauses and flushes it, then sets the field to
     * null.
     */
    public AudioTrack audioTrack;
    public final Context context;
    public final boolean phoneticsEnabled;
    public final int viewWidth;
    public final int viewHeight;
    /**
     * outputText holds the text to speak and phonemes its romanisation; if outputText is still
     * null after the source branches, no speech happens.
     */
    public String outputText;
    public String phonemes;

    public SpeechPlaybackTask(BelrarenDroid app1, Object source, Object fallbackSource, Context context, SyncWordCallback listener, int viewWidth, int viewHeight, int flags)
    {
        app = app1;
        outputText = null;
        phonemes = null;
        this.source = source;
        this.fallbackSource = fallbackSource;
        this.context = context;
        this.listener = listener;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.flags = flags;
        // Computed once here, so later changes in engine state do not affect this task.
        phoneticsEnabled = BelrarenEngineApi.isEngineLocked(BelrarenDroid.engineHandle) || plecoengineJNI.abp(EngineHandle.getCPtr(BelrarenDroid.engineHandle));
        stopped = false;
    }

    @Override
    public final void stop()
    {
        stopped = true;
        if(audioTrack != null)
        {
            try
            {
                // State 1 is AudioTrack.STATE_INITIALIZED; pause followed by flush drops the
                // queued audio. An IllegalStateException is ignored, and the field is cleared
                // either way.
                if(audioTrack.getState() == 1)
                {
                    audioTrack.pause();
                    audioTrack.flush();
                }
            }
            catch(IllegalStateException ex) { }
            audioTrack = null;
        }

    }

    @Override
    public final void run()
    {
        if(stopped)
            return;
        // any failure during playback is silently ignored
        try
        {
            // Example: flags 5 sets both auxVoice and baseVoiceB, and auxVoice makes the volume
            // come from engine key 227 instead of 213.
            boolean auxVoice = (flags & 4) != 0;
            boolean baseVoiceB = (flags & 1) != 0;
            long volumeKey;
            if(auxVoice)
                volumeKey = 227L;
            else
                volumeKey = 213L;
            // Stream-mode track at 44100 Hz with channel mask 4 (mono) and encoding 2 (16-bit
            // PCM), with a buffer twice the platform minimum.
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, 4, 2, AudioTrack.getMinBufferSize(44100, 4, 2) * 2, AudioTrack.MODE_STREAM);
            audioTrack.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
            float volume = (int) BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, volumeKey);
            // The stored value is divided by ten, with 0 treated as 10: stored 0 or 10 gives a
            // gain of 1.0, and 5 gives 0.5.
            if(volume == 0)
                volume = 10;
            volume /= 10f;
            audioTrack.setVolume(volume);
            int minBufferSize = 2 * AudioTrack.getMinBufferSize(44100, 4, 2);
            // grow the buffer to a whole multiple of itself holding at least 44100 bytes
            if(minBufferSize < 44100)
                minBufferSize *= (minBufferSize + 44099) / minBufferSize;
            boolean baseVoice = false;
            // baseVoice is looked up here only when bit 1 is set; otherwise the same lookup runs
            // after playback.
            if(baseVoiceB)
            {
                if(source instanceof OptionalLong)
                {
                    baseVoice = plecoengineJNI.ava(OptionalLong.valueOf((OptionalLong) source));
                }
                else
                {
                    if(auxVoice)
                        baseVoice = BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 236L) > 0;
                    else
                        baseVoice = BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 235L) > 0;
                }
            }
            int recording = 0;
            // A positive value under engine key 940 sets recording to 1 up front. Each native
            // playback call below is then skipped, but the branches still treat a recording as
            // found and fetch text and phonemes.
            if(BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 940L) > 0)
            {
                recording = 1;
            }
            // Each branch plays only while recording is 0. A nonzero result, from the native call
            // or from key 940, lets the branch fetch text and phonemes for speech.
            if(source instanceof ActiveTab)
            {
                if(recording == 0)
                    recording = plecoengineJNI.Bk(ActiveTab.getCPtr((ActiveTab) source), audioTrack, minBufferSize, auxVoice);
                if(recording != 0)
                {
                    if(phoneticsEnabled)
                    {
                        outputText = plecoengineJNI.Bra(ActiveTab.getCPtr((ActiveTab) source));
                        phonemes = plecoengineJNI.Bt(ActiveTab.getCPtr((ActiveTab) source), auxVoice);
                    }
                }
            }
            else if(source instanceof SWIGTYPE_p__BelrarenMiniView)
            {
                if(recording == 0)
                    recording = plecoengineJNI.Bl(SWIGTYPE_p__BelrarenMiniView.getCPtr((SWIGTYPE_p__BelrarenMiniView) source), audioTrack, minBufferSize, auxVoice, viewWidth, viewHeight);
                if(recording != 0)
                {
                    if(phoneticsEnabled)
                    {
                        outputText = plecoengineJNI.Bsa(SWIGTYPE_p__BelrarenMiniView.getCPtr((SWIGTYPE_p__BelrarenMiniView) source));
                        phonemes = plecoengineJNI.Bu(SWIGTYPE_p__BelrarenMiniView.getCPtr((SWIGTYPE_p__BelrarenMiniView) source), auxVoice);
                    }
                }
            }
            else if(source instanceof CardRef)
            {
                // When phonetics are on and aok accepts the card, only its text is taken and no
                // recording is played.
                if(phoneticsEnabled && plecoengineJNI.aok(CardRef.getCPtr((CardRef) source)))
                {
                    outputText = plecoengineJNI.anz(CardRef.getCPtr((CardRef) source));
                }
                else
                {
                    if(recording == 0)
                        recording = plecoengineJNI.Bm(CardRef.getCPtr((CardRef) source), audioTrack, minBufferSize, auxVoice, baseVoiceB);
                    if(recording != 0)
                    {
                        if(phoneticsEnabled)
                        {
                            outputText = plecoengineJNI.Ch(CardRef.getCPtr((CardRef) source));
                            phonemes = plecoengineJNI.Bua(CardRef.getCPtr((CardRef) source), auxVoice);
                            // When both strings are empty there is nothing to say, so both become
                            // null and the speech step is skipped.
                            if(outputText != null && outputText.length() == 0 && phonemes != null && phonemes.length() == 0)
                            {
                                outputText = null;
                                phonemes = null;
                            }
                        }
                    }
                }

                if(outputText != null)
                {
                    // U+FFFF and spaces become the ideographic comma U+3001, and U+FFFD becomes
                    // the ideographic full stop U+3002.
                    outputText = outputText.replace(( char ) 0xffff, ( char ) 0x3001);
                    outputText = outputText.replace(( char ) 0xfffd, ( char ) 0x3002);
                    outputText = outputText.replace(' ', ( char ) 0x3001);
                }
            }
            else if(source instanceof OptionalLong || source instanceof Integer)
            {
                // An OptionalLong plays through Dac using its value; an Integer plays through Daca
                // against a card handle made from the engine.
                if(recording == 0)
                {
                    if (source instanceof OptionalLong)
                        recording = plecoengineJNI.Dac(OptionalLong.valueOf((OptionalLong) source), audioTrack, minBufferSize);
                    else
                        recording = plecoengineJNI.Daca(CardHandle.getCPtr(BelrarenEngineApi.createCardHandleFromEngine(BelrarenDroid.engineHandle)), (Integer) source, auxVoice, audioTrack, minBufferSize);
                }
                if(recording != 0 && phoneticsEnabled)
                {
                    int recordingId;
                    if (source instanceof OptionalLong)
                        recordingId = plecoengineJNI.Dab(OptionalLong.valueOf((OptionalLong) source));
                    else
                        recordingId = (Integer)source;
                    // An id of -1 skips the lookup. Otherwise Dt is queried twice for the same id:
                    // view 31 for the text, then 32 (or 34 with auxVoice) for the phonemes.
                    if(recordingId != -1)
                    {
                        CardHandle cardHandle = BelrarenEngineApi.createCardHandleFromEngine(BelrarenDroid.engineHandle);
                        outputText = plecoengineJNI.Dt(CardHandle.getCPtr(cardHandle), -1, recordingId, 31);
                        int phonemeViewType = 32;
                        if(auxVoice)
                            phonemeViewType = 34;
                        phonemes = plecoengineJNI.Dt(CardHandle.getCPtr(cardHandle), -1, recordingId, phonemeViewType);
                    }
                }
            }
            else if(source instanceof String)
            {
                // A plain string plays nothing and goes straight to speech.
                outputText = (String) source;
            }

            // Same lookup as before playback, run now because bit 1 was clear.
            if(baseVoiceB == false)
            {
                if(source instanceof OptionalLong)
                    baseVoice = plecoengineJNI.ava(OptionalLong.valueOf((OptionalLong) source));
                else
                {
                    if(auxVoice)
                        baseVoice = BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 236L) > 0;
                    else
                        baseVoice = BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 235L) > 0;
                }
            }
            // Without text or with phonetics off, no speech happens and only the recording ==
            // 28678 case below can act.
            if(outputText != null && phoneticsEnabled)
            {
                VoiceEngineType voiceA = VoiceEngineType.VOICE_5;
                VoiceEngineType voiceE = VoiceEngineType.NONE;
                VoiceEngineType voiceD = VoiceEngineType.VOICE_6;
                VoiceEngineType newVoiceE;
                VoiceEngineType eType;

                // The auxiliary path always returns from inside this block, so the general voice
                // choice further down never runs for it. A result of NONE means nothing is spoken.
                if(auxVoice)
                {
                    if(!baseVoice && BelrarenDroid.featureEnabled[6])
                        newVoiceE = voiceD;
                    else if(BelrarenDroid.featureEnabled[5])
                        newVoiceE = voiceA;
                    else if(app.hasThirdVoice)
                        newVoiceE = VoiceEngineType.LOCALIZED;
                    else if(BelrarenDroid.featureEnabled[6])
                        newVoiceE = voiceD;
                    else
                        newVoiceE = voiceE;
                    // Jyutping markup is added only for VOICE_5 and VOICE_6.
                    if(phonemes != null && (newVoiceE == voiceA || newVoiceE == voiceD))
                    {
                        phonemes = BelrarenEngineApi.getEngineStringWith(BelrarenDroid.engineHandle, phonemes, true, 0x1002);
                        if(phonemes != null)
                        {
                            // The lookbehind splits after each tone digit 1-6 and keeps the digit,
                            // so "nei5hou2" becomes ["nei5", "hou2"].
                            String[] phoneme = phonemes.split("(?<=[1-6])");
                            final int length = outputText.length();
                            StringBuilder sb = new StringBuilder();
                            int currentPhoneme = 0;
                            for(int i = 0; i < length; i++)
                            {
                                char currentChar = outputText.charAt(i);
                                // Each character in the CJK Unified Ideographs block
                                // (U+4E00-U+9FFF) takes the next syllable in order. Other
                                // characters, and ideographs that come after the syllables run
                                // out, are copied unchanged.
                                if(currentChar >= 0x4E00 && currentChar <= 0x9FFF && currentPhoneme < phoneme.length)
                                {
                                    sb.append("<vtml_phoneme alphabet=\"x-jyutping\" ph=\"");
                                    sb.append(phoneme[currentPhoneme++].replaceAll("", ""));
                                    sb.append("\">");
                                    sb.append(outputText.substring(i, i + 1));
                                    sb.append("</vtml_phoneme>");
                                }
                                else
                                    sb.append(outputText.substring(i, i + 1));

                            }
                            outputText = sb.toString();
                        }
                    }
                    // For String sources without bit 1, key 236 is written as the opposite of the
                    // baseVoice just read from it, so the next such request gets the other
                    // setting.
                    if (!baseVoiceB && source instanceof String)
                        BelrarenEngineApi.setEngineLongPair(BelrarenDroid.engineHandle, 236L, baseVoice ? 0 : 1);
                    if(newVoiceE != voiceE)
                    {
                        // Speech is handed to app.speakText first, and the recording track is
                        // released afterwards.
                        app.speakText(outputText, context, listener, newVoiceE, !(source instanceof String));
                        Log.d("", String.format(Locale.US, "releasing base recording audio track %x", audioTrack.hashCode()));
                        audioTrack.release();
                    }
                    return;
                }
                else if((flags & 8) != 0)
                {
                    // Bit 8 speaks with the English voice only if the app has one; either way the
                    // method returns here.
                    if(app.hasFourthVoice)
                    {
                        app.speakText(outputText, context, listener, VoiceEngineType.ENGLISH, false);
                        Log.d("", String.format(Locale.US, "releasing base recording audio track %x", audioTrack.hashCode()));
                        audioTrack.release();
                    }
                    return;
                }
                else if(listener != null || (flags & 0x20) != 0)
                {
                    // With bit 1 set, the current language type is preferred. Otherwise engine key
                    // 967 is decoded, and a code that fromCode rejects falls back to DEFAULT.
                    VoiceEngineType preferredType = (flags & 0x1) != 0 ? BelrarenDroid.currentLanguageType : null;
                    if(preferredType == null)
                    {
                        try
                        {
                            preferredType = VoiceEngineType.fromCode((int )BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 967));
                        }
                        catch(IllegalArgumentException ex)
                        {
                            preferredType = VoiceEngineType.DEFAULT;
                        }
                    }
                    if(preferredType == VoiceEngineType.DEFAULT)
                    {
                        // For DEFAULT, index becomes the first slot that matches the current
                        // language and is enabled, or 0 if no slot does.
                        int index = 0;
                        for(int i = 0; i < BelrarenDroid.modesForCodes.length; i++)
                        {
                            if(!BelrarenDroid.modesForCodes[i].equals(BelrarenDroid.currentLanguageType) || !app.isFeatureEnabled(BelrarenDroid.modeCodes[i]))
                            {
                                continue;
                            }
                            index = i;
                            break;
                        }
                        eType = preferredType;
                        // Scans every slot, starting just after index and wrapping round so index
                        // comes last: with three slots and index 1 it checks 2, 0, 1. The first
                        // slot with a nonzero engine value and an enabled feature wins; if none
                        // qualifies, eType stays DEFAULT.
                        for(int i = 1; i <= BelrarenDroid.modesForCodes.length; i++)
                        {
                            int j = (index + i) % BelrarenDroid.modesForCodes.length;
                            if(BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, BelrarenDroid.modeCodes[j]) != 0 && app.isFeatureEnabled(BelrarenDroid.modeCodes[j]))
                            {
                                eType = BelrarenDroid.modesForCodes[j];
                                break;
                            }
                        }
                    }
                    else if(app.isLanguageEnabled(preferredType))
                        eType = preferredType;
                    else if(BelrarenDroid.featureEnabled[0])
                        eType = VoiceEngineType.VOICE_0;
                    else if(BelrarenDroid.featureEnabled[1])
                        eType = VoiceEngineType.VOICE_1;
                    else if(BelrarenDroid.featureEnabled[2])
                        eType = VoiceEngineType.VOICE_2;
                    else if(BelrarenDroid.featureEnabled[3])
                        eType = VoiceEngineType.VOICE_3;
                    else if(BelrarenDroid.featureEnabled[4])
                        eType = VoiceEngineType.VOICE_4;
                    else if(!app.hasMainVoice && !app.hasAltVoice)
                        eType = voiceE;
                    else
                        eType = VoiceEngineType.CHINESE;
                }
                else
                {
                    // With no listener and bit 0x20 clear, VOICE_1 or VOICE_3 is tried first when
                    // baseVoice is false. Next, key 860 picks a specific voice whose feature is
                    // on, then key 50 may pick VOICE_4, then key 528 decides between VOICE_0 and
                    // VOICE_2. After that any enabled voice is used, else CHINESE.
                    if(!baseVoice && (BelrarenDroid.featureEnabled[1] || BelrarenDroid.featureEnabled[3]))
                    {
                        if(BelrarenDroid.featureEnabled[1] && BelrarenDroid.featureEnabled[3])
                        {
                            // When both features are on, 859 == 6 gives VOICE_1, and 859 == 8 or
                            // 527 == 6 gives VOICE_3; any other value defaults to VOICE_1.
                            if(BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 859L) == 6)
                                eType = VoiceEngineType.VOICE_1;
                            else if(BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 859L) == 8 || BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 527L) == 6)
                                eType = VoiceEngineType.VOICE_3;
                            else
                                eType = VoiceEngineType.VOICE_1;
                        }
                        else if(BelrarenDroid.featureEnabled[1])
                            eType = VoiceEngineType.VOICE_1;
                        else
                            eType = VoiceEngineType.VOICE_3;
                    }
                    else if(BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 860L) == 5 && BelrarenDroid.featureEnabled[0])
                        eType = VoiceEngineType.VOICE_0;
                    else if(BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 860L) == 7 && BelrarenDroid.featureEnabled[2])
                        eType = VoiceEngineType.VOICE_2;
                    else if(BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 860L) == 9 && BelrarenDroid.featureEnabled[4])
                        eType = VoiceEngineType.VOICE_4;
                    else if(BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 860L) == 2 && (app.hasMainVoice || app.hasAltVoice))
                    {
                        eType = VoiceEngineType.CHINESE;
                    }
                    else if(BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 50L) != 0 && BelrarenDroid.featureEnabled[4])
                        eType = VoiceEngineType.VOICE_4;
                    else if(BelrarenDroid.featureEnabled[0] && BelrarenDroid.featureEnabled[2])
                    {
                        eType = BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 528L) == 5 ? VoiceEngineType.VOICE_2 : VoiceEngineType.VOICE_0;
                    }
                    else if(BelrarenDroid.featureEnabled[0])
                        eType = VoiceEngineType.VOICE_0;
                    else if(BelrarenDroid.featureEnabled[2])
                        eType = VoiceEngineType.VOICE_2;
                    else if(BelrarenDroid.featureEnabled[4])
                        eType = VoiceEngineType.VOICE_4;
                    else
                        eType = VoiceEngineType.CHINESE;
                }
                if(auxVoice == false)
                {
                    // 0x20f and 0x210 are keys 527 and 528, the same keys read in the choice
                    // above, so the stored code feeds those comparisons on later non-auxiliary
                    // calls.
                    BelrarenEngineApi.setEngineLongPair(BelrarenDroid.engineHandle, baseVoice ? 0x210 : 0x20f, eType.code);
                }
                if(eType == VoiceEngineType.VOICE_4 || eType == VoiceEngineType.VOICE_5 || eType == VoiceEngineType.VOICE_6)
                {
                    // For these three voices, a String fallbackSource replaces any text gathered
                    // above.
                    if(fallbackSource != null && fallbackSource instanceof String)
                    {
                        outputText = (String) fallbackSource;
                    }
                }
                if(eType == VoiceEngineType.VOICE_0 || eType == VoiceEngineType.VOICE_1 || eType == VoiceEngineType.VOICE_2 || eType == VoiceEngineType.VOICE_3 || eType == VoiceEngineType.VOICE_4)
                    outputText = outputText.replaceAll("", "");
                // Pinyin markup for VOICE_0 to VOICE_4: the phonemes are converted, passed through
                // ahu together with outputText, then split after tone digits 1-5 and given one
                // syllable per ideograph, as in the Jyutping case.
                if(phonemes != null && (eType == VoiceEngineType.VOICE_0 || eType == VoiceEngineType.VOICE_1 || eType == VoiceEngineType.VOICE_2 || eType == VoiceEngineType.VOICE_3 || eType == VoiceEngineType.VOICE_4))
                {
                    phonemes = BelrarenEngineApi.getEngineStringWith(BelrarenDroid.engineHandle, phonemes, false, 0x1002);
                    if(phonemes != null)
                        phonemes = plecoengineJNI.ahu(EngineHandle.getCPtr(BelrarenDroid.engineHandle), outputText, phonemes, true);
                    if(phonemes != null)
                    {
                        String[] phoneme = phonemes.split("(?<=[1-5])");
                        int length = outputText.length();
                        StringBuilder sb = new StringBuilder();
                        int currentPhoneme = 0;
                        for(int i = 0; i < length; i++)
                        {
                            char currentChar = outputText.charAt(i);
                            if(currentChar >= 0x4E00 && currentChar <= 0x9FFF && currentPhoneme < phoneme.length)
                            {
                                sb.append("<vtml_phoneme alphabet=\"x-pinyin\" ph=\"");
                                sb.append(phoneme[currentPhoneme++].replaceAll("", ""));
                                sb.append("\">");
                                sb.append(outputText.substring(i, i + 1));
                                sb.append("</vtml_phoneme>");
                            }
                            else
                                sb.append(outputText.substring(i, i + 1));
                        }
                        outputText = sb.toString();
                    }
                }
                // speakText is not given the track, so the track is released before speech starts.
                Log.d("", String.format(Locale.US, "releasing base recording audio track %x", audioTrack.hashCode()));
                audioTrack.release();
                app.speakText(outputText, context, listener, eType, !(source instanceof String));
            }
            else if(recording == 28678 && auxVoice && context != null && context instanceof BelrarenDroidMainActivity)
            {
                final BelrarenDroidMainActivity activity = (BelrarenDroidMainActivity) context;
                activity.handler.post(new TaskRunnable2(this, (byte) 25));
            }
        }
        catch(Throwable ex) { }
    }
}
