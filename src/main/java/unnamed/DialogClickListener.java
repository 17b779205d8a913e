/*
 * Handles dialog button clicks by running one of seven actions chosen by kind; each action casts
 * target to the type it needs and takes argument as its integer input. Kind 1 opens a confirmation
 * dialog whose Yes button is a kind-0 listener wrapping this one, so the deletion in kind 0 runs
 * only after confirmation and reaches the fragment through two target hops. The constructor taking
 * a long always builds a kind-4 listener for the main activity.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.belraren.chinesesystem.MainSearchFragment;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenBrowserView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.File;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final int argument;
    public final Object target;

    /**
     * Casting j to int keeps only its low 32 bits.
     */
    public DialogClickListener(BelrarenDroidMainActivity belrarenDroidMainActivity, long j) {
        this.kind = (byte) 4;
        this.argument = (int) j;
        this.target = belrarenDroidMainActivity;
    }

    public DialogClickListener(byte b, Object obj, int i) {
        this.kind = b;
        this.argument = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                DictionaryManageFragment dictionaryManageFragment = (DictionaryManageFragment) ((DialogClickListener) this.target).target;
                BelrarenDroid belrarenDroid = dictionaryManageFragment.getBelrarenDroid();
                // A null path skips all cleanup and falls through to the failure dialog below;
                // each engine call gets 1 when secondList is set and 0 otherwise.
                String path = plecoengineJNI.Ar(EngineHandle.getCPtr(dictionaryManageFragment.engine), dictionaryManageFragment.secondList ? 1 : 0, this.argument);
                if (path != null) {
                    File file = new File(path);
                    EngineHandle engineHandle = dictionaryManageFragment.engine;
                    boolean z2 = dictionaryManageFragment.secondList;
                    long handle = plecoengineJNI.rv(EngineHandle.getCPtr(engineHandle), z2 ? 1 : 0, this.argument);
                    CardHandle cardHandle;
                    // A zero handle yields no wrapper, and 0L is then passed on in place of its
                    // pointer.
                    if (handle == 0) {
                        cardHandle = null;
                    } else {
                        cardHandle = new CardHandle();
                        cardHandle.swigCPtr = handle;
                    }
                    plecoengineJNI.pt(EngineHandle.getCPtr(dictionaryManageFragment.engine), cardHandle == null ? 0L : cardHandle.swigCPtr);
                    long j = cardHandle == null ? 0L : cardHandle.swigCPtr;
                    plecoengineJNI.qg(j);
                    belrarenDroid.getClass();
                    // Forget the deleted file wherever it is listed among the default databases
                    for (int k = 0; k < BelrarenDroid.counter; k++) {
                        String[] paths = BelrarenDroid.screenNames;
                        String listedPath = paths[k];
                        if (listedPath != null && listedPath.equals(path)) {
                            paths[k] = null;
                        }
                    }
                    // The file is removed from disk only after the engine calls and the path
                    // cleanup, and the adapter is notified last so the list reflects the finished
                    // changes.
                    BelrarenDroid.deleteRecursive(file, 0);
                    dictionaryManageFragment.listAdapter.notifyDataSetChanged();
                    return;
                }
                BelrarenDroid.showCharSequenceDialog(dictionaryManageFragment.getBelrarenDroid(), "Delete Failed", "Sorry, the dictionary could not be deleted.");
                return;
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(((DictionaryManageFragment) this.target).getBelrarenDroid());
                builder.setTitle("Delete Dictionary");
                builder.setMessage("Are you sure you want to PERMANENTLY DELETE THIS DICTIONARY?");
                builder.setPositiveButton("Yes", new DialogClickListener((byte) 0, this, this.argument));
                builder.setNegativeButton("No", (DialogInterface.OnClickListener) null);
                builder.create().show();
                return;
            case 2:
                DictBrowserFragment dictBrowserFragment = (DictBrowserFragment) this.target;
                // The value akz returns for argument is wrapped in a one-element array and handed
                // to Bai on the same active browser before the adapter refreshes.
                long[] ids = {plecoengineJNI.akz(SWIGTYPE_p__BelrarenBrowserView.getCPtr(dictBrowserFragment.getActiveBrowser()), this.argument)};
                plecoengineJNI.Bai(SWIGTYPE_p__BelrarenBrowserView.getCPtr(dictBrowserFragment.getActiveBrowser()), ids);
                dictBrowserFragment.adapter.notifyDataSetChanged();
                return;
            case 3:
                Context context = (ContextWrapper) this.target;
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:".concat(String.valueOf(context.getPackageName()))));
                try {
                    // An Activity starts the settings screen for a result with argument as the
                    // request code; any other context must add FLAG_ACTIVITY_NEW_TASK (268435456)
                    // because it has no task of its own. If no activity handles the intent, a
                    // dialog points the user to the system Settings app instead.
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, this.argument);
                        return;
                    } else {
                        intent.addFlags(268435456);
                        context.startActivity(intent);
                        return;
                    }
                } catch (ActivityNotFoundException unused) {
                    BelrarenDroid.showCharSequenceDialog(context, "Error", "Sorry, it seems like we cannot jump to your phone's overlay permission screen directly; go into the system Settings app and you should be able to get to it from there (probably under Applications / Wordfinch or under Security).");
                    return;
                }
            case 4:
                // Wraps argument in a one-element array for section 3, then dismisses the dialog.
                int i2 = this.argument;
                int[] iArr = new int[1];
                iArr[0] = i2;
                ((BelrarenDroidMainActivity) this.target).openAddonsSection(3, iArr);
                dialogInterface.dismiss();
                return;
            case 5:
                MainSearchFragment mainSearchFragment = (MainSearchFragment) this.target;
                // The tab is loaded with argument and the DELETE_USER_ENTRY type before
                // processActionResult runs; afs is then called on the tab and search(1L) is
                // issued.
                BelrarenEngineApi.setTabLong(mainSearchFragment.activeTab, this.argument);
                BelrarenEngineApi.setTabType(mainSearchFragment.activeTab, CardTypes.DELETE_USER_ENTRY, 0);
                mainSearchFragment.processActionResult();
                plecoengineJNI.afs(ActiveTab.getCPtr(mainSearchFragment.activeTab));
                mainSearchFragment.search(1L);
                return;
            default:
                OrganizeCardsFragment organizeCardsFragment = (OrganizeCardsFragment) this.target;
                // Any kind outside 0–5 runs OrganizeCardsTask on the shared thread pool with
                // parameters argument, 1, 0, 0, so the click handler does not wait for it.
                new OrganizeCardsTask(organizeCardsFragment, (byte) 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{Integer.valueOf(this.argument), 1, 0, 0});
                return;
        }
    }
}
