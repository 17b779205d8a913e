package kr.co.evvitia.java.vtapi;

/**
 * A phone of a synthesized word and its length in audio samples.
 */
public class SyncPhoneInfo {
	private int index;
	private final int length;

	public SyncPhoneInfo(int index, int length) {
		this.index = index;
		this.length = length;
	}

	public int getIndex() { return index; }
	public void setIndex(int index) { this.index = index; }
	public int getLength() { return length; }
}
