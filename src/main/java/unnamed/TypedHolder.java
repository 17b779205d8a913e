/*
 * Carries up to four untyped values into an asynchronous callback and acts on them when it fires.
 * onPostResult handles a product query: on failure it flags the catalog's download manager;
 * otherwise it copies each product's offer value onto the items listed under that product's key,
 * then posts a deferred action to the UI thread. onRestoreResult handles a finished backup copy:
 * kind 6 checks and moves a user dictionary file into the databases folder, and every other kind
 * checks a flashcard backup and asks the user before restoring.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * One class serves several kinds: the four untyped fields mean different things per kind, and every
 * method casts them to what its own kind stores, so calling a method on a holder of another kind
 * fails at the cast or reads the wrong object. Kinds: 6 and 10 restore a copied backup
 * (onRestoreResult), 8 a nine-patch chunk, 11 add-on prices from a product query (onPostResult).
 */
public class TypedHolder implements PostResultListener, CopyCallback {

    /**
     * Fixed at construction; onRestoreResult switches on it, and onPostResult ignores it.
     */
    public final byte kind;
    /**
     * Public and mutable slots; the type each one holds depends on kind and on which constructor
     * filled it.
     */
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    /**
     * Kind 8 is a nine-patch chunk: first the padding, second and third the x and y divs, fourth
     * the colours.
     */
    public TypedHolder(byte kind) {
        this.kind = kind;
        // Only kind 8 gets a preset value, a fresh Rect for the padding; every other kind starts
        // with all four slots null.
        switch (kind) {
            case 8: {
                first = new Rect();
                break;
            }
        }
    }

    /**
     * Stores the arguments in order, o in first through o4 in fourth.
     */
    public TypedHolder(Object o, Object o2, Object o3, Object o4, final byte kind) {
        this.kind = kind;
        this.first = o;
        this.second = o2;
        this.third = o3;
        this.fourth = o4;
    }

    /**
     * Chosen when the second argument's static type is Serializable, and it rotates the values: a
     * call with (activity, path, file, uri) yields first=path, second=file, third=uri,
     * fourth=activity, which is the layout the non-6 restore branch reads.
     */
    public TypedHolder(Object o, Serializable o2, Object o3, Object o4, final byte kind) {
        this.kind = kind;
        this.first = o2;
        this.second = o3;
        this.third = o4;
        this.fourth = o;
    }

