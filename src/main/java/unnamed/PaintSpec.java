package unnamed;

/** One entry of BelrarenDroid's label bitmap cache: the label text, its flags and its bitmap. */
public final class PaintSpec {
	public Object text;
	public int flags;
	public Object bitmap;
}
