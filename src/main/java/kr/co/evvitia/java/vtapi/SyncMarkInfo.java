package kr.co.evvitia.java.vtapi;

/**
 * A mark of SSML text and its position in the text.
 */
public class SyncMarkInfo {
	private final int index;
	private int posInText;

	public SyncMarkInfo(int index, int posInText) {
		this.index = index;
		this.posInText = posInText;
	}

	public int getIndex() { return index; }
	public int getPosInText() { return posInText; }
	public void setPosInText(int posInText) { this.posInText = posInText; }
}
