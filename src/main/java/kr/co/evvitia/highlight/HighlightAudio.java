/*
 * Global static state shared between the player and the highlight thread: the current AudioTrack,
 * write and pause flags, the forced-stop flag, and a TTS-active switch that HighlightThread waits
 * on before highlighting.
 */
package kr.co.evvitia.highlight;

import android.media.AudioTrack;

public class HighlightAudio {
	final static int AUDIOTRACK_BUFFER_FACTOR = 1;
	// write
	public static AudioTrack audioTrack = null;
	public static int iTotalWrittenSize = 0;
	public static boolean pauseTTB = false;
	public static boolean pauseWrite = false;
	public static boolean isPaused = false;
	// play
	public static boolean isWrited = false;
	public static boolean bForcedStop = false;	
	public static int iAudioTrackMode = 0;
	// sync value
	public static boolean lastPause = false;
	public static void setTTSActive(boolean bActive) {
		bTTSActive = bActive;
	}
	public static boolean getTTSActive() {
		return bTTSActive;
	}
	static boolean bTTSActive = false;
}
