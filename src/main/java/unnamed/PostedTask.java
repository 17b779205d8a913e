package unnamed;

import com.belraren.chinesesystem.BelrarenDroid;

/**
 * Work posted to the main thread, by kind. Kind 3: the result of DispatchRunnable kind 2's text-to-speech language
 * probe (owner: that DispatchRunnable, first: the engine, second: the LanguageSupport or null without an engine,
 * third: what runs afterwards) becomes the app's voice flags that speakText reads.
 */
public final class PostedTask implements Runnable {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Runnable third;
    public final byte kind;

    public PostedTask(Object owner, Object first, Object second, Runnable third, byte kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        BelrarenDroid app = (BelrarenDroid) ((DispatchRunnable) owner).owner;
        LanguageSupport support = (LanguageSupport) second;
        if (support != null) {
            app.hasFourthVoice = support.english;
            app.hasMainVoice = support.simplified;
            app.hasAltVoice = support.traditional;
            app.hasThirdVoice = support.requested;
            app.englishDefaultSet = support.englishMissingData;
            app.chineseVoiceReady = support.simplifiedMissingData;
            app.traditionalChineseReady = support.traditionalMissingData;
            app.englishVoiceReady = support.requestedMissingData;
            app.chineseDefaultSet = support.chineseFallback;
        }
        if (third != null) {
            third.run();
        }
    }
}
