/*
 * Listens to playback-position events from an AudioTrack and, for the owner's secondary track
 * only, works out which queued word is playing. It passes that word's text range to the owner's
 * callback. The owner's pendingActions holds the words, retryCount is the index of the current
 * word and startTime is the frame offset of the first word. When the end marker is hit, when the
 * words run out, or when the callback returns true, the callback gets (0, 0) and playback stops or
 * the list is cleared.
 */
package unnamed;

import android.media.AudioTrack;

import com.belraren.chinesesystem.BelrarenDroid;

import kr.co.evvitia.java.vtapi.SyncWordInfo;

/**
 * A {@link android.media.AudioTrack.OnPlaybackPositionUpdateListener} that reports which word of
 * the synthesized text is currently being played.
 */
public final class SyncPlaybackListener implements AudioTrack.OnPlaybackPositionUpdateListener {
    /** The {@link BelrarenDroid} instance. */
    public final BelrarenDroid belrarenDroid;
    public SyncPlaybackListener(BelrarenDroid belrarenDroid) { this.belrarenDroid = belrarenDroid; }

    @Override
    public final void onMarkerReached(AudioTrack audioTrack) {
        BelrarenDroid owner = belrarenDroid;
        // Events from any other track are ignored.
        if (audioTrack != owner.audioTrackSecondary) {
            return;
        }
        SyncWordCallback syncWordCallback = owner.dictionaryLoader;
        if (syncWordCallback != null) {
            syncWordCallback.onSyncWord(0, 0);
        }
        // Resetting the word index and clearing the list readies the owner for the next utterance
        // before the track is stopped.
        owner.retryCount = 0;
        owner.pendingActions.clear();
        audioTrack.stop();
    }

    @Override
    public final void onPeriodicNotification(AudioTrack audioTrack) {
        BelrarenDroid owner = belrarenDroid;
        if (audioTrack != owner.audioTrackSecondary) {
            return;
        }
        // The position is taken relative to startTime, so it counts frames from the first word.
        long playbackHeadPosition = audioTrack.getPlaybackHeadPosition() - owner.startTime;
        // Frames taken by the words before the current one.
        long previousFrameSum = 0;
        // Example: with word lengths 200, 400 and 600 (100, 200 and 300 frames), retryCount 1 and
        // position 250, this prefix is 100. The next loop reaches 300 at i = 1, so word 1 is
        // current.
        for (int i = 0; i < owner.retryCount && i < owner.pendingActions.size(); i++) {
            previousFrameSum += (((SyncWordInfo) owner.pendingActions.get(i)).getLength() / 2);
        }
        // Index of the word being played, or -1 once playback is past the last word.
        int k = -1;
        // The search starts at the last found word, so the index only moves forward. At position
        // 700, the sums 300 and 600 are both passed and k stays -1.
        for (int i = owner.retryCount; i < owner.pendingActions.size(); i++) {
            previousFrameSum += (((SyncWordInfo) owner.pendingActions.get(i)).getLength() / 2);
            if (playbackHeadPosition < previousFrameSum) {
                owner.retryCount = i;
                k = i;
                break;
            }
        }
        SyncWordCallback syncWordCallback = owner.dictionaryLoader;
        if (syncWordCallback != null) {
            // When playback is past the last word, the list is cleared and (0, 0) ends the
            // highlighting.
            if (k < 0) {
                owner.pendingActions.clear();
                owner.dictionaryLoader.onSyncWord(0, 0);
            } else {
                // A true return from the callback asks to stop, so the track halts and the range
                // is reset to (0, 0).
                if (syncWordCallback.onSyncWord(((SyncWordInfo) owner.pendingActions.get(k)).getStartPosInText(), ((SyncWordInfo) owner.pendingActions.get(k)).getEndPosInText())) {
                    audioTrack.stop();
                    owner.dictionaryLoader.onSyncWord(0, 0);
                }
            }
        }
    }
}
