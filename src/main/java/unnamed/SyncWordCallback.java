package unnamed;

/** Receives the text range of the word currently being played back. */
public interface SyncWordCallback {
    /**
     * Called with the start and end text positions of the word being played, or (0, 0) when
     * playback ends. Returning true stops playback.
     */
    boolean onSyncWord(int startPos, int endPos);
}
