package unnamed;

import android.media.AudioTrack;
import android.util.Log;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;

import java.io.File;
import java.util.List;

import kr.co.evvitia.java.vtapi.SyncMarkInfo;
import kr.co.evvitia.java.vtapi.SyncWordInfo;
import kr.co.evvitia.java.vtapi.VoiceTextListener;

// Callbacks of several kinds, chosen by kind.
public final class BackupCallback implements VoiceTextListener, AddCallback, CopyCallback {
    public final byte kind;
    public Object first;
    public Object second;

    /** Kind 6 (DispatchTask kind 5): the product to buy (first) and its offer token (second), for ProductDetailsParams. */
    public BackupCallback(byte kind, boolean unused) {
        this(null, null, kind, unused);
    }

    public BackupCallback(Object first, Object second, byte kind, boolean unused) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Kind 20 (first: the SpeakRunnable, second: its text): VoiceText's audio goes into the app's speech track, and
     * the words of each chunk join the list SyncPlaybackListener follows. At the end (null, -1) a marker at the end of
     * the written audio lets the listener stop the track.
     */
    @Override
    public final void onReadBufferWithWordInfo(byte[] buffer, int bufferSize, List<SyncWordInfo> wordList) {
        BelrarenDroid app = ((SpeakRunnable) first).app;
        AudioTrack track = app.audioTrackSecondary;
        if (bufferSize < 0) {
            track.setNotificationMarkerPosition((int) app.endTime);
            return;
        }
        app.pendingActions.addAll(wordList);
        track.write(buffer, 0, bufferSize);
        // 16-bit mono: two bytes a frame
        app.endTime += bufferSize / 2;
    }

    /** Kind 20: synthesis could not start; the track stops as when SpeakRunnable's call throws. */
    @Override
    public final void onError(String errorString) {
        BelrarenDroid app = ((SpeakRunnable) first).app;
        Log.e("VoiceText", errorString);
        app.audioTrackSecondary.stop();
        app.retryCount = 0;
        app.pendingActions.clear();
    }

    /** Kind 21 (first: the ClickHandler of the entry details' "add" answer, second: the list row's parent): a card was added, the list redraws. */
    @Override
    public final void onAdded() {
        if (kind == 21) {
            ((DetailsFragment) ((ClickHandler) first).target).notifyAdapterFor((android.view.ViewParent) second);
        }
    }

    @Override
    public final void onReadBuffer(byte[] buffer, int bufferSize) {
    }

    @Override
    public final void onReadBufferWithMarkInfo(byte[] buffer, int bufferSize, List<SyncMarkInfo> markList) {
    }

    /** Kinds 15 and 22 (first: the screen, second: the backup file): the copy's outcome is shown. */
    @Override
    public final void onRestoreResult(boolean success) {
        if (kind == 15) {
            ((ManageDictFragment) first).showBackupResult((File) second, !success);
        } else {
            ((BelrarenDroidMainActivity) first).showBackupResult((File) second, !success);
        }
    }
}
