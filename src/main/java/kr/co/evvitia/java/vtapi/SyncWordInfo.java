/*
 * Holds one synthesized word: its start and end positions in the text, its length in audio
 * samples, the word itself and its phones. Every field has a setter, so the values can be changed
 * after construction.
 */
package kr.co.evvitia.java.vtapi;

import java.util.List;

/**
 * A word of the synthesized text: its span in the text and its length in audio samples.
 */
public class SyncWordInfo {
	private int startPosInText;
	private int endPosInText;
	private int length;
	private String word;
	/**
	 * The constructor sets only the span and the length, so word and phoneList stay null until
	 * their setters are called.
	 */
	private List<SyncPhoneInfo> phoneList;

	public SyncWordInfo(int startPosInText, int endPosInText, int length) {
		this.startPosInText = startPosInText;
		this.endPosInText = endPosInText;
		this.length = length;
	}

	public int getStartPosInText() { return startPosInText; }
	public void setStartPosInText(int startPosInText) { this.startPosInText = startPosInText; }
	public int getEndPosInText() { return endPosInText; }
	public void setEndPosInText(int endPosInText) { this.endPosInText = endPosInText; }
	public int getLength() { return length; }
	public void setLength(int length) { this.length = length; }
	public String getWord() { return word; }
	public void setWord(String word) { this.word = word; }
	public List<SyncPhoneInfo> getPhoneList() { return phoneList; }
	public void setPhoneList(List<SyncPhoneInfo> phoneList) { this.phoneList = phoneList; }
}
