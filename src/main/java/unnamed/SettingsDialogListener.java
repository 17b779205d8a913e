package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;
import com.belraren.chinesesystem.filechooser.FileChooserActivity;

/**
 * The settings screen's dialog answers, by kind: 0 the backup menu item (which), 1 the pinned shortcut item (which),
 * 2 "OK" after a change that needs the app to exit, 3 compact the flashcard database, 4 remove invisible categories,
 * 5 erase the flashcard database (asks once more).
 */
public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    /** Backup menu position -> request code of the file to save (BelrarenSettingsFragment.onActivityResult). */
    static final int[] BACKUP_REQUESTS = {26706, 26708, 26707, 26709};

    public final BelrarenSettingsFragment host;
    public final byte kind;

    public SettingsDialogListener(BelrarenSettingsFragment host, byte kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                if (which >= 0 && which < BACKUP_REQUESTS.length) {
                    FileChooserActivity.openFileSaver(host.requireActivity(), host, 0, BACKUP_REQUESTS[which], "text/plain", "Belraren Backup.txt");
                }
                break;
            case 1:
                if (which >= 0 && which < 4) {
                    BelrarenSettingsFragment.createShortcut(host.requireActivity(), which + 1, false);
                }
                break;
            case 2:
                host.requireActivity().finish();
                break;
            case 3: {
                CardHandle cards = BelrarenEngineApi.createCardHandleFromEngine(host.settings);
                boolean done = cards != null && plecoengineJNI.aqb(CardHandle.getCPtr(cards)) == 0;
                com.belraren.chinesesystem.BelrarenDroid.showCharSequenceDialog(host.requireActivity(), done ? "Success" : "Error",
                        done ? "Your flashcard database was compacted." : "The operation could not be completed.");
                break;
            }
            case 4:
                new OperationTask(host, (byte) 1).execute(new Void[0]);
                break;
            default: {
                AlertDialog.Builder builder = new AlertDialog.Builder(host.requireActivity());
                builder.setTitle("Erase Database");
                builder.setMessage("This cannot be undone. Erase your flashcard database now?");
                builder.setPositiveButton("Erase", new ClickHandler2(host, (byte) 22));
                builder.setNegativeButton("Cancel", new DialogCloseListener((byte) 0));
                builder.show();
                break;
            }
        }
    }
}
