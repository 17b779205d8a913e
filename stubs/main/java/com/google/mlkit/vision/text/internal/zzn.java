package com.google.mlkit.vision.text.internal;

import android.graphics.Bitmap;

import com.google.android.gms.common.Feature;
import com.google.mlkit.vision.text.Text;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.LifecycleCloseable;
import unnamed.PendingTask;
import unnamed.RecognizerOptions;
import unnamed.VisionImage;

/**
 * Stand-in for ML Kit's on-device text recogniser (the client TextRecognition hands out; ML Kit is served by no
 * registry here). process() runs the text model on the recogniser's own worker thread and returns the pending result.
 * As in ML Kit the model is native code: detect() is its entry, answered under Robolectric by the shadow
 * stubs.ocr.ShadowTextRecognizer from the same glyph recogniser as the OCR library's stand-in.
 */
public class zzn implements LifecycleCloseable {
    private final RecognizerOptions options;
    private ExecutorService worker;
    private boolean closed;

    public zzn(RecognizerOptions options) {
        this.options = options;
    }

    public synchronized PendingTask process(VisionImage image) {
        if (closed) {
            PendingTask failed = new PendingTask(() -> {
                throw new IllegalStateException("The text recognizer is closed");
            });
            failed.run();
            return failed;
        }
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor(work -> {
                Thread thread = new Thread(work, "text-recognizer");
                thread.setDaemon(true);
                return thread;
            });
        }
        PendingTask task = new PendingTask(() -> detect(image.bitmap));
        worker.execute(task);
        return task;
    }

    /** The text model: the text in the picture, as blocks of lines of elements (one element a character). */
    static native Text detect(Bitmap bitmap);

    @Override
    public synchronized void close() {
        closed = true;
        if (worker != null) {
            worker.shutdown();
            worker = null;
        }
    }

    @Override
    public Feature[] getFeatures() {
        return new Feature[0];
    }
}
