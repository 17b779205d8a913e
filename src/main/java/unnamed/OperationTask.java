/*
 * Runs one of two engine operations off the UI thread behind a modal Working... progress dialog,
 * chosen by taskKind. Kind 0 looks up text for an Integer value on a ValueLookupFragment; any
 * other kind runs a settings operation that returns a count. onPreExecute shows the dialog,
 * doInBackground writes its number into result, and onPostExecute dismisses the dialog and updates
 * the host. result is therefore written on the worker thread and read on the UI thread afterwards.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class OperationTask extends AsyncTask {

    public ProgressDialog progressDialog;
    public int result;
    /**
     * 0 selects the lookup path and every other value selects the settings path; the host must be
     * the matching fragment type or the casts in each callback fail.
     */
    public final byte taskKind;
    public final Fragment host;

    public OperationTask(Fragment host, byte taskKind) {
        this.taskKind = taskKind;
        this.host = host;
    }

    @Override
    public final void onPreExecute() {

        switch (this.taskKind) {
            case 0:
                this.progressDialog = ProgressDialog.show(((ValueLookupFragment) this.host).requireActivity(), "", "Working...", true);
                break;
            default:
                this.progressDialog = ProgressDialog.show(((BelrarenSettingsFragment) this.host).requireActivity(), "", "Working...", true);
                progressDialog.setCancelable(false);
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {

        switch (this.taskKind) {
            case 0:
                Integer[] values = (Integer[]) params;
                ValueLookupFragment fragment = (ValueLookupFragment) this.host;
                // A null handle leaves result unchanged and returns null text.
                CardHandle handle = BelrarenEngineApi.createCardHandleFromEngine(fragment.settings);
                String text = null;
                if (handle != null) {
                    // The requested value is kept in result so onPostExecute can show its label.
                    this.result = values[0];
                    int mode = fragment.mode;
                    int value = values[0];
                    text = plecoengineJNI.Dl(handle.swigCPtr, mode, value);
                }

                return text;
            default:
                Void[] unused = (Void[]) params;
                CardHandle settingsHandle = BelrarenEngineApi.createCardHandleFromEngine(((BelrarenSettingsFragment) this.host).settings);
                // -1 is the failure value kept when no handle can be made; otherwise the count
                // from the JNI call replaces it.
                this.result = -1;
                if (settingsHandle != null) {
                    this.result = plecoengineJNI.axk(settingsHandle.swigCPtr);
                }

                return null;
        }
    }

    @Override
    public final void onPostExecute(Object object0) {

        switch (this.taskKind) {
            case 0:
                String text = (String) object0;
                ValueLookupFragment fragment = (ValueLookupFragment) this.host;
                try {
                    // Any exception from checking or dismissing the dialog is swallowed, so the
                    // result views are still updated.
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                }
                catch (Exception unused_ex) {
                }

                fragment.resultText.setText(text);
                // A fresh handle is made on the UI thread to turn the stored value and the
                // fragment's mode into labels; a null label leaves that view's text as it was.
                CardHandle handle = BelrarenEngineApi.createCardHandleFromEngine(fragment.settings);
                if (handle != null) {
                    String valueLabel = BelrarenEngineApi.getCardString(handle, this.result);
                    if (valueLabel != null) {
                        fragment.valueText.setText(valueLabel);
                    }

                    String modeLabel = BelrarenEngineApi.getCardString(handle, fragment.mode);
                    if (modeLabel != null) {
                        fragment.modeText.setText(modeLabel);
                    }
                }

                break;
            default:
                Void v = (Void) object0;
                BelrarenSettingsFragment settingsFragment = (BelrarenSettingsFragment) this.host;
                Dialog dialog = this.progressDialog;
                // A null dialog is skipped here, and only IllegalArgumentException from dismiss is
                // caught.
                if ((dialog == null ? false : dialog.isShowing())) {
                    try {
                        this.progressDialog.dismiss();
                    }
                    catch (IllegalArgumentException unused_ex) {
                    }
                }

                // result picks the message: a negative value reports failure, 0 reports that
                // nothing was removed, and a positive count such as 3 is inserted into the success
                // text.
                if (this.result < 0) {
                    BelrarenDroid.showCharSequenceDialog(settingsFragment.requireActivity(), "Error", "The operation could not be completed.");
                }
                else if (this.result == 0) {
                    BelrarenDroid.showCharSequenceDialog(settingsFragment.requireActivity(), "Success", "The operation completed successfully but no invisible categories were found to remove.");
                }
                else {
                    BelrarenDroid.showCharSequenceDialog(settingsFragment.requireActivity(), "Success", "A total of " + this.result + " invisible categories were succesfully removed.");
                }
        }
    }
}
