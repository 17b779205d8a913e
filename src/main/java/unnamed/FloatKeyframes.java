/*
 * Holds two parallel float arrays built from ValuePair entries, taking x from each pair's first
 * value and y from its second.
 */
package unnamed;

public final class FloatKeyframes {
    public final GrowableFloatArray xValues;
    public final GrowableFloatArray yValues;

    static {
        Float zero = 0.0f;
        Float half = 0.5f;
        new FloatKeyframes(new ValuePair(zero, zero), new ValuePair(half, half));
    }

    /**
     * Both arrays are sized to the pair count and validated only after every pair is copied; a
     * non-Number element throws ClassCastException, and zero pairs yield two empty arrays.
     */
    public FloatKeyframes(ValuePair... pairs) {
        this.xValues = new GrowableFloatArray(pairs.length);
        this.yValues = new GrowableFloatArray(pairs.length);
        int i = 0;
        for (int length = pairs.length; i < length; i++) {
            this.xValues.add(((Number) pairs[i].first).floatValue());
            this.yValues.add(((Number) pairs[i].second).floatValue());
        }
        KeyframeValidator.validate(this.xValues);
        KeyframeValidator.validate(this.yValues);
    }
}
