/*
 * Lists four download states, PENDING to UNKNOWN, in ordinal order.
 */
package unnamed;

public enum DownloadState2 {
    PENDING,
    DOWNLOADED,
    FAILED,
    UNKNOWN;
}
