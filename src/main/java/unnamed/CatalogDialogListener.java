package unnamed;

import android.content.DialogInterface;

/** OK on the catalog's connection (kind 0) or parse (kind 1) error dialog: the listener learns the fetch failed. */
public final class CatalogDialogListener implements DialogInterface.OnClickListener {
    public final CatalogDownloadTask task;
    public final byte kind;

    public CatalogDialogListener(CatalogDownloadTask task, byte kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LinkListener listener = task.manager.listener;
        if (listener != null) {
            listener.onCatalogLoadFailed();
        }
    }
}
