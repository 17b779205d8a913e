package unnamed;

/** Stands in for the helper TouchImageView's zoom animation (ZoomAnimation) calls: a value part way between two. */
public final class LerpMath {
    /** start + fraction * (end - from). */
    public static float blend(float end, float from, float fraction, float start) {
        return start + fraction * (end - from);
    }
}
