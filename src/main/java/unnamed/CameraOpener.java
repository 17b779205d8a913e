package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import com.belraren.chinesesystem.OcrCameraView;

/** The thread the OCR camera is opened on (TaskRunnable2 kind 19 opens it and wakes the waiting view). */
public final class CameraOpener extends HandlerThread {
    public final OcrCameraView cameraView;
    public final Handler handler;

    public CameraOpener(OcrCameraView cameraView) {
        super("CameraOpener");
        this.cameraView = cameraView;
        start();
        this.handler = new Handler(getLooper());
    }
}
