/*
 * Captures every argument of one AnkiDroid note action so the action can be replayed later. The
 * constructor only stores the values. Run passes them on unchanged and in the same order to
 * BelrarenDroid.routeAnkiAction on the stored droid, so the deferred call matches the one first
 * asked for.
 */
package unnamed;

import android.content.Context;

import com.belraren.chinesesystem.BelrarenDroid;

/**
 * An AnkiDroid note action waiting for the AnkiDroid database permission: run once the permission
 * is granted, it performs the action with the arguments it was asked with.
 */
public final class AnkiPermissionRequest implements Runnable {
    public final BelrarenDroid droid;
    public final Context context;
    public final EngineHandle engine;
    public final DefinitionInfo pinyinEntry;
    public final int sentenceIndex;
    public final int flags;
    public final DefinitionInfo hwrEntry;
    public final String[] tags;
    public final boolean forceDialog;
    public final Runnable onDone;
    /**
     * deckId and modelId are passed through as given and are not read here.
     */
    public final long deckId;
    public final long modelId;

    public AnkiPermissionRequest(BelrarenDroid droid, Context context, EngineHandle engine, DefinitionInfo pinyinEntry, int sentenceIndex, int flags,
            DefinitionInfo hwrEntry, String[] tags, boolean forceDialog, Runnable onDone, long deckId, long modelId) {
        this.droid = droid;
        this.context = context;
        this.engine = engine;
        this.pinyinEntry = pinyinEntry;
        this.sentenceIndex = sentenceIndex;
        this.flags = flags;
        this.hwrEntry = hwrEntry;
        this.tags = tags;
        this.forceDialog = forceDialog;
        this.onDone = onDone;
        this.deckId = deckId;
        this.modelId = modelId;
    }

    @Override
    public final void run() {
        // Every field is final, so each call to run repeats exactly the same action with the same
        // arguments.
        droid.routeAnkiAction(context, engine, pinyinEntry, sentenceIndex, flags, hwrEntry, tags, forceDialog, onDone, deckId, modelId);
    }
}