    /**
     * Expects first to map product keys to lists of DownloadItem, second to be a Context, third a
     * LinkListener and fourth an ItemCatalog whose extra is a DownloadManager.
     */
    @Override
    public void onPostResult(final BillingResult billingResult, final MultiRoleDelegate multiRoleDelegate) {
        // Any non-zero response code counts as failure: updateRunning is set, and no prices are
        // applied and no UI action is posted.
        if (billingResult.responseCode != 0) {
            ((DownloadManager) ((ItemCatalog) this.fourth).extra).updateRunning = true;
            return;
        }
        for (final ProductDetailsHolder productDetailsHolder : (List<ProductDetailsHolder>) multiRoleDelegate.delegate) {
            // Uses getOfferDetails first and falls back to the first entry of offers; a product
            // with neither is skipped.
            OfferDetails primaryOffer = productDetailsHolder.getOfferDetails();
            if (primaryOffer == null) {
                final ArrayList offers = productDetailsHolder.offers;
                if (offers != null && !offers.isEmpty()) {
                    primaryOffer = (OfferDetails) offers.get(0);
                }
            }
            // A product with no list under its key is skipped; every item under one key gets the
            // same offer value and is marked for install.
            final List list = (List) ((HashMap) this.first).get(productDetailsHolder.key);
            if (list != null && primaryOffer != null) {
                for (final DownloadItem layoutConfig : (List<DownloadItem>) list) {
                    layoutConfig.extra = primaryOffer.value;
                    layoutConfig.install = true;
                }
            }
        }
        // The action is posted only when the context is an Activity; any other context, or null,
        // leaves the UI untouched even though the items were already updated.
        final Context context = (Context) this.second;
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new DeferredAction((LinkListener) this.third, (byte) 0));
        }
    }

    @Override
    public void onRestoreResult(boolean b) {
        switch (this.kind) {
            case 6: {
                // Kind 6 layout: first is the copied path given to the engine checks, second the
                // source Uri for the display name, third the copied File, and fourth the fragment.
                final String s2 = (String) this.first;
                final DictionaryManageFragment dictionaryManageFragment = (DictionaryManageFragment) this.fourth;
                if (!b) {
                    BelrarenDroid.showCharSequenceDialog(dictionaryManageFragment.getActivity(), "File Not Found", "Sorry, but we were not able to access your selected backup file.");
                }
                else if (!plecoengineJNI.px(EngineHandle.getCPtr(dictionaryManageFragment.engine), s2)) {
                    // Reached when px rejects the path; pw then picks which of the two Not a
                    // Dictionary Backup messages is shown.
                    if (plecoengineJNI.pw(EngineHandle.getCPtr(dictionaryManageFragment.engine), s2)) {
                        BelrarenDroid.showCharSequenceDialog(dictionaryManageFragment.getActivity(), "Not a Dictionary Backup", "This file appears to be a flashcard database backup, not a user dictionary one; you can install it in Lexora via the Restore Database command in the main Flashcards screen.");
                    }
                    else {
                        BelrarenDroid.showCharSequenceDialog(dictionaryManageFragment.getActivity(), "Not a Dictionary Backup", "Sorry, but this file does not appear to be a valid user dictionary database. (you may see this error if you've already installed another copy of the same dictionary)");
                    }
                }
                else {
                    // The target is dataPath plus /databases/, and the source's display name gets
                    // .pqb appended if it lacks it, so notes becomes notes.pqb.
                    final String string = BelrarenDroid.dataPath.concat("/databases").concat("/");
                    String s3 = BelrarenDroid.displayName(dictionaryManageFragment.getActivity(), (Uri) this.second);
                    if (!s3.endsWith(".pqb")) {
                        s3 = s3.concat(".pqb");
                    }
                    String s4 = string.concat(s3);
                    File file2 = new File(s4);
                    // On a name clash there is one retry with dj's number as a prefix, for example
                    // 42notes.pqb; a second clash ends with Cannot Create File.
                    if (file2.exists()) {
                        s4 = string.concat(String.format(Locale.getDefault(), "%d%s", plecoengineJNI.dj(), s3));
                        file2 = new File(s4);
                        if (file2.exists()) {
                            BelrarenDroid.showCharSequenceDialog(dictionaryManageFragment.getActivity(), "Cannot Create File", "Could not create file due to an unknown error - contact Lexora support for assistance.");
                            return;
                        }
                    }
                    // A failed rename deletes the copied backup file and reports the
                    // failure.
                    if (!((File) this.third).renameTo(file2)) {
                        ((File) this.third).delete();
                        BelrarenDroid.showCharSequenceDialog(dictionaryManageFragment.getActivity(), "Cannot Move File", "Could not move file due to an unknown error - contact Lexora support for assistance.");
                    }
                    else {
                        // getClass is called only for its side effect: a null from
                        // getBelrarenDroid throws NullPointerException before the engine is
                        // touched.
                        dictionaryManageFragment.getBelrarenDroid().getClass();
                        // When ei accepts the moved path, fb runs and the path is stored in
                        // screenNames at counter, which then advances by one; the list adapter
                        // refreshes whether or not ei accepted it.
                        if (plecoengineJNI.ei(EngineHandle.getCPtr(BelrarenDroid.engineHandle), s4)) {
                            plecoengineJNI.fb(EngineHandle.getCPtr(BelrarenDroid.engineHandle));
                            BelrarenDroid.screenNames[BelrarenDroid.counter++] = s4;
                        }
                        dictionaryManageFragment.listAdapter.notifyDataSetChanged();
                    }
                }
                return;
            }
            default: {
                // Flashcard layout: first is the copied path, second the copied File, third the
                // source Uri for the display name, and fourth the main activity.
                final File backupFile = (File) this.second;
                final String s = (String) this.first;
                final BelrarenDroidMainActivity belrarenDroidMainActivity = (BelrarenDroidMainActivity) this.fourth;
                if (!b) {
                    BelrarenDroid.showCharSequenceDialog(belrarenDroidMainActivity, "File Not Found", "Sorry, but we were not able to access your selected backup file.");
                }
                else if (!plecoengineJNI.pw(EngineHandle.getCPtr(belrarenDroidMainActivity.engineHandle), s)) {
                    // Reached when pw rejects the path; px, tried only on an active engine,
                    // selects the dictionary-backup message, and in either case the copied file is
                    // then deleted.
                    if (BelrarenEngineApi.isEngineActive(belrarenDroidMainActivity.engineHandle) && plecoengineJNI.px(EngineHandle.getCPtr(belrarenDroidMainActivity.engineHandle), s)) {
                        BelrarenDroid.showCharSequenceDialog(belrarenDroidMainActivity, "Not a Flashcard Backup", "This file appears to be a user dictionary database backup, not a flashcard one; to install it in Lexora, go into Settings / Dictionary / Manage Dicts and tap \"Add User.\"");
                    }
                    else {
                        BelrarenDroid.showCharSequenceDialog(belrarenDroidMainActivity, "Not a Flashcard Backup", "Sorry, but this file does not appear to be a valid flashcard database.");
                    }
                    backupFile.delete();
                }
                else {
                    // Nothing is restored here: Yes passes this holder, the path and the file to a
                    // kind-7 ClickHandler, and No passes the file to a kind-1
                    // FileDeleteClickListener.
                    final AlertDialog.Builder alertDialog$Builder = new AlertDialog.Builder(belrarenDroidMainActivity);
                    alertDialog$Builder.setTitle("Restore from Backup");
                    alertDialog$Builder.setMessage("Are you sure you want to restore your flashcard database from the backup file "
                            + BelrarenDroid.displayName(belrarenDroidMainActivity, (Uri) this.third)
                            + "?\n\nThis will COMPLETELY REPLACE your current flashcard database, so we STRONGLY recommend that you back up that database first if there's anything in it you might possibly want.");
                    alertDialog$Builder.setPositiveButton("Yes", new ClickHandler(this, s, backupFile, (byte) 7));
                    alertDialog$Builder.setNegativeButton("No", new FileDeleteClickListener(backupFile, (byte) 1));
                    alertDialog$Builder.show();
                }
                return;
            }
        }
    }

}
