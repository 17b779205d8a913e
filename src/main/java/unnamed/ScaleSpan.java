package unnamed;

/** The summed relative size of the spacing trimmed off a block's end (-1 after a divider). */
public final class ScaleSpan {
	public final float scale;

	public ScaleSpan(float scale) {
		this.scale = scale;
	}
}
