package unnamed;

/** A run of text that speech can highlight; count is its number among the runs of an entry. */
public abstract class SpeechLinkSpan {
	public final int count;

	public SpeechLinkSpan(int count) {
		this.count = count;
	}
}
