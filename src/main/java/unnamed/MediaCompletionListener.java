package unnamed;

import android.media.MediaPlayer;

/** The OCR view's auto-add beep finished playing: its player is let go. */
public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    public final Object owner;
    public final byte kind;

    public MediaCompletionListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        player.release();
    }
}
