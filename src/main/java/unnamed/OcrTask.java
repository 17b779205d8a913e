/*
 * Runs one text-recognition pass for either an overlay view or a popup layout, depending on which
 * constructor built the task. Each constructor snapshots the owner's view size, image dimensions
 * and a copy of its bounds. The overlay branch gives a bitmap to the native OCR engine, sometimes
 * under the application's state lock, and posts the wrapped result through the owner's UI handler.
 * The popup branch builds a flag word and then does one of two things. It either runs native
 * recognition on frame bytes and sends the arrays in a Message, or passes a cropped bitmap to a
 * text recognizer.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.plecoengine.ocr.plecoocrJNI;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class OcrTask implements Runnable {

    // 0: overlay view recognition, 1: live scan recognition
    public final byte taskKind;

    public final FrameLayout owner;
    public final float viewWidth;
    public final float viewHeight;
    public int offsetX;
    public int offsetY;
    public final Rect bounds;

    public OcrTask(OcrOverlayView overlayView) {
        this.taskKind = 0;
        this.owner = overlayView;
        this.viewWidth = overlayView.previewView.getWidth();
        this.viewHeight = overlayView.previewView.getHeight();
        // offsetX and offsetY start as the owner's image width and height; they serve as scale
        // targets and may be negated later, so they are not final.
        this.offsetX = overlayView.imageWidth;
        this.offsetY = overlayView.imageHeight;
        // A copy is taken because run shrinks right and bottom by one, which must not change the
        // owner's rectangle.
        this.bounds = new Rect(overlayView.bounds);
    }

    public OcrTask(OcrPopupLayout ocrListener) {
        this.taskKind = 1;
        this.owner = ocrListener;
        this.viewWidth = ocrListener.anchorView.getWidth();
        this.viewHeight = ocrListener.anchorView.getHeight();
        this.offsetX = ocrListener.maxWidth;
        this.offsetY = ocrListener.maxHeight;
        this.bounds = new Rect(ocrListener.bounds);
    }

    @Override
    public final void run() {
        switch (this.taskKind) {
            case 0:
                try {
                    // A zero-sized view means nothing is laid out yet, so the run ends with no
                    // result posted.
                    if (this.viewWidth == 0.0F || this.viewHeight == 0.0F)
                        break;


                    if (!((OcrOverlayView) owner).quickMode) {
                        --this.bounds.right;
                        --this.bounds.bottom;
                    }

                    Bitmap ocrBitmap = ((OcrOverlayView) owner).sourceBitmap;
                    if (((OcrOverlayView) owner).getResources().getDisplayMetrics().density > 2.0F) {
                        // On screens denser than 2.0 the bitmap is scaled to half the image size;
                        // for example 1280 by 720 becomes 640 by 360.
                        ocrBitmap = Bitmap.createScaledBitmap(ocrBitmap, this.offsetX / 2, this.offsetY / 2, false);
                    }

                    if (ocrBitmap != null) {
                        // Negating the offsets leaves the mirrored state visible to the runnable
                        // posted with this task.
                        if (((OcrOverlayView) owner).mirrored) {
                            this.offsetX *= -1;
                            this.offsetY *= -1;
                        }

                        long results;
                        OcrRawResults rawOcrResult;
                        BelrarenDroid application = (BelrarenDroid) ((OcrOverlayView) owner).getContext().getApplicationContext();
                        // Whether the lock was taken is captured here, because useEngineBridge can
                        // be cleared below and every unlock must match this lock.
                        boolean isInForeground = ((OcrOverlayView) owner).useEngineBridge;
                        if (isInForeground) {
                            application.stateLock.lock();
                        }

                        try {
                            long bridge = 0L;
                            // If the bridge is wanted but awaitLastSyncTime yields 0, the bridge
                            // is switched off for later tasks and bridge stays 0, which lets quick
                            // mode take the simpler path.
                            if (((OcrOverlayView) owner).useEngineBridge && (bridge = application.awaitLastSyncTime()) == 0L) {
                                ((OcrOverlayView) owner).useEngineBridge = false;
                            }

                            long handle;
                            // Quick mode without a bridge posts a TaskRunnable with code 11; every
                            // other case posts a SequentialExecutorWorker with code 10, and both
                            // get null when the native call returns 0.
                            if (((OcrOverlayView) owner).quickMode && bridge == 0L) {
                                results = plecoocrJNI.Qazz(ocrBitmap);
                                rawOcrResult = results != 0 ? new OcrRawResults(results) : null;
                                ((OcrOverlayView) owner).uiHandler.post(new TaskRunnable(this, rawOcrResult, (byte) 11, false));
                            } else {
                                OcrParams options = new OcrParams();
                                plecoocrJNI.kg(options.swigCPtr, options, true);
                                plecoocrJNI.kk(options.swigCPtr, options, true);
                                byte[] bitmapBytes = plecoengineJNI.Af(ocrBitmap);
                                // This early return releases the lock itself, since it skips the
                                // unlock after the try.
                                if (bitmapBytes == null) {
                                    if (isInForeground) {
                                        application.stateLock.unlock();
                                    }
                                    return;
                                }

                                handle = plecoocrJNI.Qa(bitmapBytes, ocrBitmap.getWidth(), ocrBitmap.getHeight(), options.swigCPtr, bridge);
                                rawOcrResult = handle != 0 ? new OcrRawResults(handle) : null;
                                ((OcrOverlayView) owner).uiHandler.post(new SequentialExecutorWorker(this, rawOcrResult, (byte) 10, false));
                            }
                        } catch (Throwable throwable) {
                            // On failure the lock is released before rethrowing; the outer catch
                            // then prints the stack trace and ends the branch.
                            if (isInForeground) {
                                application.stateLock.unlock();
                            }

                            throw throwable;
                        }

                        if (isInForeground) {
                            application.stateLock.unlock();
                        }
                    }
                    break;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    break;
                }

            default:
                OcrPopupLayout listener = (OcrPopupLayout) owner;
                Rect cropRect = bounds;
                try {
                    if (viewWidth != 0 && viewHeight != 0) {
                        // Shrinks the copied crop rectangle by one pixel on the right and bottom
                        // before either recognition path uses it.
                        --cropRect.right;
                        --cropRect.bottom;
                        if (listener.demoMode) {
                            offsetX *= -1;
                            offsetY *= -1;
                        }
                        // Build the recognition option flags.
                        int flags = 0;
                        // Bit 0x40 depends on engine value 720. 0x400 is added only when auto
                        // start is on, 0x40 is set and engine value 726 is 0.
                        if (BelrarenEngineApi.getEngineLongValue(listener.dictionary, 720) > 0) {
                            flags |= 0x40;
                        }
                        if (listener.autoStart) {
                            if ((flags & 0x40) != 0 && BelrarenEngineApi.getEngineLongValue(listener.dictionary, 726) == 0) {
                                flags |= 0x400;
                            }
                        }
                        flags |= 0x20;
                        if (listener.lightChanged) {
                            // 0x20 is already set, so this adds 0x02 and, when inverted, 0x01.
                            flags = flags | 0x22 | (listener.inverted ? 1 : 0);
                        }
                        if (listener.orientChanged) {
                            flags |= listener.vertical ? 0xC : 0x8;
                        }
                        if (!listener.autoStart && listener.fullScan) {
                            flags |= 0x100;
                        }
                        flags |= 0x100000;

                        DisplayMetrics metrics = listener.getResources().getDisplayMetrics();
                        // Worked case: with every optional condition false and density 3.0, flags
                        // ends as 0x20 | 0x100000 | 0x1000 = 0x101020.
                        if (metrics.density > 2) {
                            flags |= 0x1000;
                        }

                        OcrResultsHandle result;
                        // A non-null native listener takes priority over the text recognizer; if
                        // neither is set, nothing is delivered.
                        if (listener.listener != null) {
                            int[] segments;


                            OcrRectStruct rect = new OcrRectStruct();
                            plecoocrJNI.a(rect.swigCPtr, rect, cropRect.left);
                            plecoocrJNI.c(rect.swigCPtr, rect, cropRect.top);
                            plecoocrJNI.e(rect.swigCPtr, rect, cropRect.right);
                            plecoocrJNI.g(rect.swigCPtr, rect, cropRect.bottom);
                            result = OcrEngine.recognize(listener.listener, listener.frameBytes, offsetX, offsetY, rect, 0, flags, null, null);
                            // A null result becomes a handle of 0 for both array reads.
                            long resultHandle = result == null ? 0 : result.swigCPtr;
                            segments = plecoocrJNI.Cl(resultHandle);
                            resultHandle = result == null ? 0 : result.swigCPtr;
                            char[] charSegments = plecoocrJNI.Cm(resultHandle);
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putIntArray("results", segments);
                            bundle.putCharArray("alternates", charSegments);
                            msg.what = 1299;
                            msg.setData(bundle);
                            if (result != null) {
                                // Both arrays are read from result before ez is called on it, and
                                // the message with what 1299 is sent only after that call.
                                plecoocrJNI.ez(result.swigCPtr, result);
                            }
                            listener.handler.sendMessage(msg);
                        } else if (listener.textRecognizer != null) {
                            Bitmap bitmap;

                            // The crop uses the same shrunk rectangle; a rectangle outside the
                            // cached bitmap makes createBitmap throw, and the catch below swallows
                            // that.
                            bitmap = Bitmap.createBitmap(listener.cachedBitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());

                            if (metrics.density > 2) {
                                bitmap = Bitmap.createScaledBitmap(bitmap, cropRect.width() / 2, cropRect.height() / 2, false);
                            }

                            VisionImage inputImage = VisionImage.fromBitmap(bitmap);
                            PendingTask pendingResult = listener.textRecognizer.process(inputImage);

                            // The listener gets this task and the display metrics and runs on
                            // MainExecutors.MAIN only when processing succeeds; failures get no
                            // listener here.
                            OcrResultListener listener2 = new OcrResultListener(this, metrics, (byte) 17, false);

                            pendingResult.addSuccessListener(MainExecutors.MAIN, listener2);


                        }
                    }
                    break;
                } catch (Throwable ignored) {
                }
                // Reached only after an exception in the popup branch, which is discarded without
                // logging.
                return;
        }
    }
}
