/*
 * Runs native text recognition on one camera preview frame off the main thread for an
 * OcrCameraView. onPreExecute marks the view busy and records the display size. doInBackground
 * checks the view's state, configures the native settings and calls Qat. onPostExecute clears the
 * busy flag and applies the results. Frames that cannot be processed, and processed frames not
 * passed on to a DictionaryOperationTask, go back through sendFrameForOcr.
 */
package unnamed;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.view.Display;
import android.view.WindowManager;

import com.belraren.chinesesystem.OcrCameraView;
import com.belraren.chinesesystem.plecoengine.ocr.plecoocrJNI;

public final class OcrRecognitionTask extends AsyncTask {
    public final OcrCameraView host;
    /**
     * Set in onPreExecute. Both stay 0 when no WindowManager is available, and then doInBackground
     * skips recognition.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    public final int rotation;

    public OcrRecognitionTask(OcrCameraView ocrCameraView, int i) {
        this.host = ocrCameraView;
        this.rotation = i;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Only the first frame of the byte[][] parameters is read.
        byte[] bArr = ((byte[][]) params)[0];
        OcrCameraView ocrCameraView = this.host;
        // Recognition needs a frame, a known screen size and a positive focus box. Otherwise the
        // frame goes straight back.
        if (bArr != null && this.screenWidth != 0 && this.screenHeight != 0 && !(ocrCameraView.focusWidth <= 0.0d) && !(ocrCameraView.focusHeight <= 0.0d)) {
            Camera.Parameters cameraParams = ocrCameraView.cameraParams;
            // The camera must be set up, untouched, not paused and not focus-suppressed, and it
            // must be either not capturing or asked to stop.
            if (cameraParams != null && ocrCameraView.camera != null && !ocrCameraView.touchActive && !ocrCameraView.paused && !ocrCameraView.focusSuppressed && (!ocrCameraView.capturing || ocrCameraView.captureStopRequested)) {
                Camera.Size previewSize = cameraParams.getPreviewSize();
                int width = previewSize.width;
                if (width > 0) {
                    int height = previewSize.height;
                    if (height > 0) {
                        CardHandle settingsA = ocrCameraView.cardHandle;
                        // Focus box size in preview units, passed to jp.
                        double d = ocrCameraView.focusWidth * ocrCameraView.previewScaleX;
                        double d2 = ocrCameraView.focusHeight * ocrCameraView.previewScaleY;
                        plecoocrJNI.jp(CardHandle.getCPtr(settingsA), d, d2);
                        int orientation = ocrCameraView.displayOrientation;
                        // Display orientation 90 maps to 1, 180 to 4, 270 to 2, and anything else,
                        // 0 included, to 3.
                        int i = orientation == 90 ? 1 : orientation == 180 ? 4 : orientation == 270 ? 2 : 3;
                        // Offset of the focus centre from mid-height, scaled: focusCenterY 0.6
                        // with previewScaleY 2 gives 0.2.
                        double d3 = (ocrCameraView.focusCenterY - 0.5d) * ocrCameraView.previewScaleY;
                        CardHandle settingsA2 = ocrCameraView.cardHandle;
                        plecoocrJNI.js(CardHandle.getCPtr(settingsA2), 1.0d, i, height, width, d3);
                        System.currentTimeMillis();
                        CardHandle settingsA3 = ocrCameraView.cardHandle;
                        CardHandle settingsB = ocrCameraView.categoryHandle;
                        int i2 = previewSize.width;
                        int i3 = previewSize.height;
                        // The arguments are the two handle pointers, the frame, width, height and
                        // width again.
                        long[] results = plecoocrJNI.Qat(CardHandle.getCPtr(settingsA3), CardHandle.getCPtr(settingsB), bArr, i2, i3, i2);
                        Object[] objArr;
                        // Fewer than four longs count as no result. Slot 0 holds the flags, slots
                        // 1 and 2 hold native pointers wrapped below, and slot 3 is passed on as
                        // is.
                        if (results != null && results.length >= 4) {
                            Long flags = results[0];
                            long ocrPointer = results[1];
                            NativeOcrHandle nativeOcrHandle;
                            // A zero pointer becomes null, and a non-zero one is wrapped in a
                            // handle marked as owned.
                            if (ocrPointer == 0L) {
                                nativeOcrHandle = null;
                            } else {
                                nativeOcrHandle = new NativeOcrHandle();
                                nativeOcrHandle.owned = true;
                                nativeOcrHandle.nativeHandle = ocrPointer;
                            }
                            long resultPointer = results[2];
                            ResultHandle resultHandle;
                            if (resultPointer == 0L) {
                                resultHandle = null;
                            } else {
                                resultHandle = new ResultHandle();
                                resultHandle.nativeHandle = resultPointer;
                            }
                            objArr = new Object[]{flags, nativeOcrHandle, resultHandle, results[3]};
                        } else {
                            objArr = null;
                        }
                        // A null or short result array returns null without handing the frame
                        // back, unlike the branches below.
                        if (objArr == null) {
                            return null;
                        }
                        // onPostExecute receives the frame in slot 0 and the parsed results in
                        // slot 1.
                        return new Object[]{bArr, objArr};
                    }
                }
                ocrCameraView.sendFrameForOcr(bArr);
                return null;
            }
            ocrCameraView.sendFrameForOcr(bArr);
            return null;
        }
        ocrCameraView.sendFrameForOcr(bArr);
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        Object[] objArr = (Object[]) result;
        OcrCameraView ocrCameraView = this.host;
        ocrCameraView.processingFrame = false;
        if (objArr != null) {
            Object[] objArr2 = (Object[]) objArr[1];
            boolean z = false;
            // Flag bit 0 or a focus change starts a dictionary task with the frame and results,
            // unless one is already queued. z records that the task now holds them.
            if ((ocrCameraView.focusChanged || (((Long) objArr2[0]).longValue() & 1L) != 0L) && !ocrCameraView.frameQueued) {
                z = true;
                ocrCameraView.frameQueued = true;
                ocrCameraView.focusChanged = false;
                new DictionaryOperationTask(ocrCameraView, (byte) 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[][]{objArr});
            }
            // Flag bit 1 clears the shown results. Otherwise, pending previousResults are shown
            // once with the new handle. Failing both, the overlay and highlight are refreshed.
            if ((((Long) objArr2[0]).longValue() & 2L) != 0L) {
                ocrCameraView.showOcrResults(null, null);
            } else if (ocrCameraView.previousResults != null) {
                ocrCameraView.showOcrResults(ocrCameraView.previousResults, (NativeOcrHandle) objArr2[1]);
                ocrCameraView.previousResults = null;
            } else {
                NativeOcrHandle nativeOcrHandle = (NativeOcrHandle) objArr2[1];
                ocrCameraView.overlayView.updateTransform(nativeOcrHandle, this.rotation);
                int index = ocrCameraView.getHeadwordOffset(ocrCameraView.lastResults, nativeOcrHandle);
                if (index != ocrCameraView.highlightStart) {
                    ocrCameraView.highlightStart = index;
                    String rawText = ocrCameraView.ocrText;
                    int length;
                    // index is clamped to the OCR text length before the prefix goes through
                    // replaceAll, and the prefix's resulting length becomes the display index.
                    // With index 5 on a 3-character ocrText, the prefix is the whole text and
                    // start falls back to 0.
                    if (index > 0) {
                        length = rawText.substring(0, index > rawText.length() ? rawText.length() : index)
                                .replaceAll("", "").length();
                    } else {
                        length = index;
                    }
                    int start = index < 0 || index >= ocrCameraView.ocrText.length() ? 0 : index;
                    int displayIndex = length < 0 || length >= ocrCameraView.recognizedText.length() ? 0 : length;
                    ocrCameraView.selectOcrText(ocrCameraView.recognizedText, start, displayIndex, true);
                }
                ocrCameraView.overlayView.requestDraw();
            }
            // Without a dictionary task, the result pointer (0 when absent) goes to lo and
            // sendFrameForOcr gets the frame back.
            if (!z) {
                ResultHandle resultHandle = (ResultHandle) objArr2[2];
                plecoocrJNI.lo(resultHandle != null ? resultHandle.nativeHandle : 0L);
                ocrCameraView.sendFrameForOcr((byte[]) objArr[0]);
            }
            if (ocrCameraView.capturing) {
                ocrCameraView.captureStopRequested = false;
            }
        }
    }

    @Override
    public final void onPreExecute() {
        OcrCameraView ocrCameraView = this.host;
        ocrCameraView.processingFrame = true;
        ocrCameraView.getContext().getExternalFilesDir(null);
        // The WindowManager comes from the view's own host.
        WindowManager windowManager = ocrCameraView.host.getWindowManager2();
        if (windowManager != null) {
            Display defaultDisplay = windowManager.getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            this.screenWidth = point.x;
            this.screenHeight = point.y;
        }
    }
}
