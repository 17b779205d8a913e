/*
 * Maps integer events onto one HighlightThread's lifecycle: event 1 waits for a highlight message
 * and then creates and starts a thread that uses arg3 as its Handler. Events 2 and 4 pause and
 * resume it, with bInPlaying tracking which state it is in. Event 3 stops the thread only when a
 * forced stop was flagged.
 */
package kr.co.evvitia.highlight;

import android.util.Log;

import kr.co.evvitia.common.CallbackInterface;
import kr.co.evvitia.common.VTPlayback;

public class HighlightCallback implements CallbackInterface {
	HighlightThread hThread;
	boolean bInPlaying = false;

	public HighlightCallback() {
		super();
	}

	public void invokeEvent(int eventType, int arg1, Object arg3) {
		switch (eventType) {
		case 1: // play
			try {
				if (HighlightConfig.HighlightOn) {
					try {
						// Polls until a message is set or a stop is requested; after a stop
						// request the thread is still created, with no message set.
						while (HighlightConfig.highlightMessage == null
								&& VTPlayback.requestAction != VTPlayback.REQUEST_STOP) {
							Thread.currentThread().sleep(
									HighlightConfig.getCpuSleepFactor());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					hThread = new HighlightThread(arg3);

					hThread.threadInit();

					hThread.start();
					bInPlaying = true;
				}
			} catch (Exception e) {
				Log.v("highlight","CallBack_Message_Play: " + e.toString());
			}
			break;
		case 2: // pause
			if (bInPlaying) {
				hThread.threadPause();
				bInPlaying = false;
			}
			break;
		case 3: // stop
			if (hThread != null && HighlightAudio.bForcedStop) {
				hThread.btnStop();
			}
			break;
		case 4: // resume
			if (!bInPlaying && hThread != null) {
				hThread.threadResume();
				bInPlaying = true;
			}
			break;
		default:
			break;
		}
	}
}
