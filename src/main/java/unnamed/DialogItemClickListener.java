/*
 * Forwards a list item click to the alert's click listener, passing the dialog and the clicked
 * position as the which index. It then dismisses the dialog when dismissOnClick is set.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final AlertParams alertParams;
    public final DialogHolder dialogHolder;

    public DialogItemClickListener(AlertParams alertparams, DialogHolder dialoghelper) {
        super();
        this.alertParams = alertparams;
        this.dialogHolder = dialoghelper;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        AlertParams alertParams = this.alertParams;
        DialogInterface.OnClickListener onClickListener = alertParams.onClickListener;
        DialogHolder dialogHolder = this.dialogHolder;
        // onClickListener is called without a null check, so it must be set before any item can be
        // clicked.
        onClickListener.onClick(dialogHolder.dialog, position);
        if(alertParams.dismissOnClick) {
            dialogHolder.dialog.dismiss();
        }
    }
}
