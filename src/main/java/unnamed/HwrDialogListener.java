package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.MainSearchFragment;

/**
 * Answers to the search screen's free-handwriting prompt: kind 2 ("Yes") opens handwriting input,
 * kind 3 ("No") opens the keyboard instead, as cancelling the prompt does.
 */
public final class HwrDialogListener implements DialogInterface.OnClickListener {
    public final MainSearchFragment fragment;
    public final byte kind;

    public HwrDialogListener(MainSearchFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.setInputOpen(fragment.inputOpen, kind == 2 ? InputMode.HWR : InputMode.KEY);
    }
}
