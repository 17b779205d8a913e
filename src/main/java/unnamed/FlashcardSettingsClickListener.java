package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import com.belraren.chinesesystem.BatchCardsFragment;

/**
 * Buttons of the test settings' "Missing Cantonese" offer. 0 (Yes): the batch page opens and fills
 * in Cantonese readings at once. 1 (Don't show again): bit 128 of setting 260 stops the offer.
 */
public final class FlashcardSettingsClickListener implements DialogInterface.OnClickListener {
    public final FlashcardSettingsFragment fragment;
    public final byte kind;

    public FlashcardSettingsClickListener(FlashcardSettingsFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            BatchCardsFragment batch = new BatchCardsFragment();
            Bundle args = new Bundle();
            args.putString("init_command", "populate_canto");
            batch.setArguments(args);
            fragment.navigator.showPageWhenReady(batch);
        } else {
            EngineHandle engine = fragment.deckHandle;
            BelrarenEngineApi.setEngineLongPair(engine, 260L, BelrarenEngineApi.getEngineLongValue(engine, 260L) | 128L);
        }
    }
}
