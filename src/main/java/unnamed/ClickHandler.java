/*
 * One dialog click listener whose behaviour is picked by the type byte fixed at construction, with
 * target, data and extra as untyped slots that each case casts to its own types. The first
 * constructor stores its arguments as target, data, extra; the second takes the type first and
 * stores the Serializable as extra. Cases chain dialogs: case 5 shows a confirmation whose Yes
 * button is a new type-4 handler holding this handler as target, so case 4 reaches back through
 * it. Choice-list cases read the tapped row through the index i, and the row value -6 opens a
 * new-category dialog instead of using the row.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belraren.chinesesystem.MainSearchFragment;
import com.belraren.chinesesystem.OcrCameraView;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.BelrarenPopupReaderView;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public final class ClickHandler implements DialogInterface.OnClickListener {
    public final Object data;
    public final Object extra;
    public final byte type;
    public final Object target;

    public ClickHandler(Object obj, Object obj2, Object obj3, byte b) {
        this.type = b;
        this.data = obj2;
        this.extra = obj3;
        this.target = obj;
    }

    public ClickHandler(byte b, Serializable serializable, Object obj, Object obj2) {
        this.type = b;
        this.data = obj;
        this.extra = serializable;
        this.target = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte type = this.type;
        Object target = this.target;
        Object extra = this.extra;
        Object data = this.data;
        switch (type) {
            case 0:
                ManageProfilesFragment manageProfilesFragment = (ManageProfilesFragment) target;
                String name = ((EditText) data).getText().toString();
                // An empty name is rejected before the engine is called, returning without
                // dismissing the dialog.
                if (name == null || name.length() == 0) {
                    BelrarenDroid.showCharSequenceDialog(manageProfilesFragment.getActivity(), "Invalid Name", "Sorry, your scorefile name must be at least 1 character long.");
                    return;
                }
                // A result of -10 from the engine call is reported as a duplicate name; any other
                // result is taken as success.
                if (plecoengineJNI.awx(CardHandle.getCPtr((CardHandle) extra), name, -1) == -10) {
                    BelrarenDroid.showCharSequenceDialog(manageProfilesFragment.getActivity(), "Duplicate Name", "Sorry, your scorefile name must be unique.");
                    return;
                }
                // Flagging dataChanged and notifying the adapter makes the profile list redraw
                // before the dialog closes.
                manageProfilesFragment.dataChanged = true;
                manageProfilesFragment.adapter.notifyDataSetChanged();
                dialogInterface.dismiss();
                return;
            case 1:
                Button button = (Button) data;
                // extra and target are parallel arrays indexed by i: extra's string is parsed into
                // the button's Integer tag and target's label becomes its text, so with values
                // {"10","20"} tapping row 1 tags 20. A non-numeric value throws
                // NumberFormatException.
                button.setTag(Integer.valueOf(Integer.parseInt((String) ((CharSequence[]) extra)[i])));
                button.setText(((CharSequence[]) target)[i]);
                dialogInterface.dismiss();
                return;
            case 3:
                int cameraCategory = ((int[]) data)[i];
                OcrCameraView ocrCameraView = (OcrCameraView) target;
                // -6 marks the new-category row; the category dialog gets an ActionCallback of
                // kind 18 wrapping this handler, and any other value adds a flashcard to that
                // category.
                if (cameraCategory == -6) {
                    OrganizeCardsFragment.showNewCategoryDialog(ocrCameraView.getContext(), (CardHandle) extra, -2, new ActionCallback(this, (byte) 18), false);
                    return;
                } else {
                    ocrCameraView.createFlashcard(cameraCategory, false, false);
                    return;
                }
            case 4:
                Context context = (Context) extra;
                ArrayList arrayList = (ArrayList) data;
                // Here target is the type-5 handler, whose own target is the BelrarenDroid
                // application used to reach the download state. Each id in data is deleted in
                // turn.
                for (int index = 0; index < arrayList.size(); index++) {
                    ((BelrarenDroid) ((BelrarenDroid) ((ClickHandler) target).target).getApplicationContext()).getOrCreateDownloadState((BelrarenDroidMainActivity) context).deleteItemById((Integer) arrayList.get(index));
                }
                // Toast duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(context, "Outdated TTSes deleted", 0).show();
                dialogInterface.dismiss();
                return;
            case 5:
                // The current dialog is dismissed first, then a confirmation is built on data as
                // the Context; its Yes handler carries extra's id list and this handler, which
                // case 4 needs to reach the application.
                dialogInterface.dismiss();
                Context context2 = (Context) data;
                AlertDialog.Builder builder = new AlertDialog.Builder(context2);
                builder.setTitle("TTS Outdated");
                builder.setMessage("Are you sure you want to delete your outdated TTS data files? This will stop these alerts from appearing, but you will not be able to use those TTS add-ons again until you download the new version from \"Add-ons.\"");
                builder.setPositiveButton("Yes", new ClickHandler(this, (ArrayList) extra, context2, (byte) 4));
                builder.setNeutralButton("No", new DialogCloseListener((byte) 0));
                builder.show();
                return;
            case 6:
                SWIGTYPE_p__BelrarenMiniView miniView = (SWIGTYPE_p__BelrarenMiniView) data;
                // The mini view is queried for REMOVE_FROM_CATEGORY, shown with a BackupCallback
                // of kind 21 tied to the view in extra, and the fragment is then told to refresh
                // the item for that view.
                int miniViewQueryWithVt = BelrarenEngineApi.miniViewQueryWithType(miniView, CardTypes.REMOVE_FROM_CATEGORY, -1);
                DetailsFragment detailsFragment = (DetailsFragment) target;
                BelrarenDroid.showMiniView(detailsFragment.getActivity(), detailsFragment, miniViewQueryWithVt, -1, miniView, new BackupCallback(this, (ViewParent) extra, (byte) 21, false));
                detailsFragment.notifyAdapterFor((ViewParent) extra);
                return;
            case 7:
                // fourth must hold the main activity, since it is cast to build the dialog.
                AlertDialog.Builder builder2 = new AlertDialog.Builder((BelrarenDroidMainActivity) ((TypedHolder) target).fourth);
                builder2.setTitle("Restore from Backup");
                builder2.setMessage("Are you absolutely certain you want to restore this backed-up flashcard database, DELETING EVERYTHING IN YOUR CURRENT FLASHCARD DATABASE?");
                // Yes hands the path string in data to a type-5 listener; No hands the backup File
                // in extra to a type-0 listener.
                builder2.setPositiveButton("Yes", new RegistrationIdConfirmListener(this, (String) data, (byte) 5));
                builder2.setNegativeButton("No", new FileDeleteClickListener((File) extra, (byte) 0));
                builder2.show();
                return;
            case 8:
                MainMenuClickListener mainMenuClickListener = (MainMenuClickListener) target;
                // i both picks the label from extra and goes with the tab's native pointer to the
                // engine call.
                mainMenuClickListener.activity.sendEntryFeedback(plecoengineJNI.Bad(((ActiveTab) data).swigCPtr, i), ((CharSequence[]) extra)[i]);
                return;
            case 9:
                int searchCategory = ((int[]) data)[i];
                MainSearchFragment mainSearchFragment = (MainSearchFragment) target;
                // Same -6 rule as case 3, with callback kind 16 and the fragment's activity as
                // context.
                if (searchCategory == -6) {
                    OrganizeCardsFragment.showNewCategoryDialog(mainSearchFragment.getActivity(), (CardHandle) extra, -2, new ActionCallback(this, (byte) 16), false);
                    return;
                } else {
                    mainSearchFragment.addToCategory(searchCategory);
                    return;
                }
            case 10:
                MainSearchFragment mainSearchFragment2 = (MainSearchFragment) target;
                String[] values = (String[]) data;
                // Rows past the end of data and values that don't parse as integers return
                // silently; otherwise the number is stored in the engine for the current
                // dictionary and the fragment's click handler is rerun with the view in extra.
                if (i < values.length) {
                    try {
                        int intValue = Integer.valueOf(values[i]);
                        BelrarenEngineApi.setEngineLongPair(mainSearchFragment2.currentDictionary, 926L, intValue);
                        mainSearchFragment2.onClick((View) extra);
                        return;
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
                return;
            case 11:
                DownloadManager addonManager = (DownloadManager) data;
                File file = (File) extra;
                // Only the first element of target's long array is used, and the int cast keeps
                // its low 32 bits sign-extended, so 4294967297 becomes 1.
                long value = (int) ((long[]) target)[0];
                ZipInstallTask zipInstallTask = new ZipInstallTask(addonManager);
                zipInstallTask.showProgress = true;
                zipInstallTask.deleteSource = true;
                // The install task runs on the shared thread pool with the file, that value and 0,
                // with showProgress and deleteSource both set.
                zipInstallTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[]{file, Long.valueOf(value), Integer.valueOf(0)});
                return;
            default:
                // Type 2 and every byte without its own case end here: the popup reader's category
                // list, where -6 opens the category dialog with callback kind 22 and the popup's
                // miniMode.
                int readerCategory = ((int[]) data)[i];
                BelrarenPopupReaderView belrarenPopupReaderView = (BelrarenPopupReaderView) target;
                if (readerCategory == -6) {
                    OrganizeCardsFragment.showNewCategoryDialog(belrarenPopupReaderView.getHostContext(), (CardHandle) extra, -2, new ActionCallback(this, (byte) 22), belrarenPopupReaderView.miniMode);
                    return;
                } else {
                    belrarenPopupReaderView.showAddFlashcard(readerCategory);
                    return;
                }
        }
    }
}
