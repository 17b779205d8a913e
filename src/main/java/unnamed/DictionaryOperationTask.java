package unnamed;

import android.hardware.Camera;
import android.os.AsyncTask;

import com.belraren.chinesesystem.OcrCameraView;
import com.belraren.chinesesystem.plecoengine.ocr.plecoocrJNI;

/**
 * A long job run off the main thread, chosen by kind. Kind 2: recognise the text in the focus box of a camera frame
 * the OCR tracker marked as changed (OcrRecognitionTask), then hand the frame's buffer back to the camera.
 */
public final class DictionaryOperationTask extends AsyncTask<Object, Object, Object> {
    public final Object owner;
    public final byte kind;
    public Object[] frame;

    public DictionaryOperationTask(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object doInBackground(Object... params) {
        switch (kind) {
            default: {
                // params[0] is {frame bytes, {flags, transform, held frame, box to read}}
                OcrCameraView view = (OcrCameraView) owner;
                frame = (Object[]) params[0];
                Object[] tracked = (Object[]) frame[1];
                Camera.Parameters cameraParams = view.cameraParams;
                if (cameraParams == null) {
                    return null;
                }
                Camera.Size size = cameraParams.getPreviewSize();
                long results = plecoocrJNI.Qax(CardHandle.getCPtr(view.historyHandle), (Long) tracked[3], (byte[]) frame[0],
                        size.width, size.height, size.width, 0);
                return results == 0L ? null : new OcrRawResults(results);
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (kind) {
            default: {
                // The next tracked frame shows these results with its own transform.
                OcrCameraView view = (OcrCameraView) owner;
                view.previousResults = (OcrRawResults) result;
                view.frameQueued = false;
                Object[] tracked = (Object[]) frame[1];
                ResultHandle held = (ResultHandle) tracked[2];
                plecoocrJNI.lo(held != null ? held.nativeHandle : 0L);
                view.sendFrameForOcr((byte[]) frame[0]);
            }
        }
    }
}
