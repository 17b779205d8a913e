package unnamed;

import android.media.projection.MediaProjection;

import com.belraren.chinesesystem.ScreenReaderServiceShared;

/** The screen reader service's screen capture was stopped by the system or the user: its capture objects are released. */
public final class MediaProjectionCallback extends MediaProjection.Callback {
    public final ScreenReaderServiceShared service;

    public MediaProjectionCallback(ScreenReaderServiceShared service) {
        this.service = service;
    }

    @Override
    public final void onStop() {
        service.releaseProjection();
    }
}
