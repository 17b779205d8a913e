/*
 * Supplies recognizers to a MapBackedStore. createValue casts the key to RecognizerKey, so any
 * other key type throws ClassCastException. Each call builds a new DigitalInkRecognizerJni with
 * the config and model source fixed at construction.
 */
package unnamed;

import com.google.mlkit.vision.digitalink.recognition.internal.DigitalInkRecognizerJni;

public final class DigitalInkRecognizerFactory extends MapBackedStore {
    public final RecognizerConfig config;
    public final ModelSource modelSource;

    public DigitalInkRecognizerFactory(RecognizerConfig config, ModelSource modelSource) {
        super((byte) 1);
        this.config = config;
        this.modelSource = modelSource;
    }

    @Override
    public final Object createValue(Object key) {
        return new DigitalInkRecognizerJni(
                (RecognizerKey) key, config, modelSource);
    }
}
