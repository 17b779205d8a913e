/*
 * Blocking wrapper around an ML Kit text recognizer held in a static field: recognizeText wraps
 * the bitmap as an image, submits it and waits for the result. It returns null when no recognizer
 * is set, or when the wait fails or is interrupted.
 */
package com.belraren.chinesesystem;

import android.graphics.Bitmap;

import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.internal.zzn;

import java.util.concurrent.ExecutionException;

import unnamed.LifecycleCloseable;
import unnamed.TaskWaiter;
import unnamed.VisionImage;

public class TextRecognizerHolder {
    /**
     * Until this is set, every call returns null; the cast below requires it to be the ML Kit
     * recognizer implementation.
     */
    public static LifecycleCloseable recognizer;

    public static Text recognizeText(Bitmap bmp) {
        if (recognizer == null) {
            return null;
        }
        VisionImage image = VisionImage.fromBitmap(bmp);
        try {
            // Blocks until the recognition task completes
            return (Text) TaskWaiter.await(((zzn) recognizer).process(image));
        } catch (ExecutionException | InterruptedException unused) {
            return null;
        }
    }
}
