/*
 * Handles the positive answer to the add-ons-updated prompt. It asks the DownloadManager for the
 * catalog sections of the Updated file type, then resumes downloads for all of them.
 */
package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.BelrarenDroidMainActivity;

/** "Yes" on the weekly "Add-ons Updated" prompt: download every updated add-on. */
public final class AddonUpdateClickListener implements DialogInterface.OnClickListener {
    public final DownloadManager manager;
    public final BelrarenDroidMainActivity activity;
    public final byte kind;

    public AddonUpdateClickListener(DownloadManager manager, BelrarenDroidMainActivity activity, byte kind) {
        this.manager = manager;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FileSection[] sections = manager.buildCatalogSections(CatalogFileType.CatalogFileTypeUpdated, null);
        // A null result from the manager means no download starts.
        if (sections != null) {
            manager.resumeAll(sections);
        }
    }
}
