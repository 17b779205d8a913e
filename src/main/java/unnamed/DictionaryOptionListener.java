/*
 * Handles one dialog button whose behaviour is fixed by kind at construction, so one class serves
 * several buttons. Each branch reaches through the fragment for what it needs: the engine and list
 * adapter for kind 0, the hosting activity for the others.
 */
package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.filechooser.FileChooserActivity;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.File;
import java.io.IOException;

/**
 * The Manage Dictionaries dialogs' buttons, by kind: 0 "New" user dictionary (an empty database in the databases
 * folder, opened by the engine), 1 "Existing" (choose a backup file: request 12898), 2 "Add-ons" (the add-ons screen).
 */
public final class DictionaryOptionListener implements DialogInterface.OnClickListener {
    public final DictionaryManageFragment fragment;
    public final byte kind;

    public DictionaryOptionListener(DictionaryManageFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                // The file name embeds the value from plecoengineJNI.dj() and sits in the
                // databases folder under the app data path.
                File file = new File(BelrarenDroid.dataPath + "/databases/User Dictionary " + plecoengineJNI.dj() + ".pqb");
                boolean created;
                try {
                    file.getParentFile().mkdirs();
                    // createNewFile returns false when the file already exists, and the && then
                    // skips the engine's px call. An IOException from creation counts as failure.
                    created = file.createNewFile() && plecoengineJNI.px(EngineHandle.getCPtr(fragment.engine), file.getPath());
                } catch (IOException e) {
                    created = false;
                }
                if (!created) {
                    // This also removes the empty file left behind when creation succeeded but px
                    // returned false.
                    file.delete();
                    BelrarenDroid.showCharSequenceDialog(fragment.getActivity(), "Cannot Create File", "Sorry, a new user dictionary could not be created.");
                    return;
                }
                // Reached only on success, because the failure path returns early.
                fragment.listAdapter.notifyDataSetChanged();
                break;
            }
            case 1:
                FileChooserActivity.openFileChooser(fragment.requireActivity(), fragment, 0, 12898, null);
                break;
            // Any kind other than 0 and 1 takes the add-ons branch.
            default:
                // The dialog is dismissed explicitly before the main activity switches sections.
                dialog.dismiss();
                ((BelrarenDroidMainActivity) fragment.requireActivity()).openSectionByName("addonsAddons");
                break;
        }
    }
}
