/*
 * Passes the given text, along with lastPlayed and a BackupCallback, to
 * voiceText.vtapiTextToBufferWithSyncWordInfo on the app object.
 */
package unnamed;

import com.belraren.chinesesystem.BelrarenDroid;

public final class SpeakRunnable implements Runnable {
    public final BelrarenDroid app;
    public final String text;

    public SpeakRunnable(BelrarenDroid app, String text) {
        this.text = text;
        this.app = app;
    }

    @Override
    public final void run() {
        BelrarenDroid mainActivity = this.app;
        // isExpanded is true while the call runs, and is reset after both success and a caught
        // exception.
        mainActivity.isExpanded = true;
        try {
            mainActivity.voiceText.vtapiTextToBufferWithSyncWordInfo(mainActivity.lastPlayed, this.text, true, 0, 0, new BackupCallback(this, this.text, ((byte)20), false));
        }
        catch(Exception ex) {
            // On failure, the secondary audio track is stopped, and retryCount and pendingActions
            // are reset.
            ex.printStackTrace();
            mainActivity.audioTrackSecondary.stop();
            mainActivity.retryCount = 0;
            mainActivity.pendingActions.clear();
        }
        mainActivity.isExpanded = false;
    }
}
