package unnamed;

/** An English speech run. */
public final class IndexedSpan extends SpeechLinkSpan {
	public IndexedSpan(int count) {
		super(count);
	}
}
