package unnamed;

/** Told by the DownloadManager about the add-on catalog and downloads. */
public interface LinkListener {
    /** The catalog or the add-ons' state changed; full after a catalog fetch the user asked for. */
    void refreshData(boolean full);

    /** The catalog could not be fetched or read. */
    default void onCatalogLoadFailed() {
    }

    /** An add-on's download or install state changed. */
    default void onItemUpdated(DownloadItem item) {
    }

    /** Downloads were queued: show them. */
    default void showPendingDownloads() {
    }
}
