/*
 * Runs one highlight pass over the word table in step with audio playback. For each word it waits
 * until TTS is active and word data exists, posts message 5 with the word's start and end to the
 * Handler, and adds the word size to a running end position. It then sleeps until the AudioTrack
 * head reaches that position. Pause, resume and stop flip the volatile flags, and on exit the
 * thread resets the shared index and clears the word table.
 */
package kr.co.evvitia.highlight;

import android.os.Handler;
import android.util.Log;

import kr.co.evvitia.common.VTPlayback;

public class HighlightThread extends Thread {

	int wordIdx = 0;

	int startPos = 0;
	int endPos = 0;
	int validIndex = 0;

	int getHeadPosition = 0;

	/**
	 * Volatile so writes from threadPause, threadResume and btnStop on other threads are seen by
	 * run.
	 */
	volatile boolean isPlay = true;
	volatile boolean whileFlag = true;

	private Handler mHandler;

	public HighlightThread(Object obj) {
		mHandler = (Handler) obj;
		startPos = 0;
		validIndex = 0;
		endPos = 0;
		isPlay = true;
		HighlightConfig.curHighlightWordIdx = 0;
		wordIdx = 0;
		whileFlag = true;
	}

	@Override
	public void run() {
		WordInfo wInfo = null;

		// Running sum of word sizes compared with the playback head, e.g. sizes 800 then 1200 make
		// the second word wait until the head reaches 2000.
		long endTimeForPlay = 0;
		// Start of the last highlighted word; a word starting earlier is skipped without adding
		// its size.
		int preStart = 0;

		while (whileFlag && VTPlayback.requestAction != VTPlayback.REQUEST_STOP) {
			if (!isPlay) {
				continue;
			}
			try {
				// Play start
				while (!HighlightAudio.getTTSActive() && whileFlag
						&& VTPlayback.requestAction != VTPlayback.REQUEST_STOP) {
					Thread.currentThread().sleep(
							HighlightConfig.getCpuSleepFactor());
				}
				if (!whileFlag || VTPlayback.requestAction == VTPlayback.REQUEST_STOP) {
					break;
				}
				if (HighlightConfig.getHighlightThreadRun() == false) {
					HighlightConfig.setHighlightThreadRun(true);
				}
				// wait to be ready to highlight_on

				while (HighlightConfig.MaxWordInfo == 0
						&& VTPlayback.requestAction != VTPlayback.REQUEST_STOP) {
					Thread.currentThread().sleep(
							HighlightConfig.getCpuSleepFactor());
				}

				if (HighlightConfig.getNoFilledWordInfo() > 0) {
					while (HighlightConfig.MaxWordInfo == 0) {
						Thread.currentThread().sleep(
								HighlightConfig.getCpuSleepFactor());
					}

					// Falls back to word 0 when the index lies outside MaxWordInfo.
					if(!(wordIdx >= 0 && wordIdx < HighlightConfig.MaxWordInfo)){
						wordIdx = 0;
					}
					
					if (VTPlayback.requestAction != VTPlayback.REQUEST_STOP) {
						wInfo = HighlightConfig.getWordInfo(wordIdx);
					}
				}

				while (!HighlightConfig.isWordInfoFlag() && !HighlightAudio.isWrited
						&& VTPlayback.requestAction != VTPlayback.REQUEST_STOP) {
					Thread.currentThread().sleep(
							HighlightConfig.getCpuSleepFactor());
				}

				// Ends the pass once the index is past the last stored entry.
				if(wordIdx>HighlightConfig.getNoFilledWordInfo()-1){
					Log.v("highlight","Hilight Stop---> getNoFilledWordInfo  " );
					 break;
				}
				if (!whileFlag) {
					break;
				}
			} catch (Exception e) {
				Log.e("highlight","error : "+e.toString());
			}

			// Highlight the word unless its start lies before the previous one
			try {
				if (wInfo.getWordSize() > 0 && preStart <= wInfo.getWordStart()) {
					HighlightConfig.curHighlightWordIdx = wordIdx;
					mHandler.obtainMessage(5, wInfo.getWordStart(),
							wInfo.getWordEnd(), mHandler)
							.sendToTarget();
					endTimeForPlay += wInfo.getWordSize();
					preStart = wInfo.getWordStart();
					HighlightConfig.totalWordInfoLength = (int) endTimeForPlay;
				}
			} catch (Exception e) {
				Log.e("highlight", "getWordSize error : " + e.toString());
			}

			// Wait until playback reaches the end of the highlighted words
			try {
				while (HighlightAudio.audioTrack == null
						&& !HighlightAudio.isWrited
						&& VTPlayback.requestAction != VTPlayback.REQUEST_STOP) {
					Thread.currentThread().sleep(
							HighlightConfig.getCpuSleepFactor());
				}
				// Polls the head position each sleep interval until it reaches endTimeForPlay or a
				// stop is requested.
				do {
					Thread.currentThread().sleep(
							HighlightConfig.getCpuSleepFactor());
					getHeadPosition = HighlightAudio.audioTrack
							.getPlaybackHeadPosition();
					if (getHeadPosition >= endTimeForPlay) {
						break;
					}
				} while (VTPlayback.requestAction != VTPlayback.REQUEST_STOP);
			} catch (Exception e) {
				Log.e("highlight", e.toString());
			}

			// Advances even when the word was skipped or an exception was logged.
			wordIdx++;
		}
		
		Log.v("highlight", "Hilight Stop");
		whileFlag = false;
		isPlay = false;
		wordIdx = 0;
		HighlightConfig.curHighlightWordIdx = 0;

		// Clearing the table also sets MaxWordInfo to 0, so a new thread waits for fresh word
		// data.
		HighlightConfig.setHighlightThreadRun(false);
		HighlightConfig.resetWordInfoTable();
	}

	public void threadPause() {
		isPlay = false;
	}

	public void threadResume() {
		isPlay = true;
	}

	public void btnStop() {
		isPlay = false;
		whileFlag = false;
	}

	public void threadInit() {
		wordIdx = 0;
		isPlay = true;
		whileFlag = true;

	}
}
