/*
 * Click handler for an import dialog button. It turns its action type and the checkbox state into
 * a result code and stores it on the ImportCardsTask held in owner.third. It then closes the
 * dialog and wakes threads waiting on that task's handler.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.belraren.chinesesystem.ImportCardsTask;

public final class ImportDialogClickListener implements View.OnClickListener {
  public final byte actionType;
  public final CheckBox checkBox;
  public final Dialog dialog;
  public final DispatchTask owner;

  public ImportDialogClickListener(DispatchTask activity, CheckBox checkBox, Dialog dialog, byte actionType) {
    super();
    this.actionType = actionType;
    this.checkBox = checkBox;
    this.dialog = dialog;
    this.owner = activity;
  }

  @Override
  public final void onClick(View v) {
      int dialogResult = 0;
      byte actionType = this.actionType;
      switch(actionType) {
      case 0:
          // Checking the box adds 5 to the unchecked code: types 0 to 3 give 2, 3, 1, 4 unchecked
          // or 7, 8, 6, 9 checked, and any other type gives 0 or 5.
          dialogResult = checkBox.isChecked() ? 7 : 2;
          break;
      case 1:
          dialogResult = checkBox.isChecked() ? 8 : 3;
          break;
      case 2:
          dialogResult = checkBox.isChecked() ? 6 : 1;
          break;
      case 3:
          dialogResult = checkBox.isChecked() ? 9 : 4;
          break;
      default:
          dialogResult = checkBox.isChecked() ? 5 : 0;
          break;
      }
      ((ImportCardsTask)this.owner.third).promptResult = dialogResult;
      this.dialog.dismiss();
      synchronized(((ImportCardsTask)this.owner.third).handler) {
            ((ImportCardsTask)this.owner.third).handler.notifyAll();
        }
      }
}
