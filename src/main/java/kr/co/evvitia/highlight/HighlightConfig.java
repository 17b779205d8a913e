/*
 * Static highlight settings plus the word timing table vWords. UpdateWordInfo fills the table from
 * a pipe-delimited string and raises wordInfoFlag, HighlightThread reads entries by index and
 * records its position in curHighlightWordIdx, and resetWordInfoTable returns everything to zero.
 */
package kr.co.evvitia.highlight;

import android.util.Log;

import java.util.Vector;

public class HighlightConfig {
	public static boolean HighlightOn = true;
	private static int cpuSleepFactor = 10; // the longer, the lower cpu consumption

	private static boolean highlightThreadRun = false;

	public static int curHighlightWordIdx = 0;

	/**
	 * Initial capacity 180, grown by 64 at a time; Vector's methods are synchronized.
	 */
	public static Vector<WordInfo> vWords = new Vector<WordInfo>(180, 64);
	public static int totalWordInfoLength = 0;
	public static int MaxWordInfo = 0;
	private static boolean wordInfoFlag = false; //UpdateWordInfo
	public static String highlightMessage;
	
	public static int getCpuSleepFactor() {
		return cpuSleepFactor;
	}

	public static void setCpuSleepFactor(int cpu) {
		cpuSleepFactor = cpu;
	}

	public static void setHighlightThreadRun(boolean bIsRun) {
		highlightThreadRun = bIsRun;
	}

	public static boolean getHighlightThreadRun() {
		return highlightThreadRun;
	}

	/**
	 * Can exceed MaxWordInfo, since clear in resetWordInfoTable is the only removal and a shorter
	 * update leaves old entries in place.
	 */
	public static int getNoFilledWordInfo() {
		return (vWords.size());
	}

	public static void resetWordInfoTable() {
		vWords.clear();
		totalWordInfoLength = 0;
		curHighlightWordIdx = 0;
		MaxWordInfo = 0;
		setWordInfoFlag(false);
	}

	public static WordInfo getWordInfo(int idx) {
		return vWords.get(idx);
	}

	public static void setWordInfoElement(int wordStart, int wordEnd,
			int wordSize, int wordIdx) {
			vWords.get(wordIdx).setWordData(wordStart, wordEnd, wordSize);
	}

	public static int getTotalWordInfoLength() {
		return totalWordInfoLength;
	}

	public static void UpdateWordInfo(String strWordInfo) {
		try {
			// Layout is max|valid|start|end|size|..., e.g. "2|2|0|5|800|6|9|1200" yields entries
			// (0,5,800) and (6,9,1200).
			String[] wordInfo = strWordInfo.split("\\|");
			
			int MaxWordNo = Integer.parseInt(wordInfo[0]);
			int noValidWord = Integer.parseInt(wordInfo[1]);
			
			MaxWordInfo = MaxWordNo;
			
			Log.v("inVector", "Max: " + MaxWordNo + " / Valid: "+noValidWord);
			
			// Only logs; the loop runs to MaxWordNo, so a short array throws out of range after
			// the earlier entries are already written.
			if(wordInfo.length < noValidWord*3 + 2){
				Log.e("inVector","WARNING!! wordInfo.size() != noValidWord * 3 + 2");
			}
			for (int i = 0; i < MaxWordNo; i++) {
				int idx = i;
				int wordStart = Integer.parseInt(wordInfo[idx * 3 + 2]);
				int wordEnd = Integer.parseInt(wordInfo[idx * 3 + 3]);
				int wordSize = Integer.parseInt(wordInfo[idx * 3 + 4]);

				// Entries already in the table are overwritten in place by index. The table grows
				// only for indices it does not yet hold.
				if (vWords.size() <= idx) {
					vWords.add(new WordInfo(wordStart, wordEnd, wordSize));
				} else {
					vWords.get(idx).setWordData(wordStart, wordEnd, wordSize);
				}
			}

			// Reached only when every entry parsed, though MaxWordInfo is already updated if
			// parsing fails.
			setWordInfoFlag(true);
		} catch (Exception e) {
			Log.e("inVector", "Error in updating vWords: " + e.toString());
		}
	}

	public static boolean isWordInfoFlag() {
		return wordInfoFlag;
	}

	public static void setWordInfoFlag(boolean flag) {
		wordInfoFlag = flag;
	}
}
