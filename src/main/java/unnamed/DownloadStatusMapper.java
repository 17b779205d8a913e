/*
 * Keeps a DownloadDelegate and, at class load, builds SortedValueMap groups of DownloadCallStatus
 * values, one each for download, get-downloaded-files and is-model-downloaded, each passed in
 * pending, unspecified, downloaded order.
 */
package unnamed;

public final class DownloadStatusMapper {
    /**
     * Built from the three get-downloaded-files statuses, passed to SortedValueMap.of as pending,
     * unspecified, then downloaded.
     */
    public static final SortedValueMap GET_DOWNLOADED_FILES_STATES;
    public final DownloadDelegate delegate;

    static {
        DownloadCallStatus downloadPending = DownloadCallStatus.DOWNLOAD_PENDING;
        DownloadCallStatus downloadUnspecified = DownloadCallStatus.DOWNLOAD_UNSPECIFIED;
        DownloadCallStatus downloadDownloaded = DownloadCallStatus.DOWNLOAD_DOWNLOADED;
        SortedValueMap.of(downloadPending, downloadUnspecified, downloadDownloaded);
        DownloadCallStatus filesPending = DownloadCallStatus.GET_DOWNLOADED_FILES_PENDING;
        DownloadCallStatus filesUnspecified = DownloadCallStatus.GET_DOWNLOADED_FILES_UNSPECIFIED;
        DownloadCallStatus filesDownloaded = DownloadCallStatus.GET_DOWNLOADED_FILES_DOWNLOADED;
        GET_DOWNLOADED_FILES_STATES = SortedValueMap.of(filesPending, filesUnspecified, filesDownloaded);
        DownloadCallStatus modelPending = DownloadCallStatus.IS_MODEL_DOWNLOADED_PENDING;
        DownloadCallStatus modelUnspecified = DownloadCallStatus.IS_MODEL_DOWNLOADED_UNSPECIFIED;
        DownloadCallStatus modelDownloaded = DownloadCallStatus.IS_MODEL_DOWNLOADED_DOWNLOADED;
        SortedValueMap.of(modelPending, modelUnspecified, modelDownloaded);
    }

    /**
     * Stores the delegate as given, without a null check.
     */
    public DownloadStatusMapper(DownloadDelegate downloadDelegate) {
        this.delegate = downloadDelegate;
    }
}
