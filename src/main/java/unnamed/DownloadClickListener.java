package unnamed;

import android.content.DialogInterface;

/** The download buttons of the add-on dialogs (kind 0: paid add-on dialog, 1: demo dialog): start the download. */
public final class DownloadClickListener implements DialogInterface.OnClickListener {
    public final DownloadItem item;
    public final byte kind;

    public DownloadClickListener(DownloadItem item, byte kind) {
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        item.tryStartDownload();
    }
}
