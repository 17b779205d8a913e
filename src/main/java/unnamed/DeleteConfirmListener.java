/*
 * Deletes an add-on once the user confirms. When dependants is set, it first scans the installed
 * catalog for add-ons that list this item as a prerequisite and deletes them, then deletes the
 * item itself, then calls the optional releasable.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;

/** "Yes" on the delete dialog: deletes the add-on, and first the installed add-ons that require it (named in dependants). */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final String dependants;
    public final DownloadItem item;
    public final DownloadManager manager;
    public final Releasable releasable;

    public DeleteConfirmListener(String dependants, DownloadItem item, DownloadManager manager, Releasable releasable) {
        this.dependants = dependants;
        this.item = item;
        this.manager = manager;
        this.releasable = releasable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A null dependants skips the scan, so only the item itself is deleted.
        if (dependants != null) {
            // The loop walks a copy, so it is not disturbed if deleteItem changes listState while
            // it runs.
            for (DownloadItem other : new ArrayList<DownloadItem>((ArrayList<DownloadItem>) manager.installedCatalog.listState)) {
                // Items with no prerequisite list are skipped; the item id is narrowed to int to
                // match the list's entries.
                if (other.prerequisiteIds != null && other.prerequisiteIds.contains((int) item.itemId)) {
                    manager.deleteItem(other);
                }
            }
        }
        manager.deleteItem(item);
        if (releasable != null) {
            releasable.release();
        }
    }
}
