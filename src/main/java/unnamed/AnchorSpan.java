package unnamed;

/** Marks where a named anchor of a document lands in the rendered text. */
public final class AnchorSpan {
	public String anchorName;
}
