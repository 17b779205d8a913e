/*
 * Click handler for a split dialog. It reads the chosen radio option and a typed count, starts an
 * OrganizeCardsTask on the shared thread pool when the count is at least 1, and then dismisses the
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.belraren.chinesesystem.R;

public final class SplitDialogClickListener
                                                                          implements
                                                                              View.OnClickListener {
    public final EditText countInput;

    public final int itemId;

    public final RadioGroup radioGroup;

    public final Dialog dialog;

    public final OrganizeCardsFragment owner;

    public SplitDialogClickListener(OrganizeCardsFragment OrganizeCardsFragment, RadioGroup radioGroup2, EditText editText, int i, Dialog dialog2) {
        radioGroup = radioGroup2;
        countInput = editText;
        itemId = i;
        dialog = dialog2;
        owner = OrganizeCardsFragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The sequential radio button maps to 1, and any other choice maps to 0.
            int childIndex = radioGroup.getCheckedRadioButtonId() == R.id.FlashSplitCategorySplitSequential ? 1 : 0;
            // Empty or non-numeric input throws NumberFormatException, which is caught below, so
            // the dialog stays open. A count below 1 just dismisses the dialog.
            Integer count = Integer.valueOf(countInput.getText().toString());
            if (count.intValue() >= 1) {
                // The task receives the item id, 0, the radio choice and the count. For example, a
                // sequential split of 10 passes {itemId, 0, 1, 10}.
                new OrganizeCardsTask(owner, (byte) 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] {itemId, 0, childIndex, count});
            }
            dialog.dismiss();
        } catch (NumberFormatException ignored) {
        }
    }
}
