/*
 * Finishes a download step. Its Void input is ignored and it returns DownloadState2.DOWNLOADED in
 * every case. When includeDetails is false, it also builds a ConfigDetails record from the
 * session's id, name, path, flags, mode and label, and a DownloadDetails record of attempts,
 * timings and resumability from the session's info.
 */
package unnamed;

public final class DownloadStatusTask implements FutureFunction {
    public final boolean includeDetails;
    public final Session download;

    public DownloadStatusTask(boolean includeDetails, ConfigHolder holder,
                              Session download) {
        this.includeDetails = includeDetails;
        this.download = download;
    }

    @Override
    public final Object apply(Object input) {
        Void ignored = (Void) input;
        if (!this.includeDetails) {
            ConfigDetailsBuilder details = ConfigDetails.newBuilder();
            Session download = this.download;
            details.setSessionId(download.getSessionId());
            details.setName(download.getName());
            details.setPath(download.getPath());
            int flags = download.getFlags();
            // Each direct write through builder.instance is preceded by ensureMutable, so the
            // builder owns an instance it may change before the static setter touches it.
            details.ensureMutable();
            ConfigDetails.setFlags((ConfigDetails) details.instance, flags);
            details.setMode(download.getMode());
            details.setLabel(download.getLabel());
            ConfigDetails configDetails = (ConfigDetails) details.build();

            DownloadInfo info = download.getInfo();
            long startTime = info.getStartTime();
            long timeRequested = info.getQueueTime();
            long finishedTime = info.getEndTime();

            ListWriter builder = DownloadDetails.newBuilder();
            int attempts = info.getAttempts();
            builder.ensureMutable();
            DownloadDetails.setAttempts((DownloadDetails) builder.instance, attempts);
            builder.ensureMutable();
            // Queued time runs from request to finish, so it includes the run time. For example,
            // queued at 1000, started at 1500 and ended at 4000 gives queued 3000 and run 2500.
            DownloadDetails.setQueuedMillis((DownloadDetails) builder.instance, finishedTime - timeRequested);
            builder.ensureMutable();
            DownloadDetails.setRunMillis((DownloadDetails) builder.instance, finishedTime - startTime);

            boolean resumable = download.getInfo().isResumable();
            builder.ensureMutable();
            DownloadDetails.setResumable((DownloadDetails) builder.instance, resumable);

            DownloadDetails downloadDetails = (DownloadDetails) builder.build();
        }
        return DownloadState2.DOWNLOADED;
    }
}
