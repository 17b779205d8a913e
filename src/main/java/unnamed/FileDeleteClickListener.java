/*
 * Dialog button listener that deletes its file when clicked; all three mode branches perform the
 * same delete.
 */
package unnamed;

import android.content.DialogInterface;

import java.io.File;

public final class FileDeleteClickListener implements android.content.DialogInterface.OnClickListener {
    public final byte mode;

    public final File file;

    public FileDeleteClickListener(File file, byte mode) {
        this.mode = mode;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        byte mode = this.mode;
        File file = this.file;
        // File.delete reports failure by returning false rather than throwing, and that result is
        // not read here.
        switch (mode) {
            case 0:
                file.delete();
                break;
            case 1:
                file.delete();
                break;
            default:
                file.delete();
        }

    }
}
