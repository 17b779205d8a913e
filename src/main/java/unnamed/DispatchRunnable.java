/*
 * Probes a TextToSpeech engine for English, simplified Chinese, traditional Chinese and one
 * requested locale. Each language is recorded in a LanguageSupport as supported, present but
 * missing data, or absent. The outcome is posted through a Handler as a PostedTask carrying the
 * engine, the findings and a follow-up Runnable. The constructor stores its arguments under
 * shifted names, so callers must match positions, not parameter names.
 */
package unnamed;

import android.os.Handler;
import android.speech.tts.TextToSpeech;

import com.belraren.chinesesystem.BelrarenDroid;

import java.io.Serializable;
import java.util.Locale;

// Runs one of several deferred tasks, selected by type.
public final class DispatchRunnable implements Runnable
{
    public final byte type;
    /**
     * For type 2, the BelrarenDroid instance, cast before probing.
     */
    public final Object owner;
    /**
     * For type 2, the TextToSpeech engine to probe; it may be null.
     */
    public final Object first;
    /**
     * For type 2, the Locale that the requested flags describe.
     */
    public final Object second;
    /**
     * For type 2, the Runnable handed on inside the posted PostedTask.
     */
    public final Object third;
    /**
     * For type 2, the Handler that receives the PostedTask.
     */
    public final Object fourth;

    /**
     * Parameter third is stored in second and fifth in third, while fourth keeps its name; run
     * reads each field by where it was stored.
     */
    public DispatchRunnable(Object owner, Object first, Serializable third, Object fourth, Object fifth, byte type)
    {
        this.type = type;
        this.owner = owner;
        this.first = first;
        this.second = third;
        this.fourth = fourth;
        this.third = fifth;
    }

    @Override
    public final void run()
    {
        byte type = this.type;
        // Stays null when tts is null, so the posted task then receives a null LanguageSupport.
        LanguageSupport langSupport = null;
        boolean flag = false;
        // Only type 2 has a branch, so run does nothing for any other type.
        switch (type)
        {
            case 2:
                TextToSpeech tts = (TextToSpeech)first;
                if(tts != null)
                {
                    BelrarenDroid engine = (BelrarenDroid)owner;
                    Locale ttsLangLocale = (Locale)second;
                    EngineHandle engineHandle = BelrarenDroid.engineHandle;
                    engine.getClass();
                    langSupport = new LanguageSupport();
                    // Any exception stops probing without rethrowing, and the task is still
                    // posted, so the LanguageSupport may be only partly filled.
                    try
                    {
                        langSupport.english = BelrarenDroid.isLanguageSupported(tts, Locale.ENGLISH);
                        langSupport.simplified = BelrarenDroid.isLanguageSupported(tts, Locale.SIMPLIFIED_CHINESE);
                        langSupport.traditional = BelrarenDroid.isLanguageSupported(tts, Locale.TRADITIONAL_CHINESE);
                        langSupport.requested = BelrarenDroid.isLanguageSupported(tts, ttsLangLocale);
                        // a voice whose data is missing still counts, but is flagged as missing its data
                        if(!langSupport.english)
                        {
                            // Only LANG_MISSING_DATA turns a failed check into true; any other
                            // status leaves the flag false.
                            flag = tts.isLanguageAvailable(Locale.ENGLISH) == TextToSpeech.LANG_MISSING_DATA;
                            langSupport.english = flag;
                            if(langSupport.english)
                                langSupport.englishMissingData = true;
                        }
                        if(!langSupport.simplified)
                        {
                            flag = tts.isLanguageAvailable(Locale.SIMPLIFIED_CHINESE) == TextToSpeech.LANG_MISSING_DATA;
                            langSupport.simplified = flag;
                            if(langSupport.simplified)
                                langSupport.simplifiedMissingData = true;
                        }
                        if(!langSupport.traditional)
                        {
                            flag = tts.isLanguageAvailable(Locale.TRADITIONAL_CHINESE) == TextToSpeech.LANG_MISSING_DATA;
                            flag = langSupport.traditional = flag;
                            if(flag)
                                langSupport.traditionalMissingData = true;
                        }
                        // When neither Chinese variant is available, plain Chinese, supported or with
                        // missing data, counts as simplified and sets chineseFallback.
                        if(!langSupport.simplified && !langSupport.traditional)
                        {
                            // Example: both variants are false and Locale.CHINESE reports
                            // LANG_MISSING_DATA, so simplified, simplifiedMissingData and
                            // chineseFallback all become true while traditional stays false.
                            flag = BelrarenDroid.isLanguageSupported(tts, Locale.CHINESE);
                            flag = langSupport.simplified = flag;
                            if(!flag)
                            {
                                flag = tts.isLanguageAvailable(Locale.CHINESE) == TextToSpeech.LANG_MISSING_DATA;
                                flag = langSupport.simplified = flag;
                                if(flag)
                                    langSupport.simplifiedMissingData = true;
                            }
                            if(flag)
                                langSupport.chineseFallback = true;
                        }
                        if(!langSupport.requested)
                        {
                            // The requested locale gets the same missing-data fallback as English.
                            flag = tts.isLanguageAvailable(ttsLangLocale) == TextToSpeech.LANG_MISSING_DATA;
                            flag = langSupport.requested = flag;
                            if(flag)
                                langSupport.requestedMissingData = true;
                        }
                    }
                    catch(Exception exception)
                    {
                    }
                }
                ((Handler)fourth).post(new PostedTask(this, tts, langSupport, (Runnable)third, (byte)3));
                // Posting happens even when tts is null or probing threw, so the follow-up
                // Runnable is handed on in those cases too.
                return;
        }
    }
}
