package unnamed;

import com.google.mlkit.vision.text.internal.zzn;

import java.util.concurrent.Executor;

public abstract class TextRecognizerFactory {

    public static zzn createTextRecognizer(RecognizerOptions textRecognizerOptions) {
        RecognizerComponents components = (RecognizerComponents) ComponentRegistry.getInstance().get(RecognizerComponents.class);
        MapBackedStore store = components.store;
        RecognitionTask task = (RecognitionTask) store.getOrCreate(textRecognizerOptions);
        return new zzn(task, (Executor) components.executorHolder.provider.get(), ClientLoggers.forName(textRecognizerOptions.getName()), textRecognizerOptions);
    }
}
