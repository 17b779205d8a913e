/*
 * Builds a new zzn from the given options on every call, with nothing cached or shared.
 */
package unnamed;

import com.google.mlkit.vision.text.internal.zzn;

import java.util.concurrent.Executor;

public abstract class TextRecognizerFactory {

    public static zzn createTextRecognizer(RecognizerOptions textRecognizerOptions) {
        return new zzn(textRecognizerOptions);
    }
}
