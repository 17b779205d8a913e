package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.MainSearchFragment;

/** "No" on the search screen's full-screen input prompt: the input opens confined to the bottom. */
public final class DeclineClickListener implements DialogInterface.OnClickListener {
    public final MainSearchFragment fragment;
    public final boolean keepOpen;
    public final InputMode inputMode;

    public DeclineClickListener(MainSearchFragment fragment, boolean keepOpen, InputMode inputMode) {
        this.fragment = fragment;
        this.keepOpen = keepOpen;
        this.inputMode = inputMode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.getBelrarenDroid().persistEngineState();
        fragment.setInputOpen(keepOpen, inputMode);
    }
}
