package unnamed;

/** A Chinese speech run. */
public final class NumberedSpan extends SpeechLinkSpan {
	public NumberedSpan(int count) {
		super(count);
	}
}
