/*
 * Value object that wraps a RecognitionModel and equals another instance only when the models are
 * equal; its toString also reports a fixed result count of 10 and a null executor.
 */
package unnamed;

public final class InkRecognizerOptions {
    public final RecognitionModel model;

    public InkRecognizerOptions(final RecognitionModel model) {
        this.model = model;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof InkRecognizerOptions) {
            final InkRecognizerOptions inkRecognizerOptions = (InkRecognizerOptions)o;
            if (model.equals(inkRecognizerOptions.model)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the model hash with fixed constants, so equal models always give equal hashes;
        // model must be non-null here and in equals.
        return ((model.hashCode() ^ 0xF4243) * 1000003 ^ 0xA) * 1000003;
    }

    @Override
    public final String toString() {
        return ErrorFactory.concat("DigitalInkRecognizerOptions{model=", String.valueOf(model), ", maxResultCount=10, executor=null}");
    }
}
