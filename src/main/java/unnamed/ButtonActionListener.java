/*
 * Click handler for a catalog row. It reads the clicked entry's index and, depending on which code
 * the index matches, asks the catalog's DownloadManager to resume either the single download-all
 * section or the sections of updated catalog files.
 */
package unnamed;

import android.view.View;

public final class ButtonActionListener implements View.OnClickListener {
    public final ResolvedEntry action;
    public final CatalogAdapter owner;

    public ButtonActionListener(final CatalogAdapter owner, ResolvedEntry action) {
        this.action = action;
        this.owner = owner;

    }

    @Override
    public final void onClick(final View view) {
        DownloadManager manager = this.owner.catalog.downloadManager;
        int index = this.action.index;
        // Calling getClass makes a null manager fail here, before either branch runs.
        manager.getClass();
        if (ErrorFactory.matches(index, 3)) {
            FileSection[] sections = {manager.buildDownloadAllSection()};
            if (sections[0] != null) {
                manager.resumeAll(sections);
            }
        } else if (ErrorFactory.matches(index, 4)) {
            FileSection[] sections = manager.buildCatalogSections(CatalogFileType.CatalogFileTypeUpdated, null);
            if (sections != null && sections.length > 0) {
                manager.resumeAll(sections);
            }
        }
    }
}
