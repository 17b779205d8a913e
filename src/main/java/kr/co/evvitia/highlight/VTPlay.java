/*
 * Controls TTS playback. vtPlayTTS sets the shared request to PLAY and starts a VTPlayThread,
 * pause and resume record the head position and pause or restart the shared AudioTrack, and
 * vtStopTTS flushes and stops the track while setting STOP and bForcedStop. VTPlayThreadStop
 * releases the track, clears the word table and buffers, resets the HighlightAudio flags and posts
 * message 3. Each control method posts a numbered message (1 to 4) on the static Handler, which a
 * constructor call must set first.
 */
package kr.co.evvitia.highlight;

import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;

import kr.co.evvitia.VTRequest;
import kr.co.evvitia.common.VTPlayback;

public class VTPlay {
	
	/**
	 * Static and replaced by each constructor, so the static stop method uses the most recently
	 * supplied Handler.
	 */
	private static Handler mHandler;
	
	public VTPlay(Handler handler) {
		mHandler = handler;
	}
	
	/* Stop thread */
	public static void VTPlayThreadStop()
	{
		// Reset data
		HighlightConfig.resetWordInfoTable();

		// Close Audio (a released or never initialized track is not stopped: stop() throws on it)
		if (HighlightAudio.audioTrack != null)
		{
			if (HighlightAudio.audioTrack.getState() == AudioTrack.STATE_INITIALIZED)
			{
				HighlightAudio.audioTrack.flush();
				HighlightAudio.audioTrack.stop();
			}
			HighlightAudio.audioTrack.release();
			HighlightAudio.audioTrack = null;
		}

		// Clear buffer
		VTRequest.textToBufferHighlight(VTPlayback.speakerID, VTPlayback.text, 2);
		
		
		// Reset variable
		HighlightAudio.iTotalWrittenSize = 0;
		HighlightAudio.pauseTTB = false;
		HighlightAudio.pauseWrite = false;
		HighlightAudio.isPaused = false;
		HighlightAudio.isWrited = false;
		HighlightAudio.lastPause = false;

		// Stop thread
		Log.e("VTPlayThread", "VTPlayThreadStop");

		mHandler.obtainMessage(3)
		.sendToTarget();
		
	}

	
	/* prepare VT play */
	VTPlayThread vtPlayThread;

	public void vtPlayTTS()
	{
		HighlightAudio.bForcedStop = false;
		// A play request while already playing only logs, so no second thread starts.
		if (VTPlayback.requestAction == VTPlayback.REQUEST_PLAY)
			Log.v("VTPlay", "Play status is PLAY.");
		else 
		{
				VTPlayback.flag = 0;
				HighlightConfig.HighlightOn = true; // Enable Highlight

				VTPlayback.requestAction = VTPlayback.REQUEST_PLAY;

	            mHandler.obtainMessage(1)
	                    .sendToTarget();
				try
				{
					vtPlayThread = new VTPlayThread(mHandler);
					vtPlayThread.start(); // thread start.
				}
				catch (Exception e)
				{
					Log.e("VTPlay", e.toString());
				}
		}
	}

	public void vtPauseTTS()
	{
		// Skipped when already paused or stopped; otherwise audioTrack and vtPlayThread must
		// already be set.
		if ((VTPlayback.requestAction != VTPlayback.REQUEST_PAUSE)
				&& (VTPlayback.requestAction != VTPlayback.REQUEST_STOP))
		{
		    mHandler.obtainMessage(2)
		            .sendToTarget(); 
			VTPlayback.requestAction = VTPlayback.REQUEST_PAUSE;
			vtPlayThread.pauseHeadPosition = HighlightAudio.audioTrack
					.getPlaybackHeadPosition();
			HighlightAudio.audioTrack.pause();
			vtPlayThread.pauseCntFlag = true;
		}

	}

	public void vtResumeTTS()
	{
		if ((VTPlayback.requestAction != VTPlayback.REQUEST_PLAY)
				&& (VTPlayback.requestAction != VTPlayback.REQUEST_STOP))
		{
		    mHandler.obtainMessage(4)
            .sendToTarget();
			VTPlayback.requestAction = VTPlayback.REQUEST_PLAY;

			// play status change
			try
			{
				// When lastPause is set, 60000 zero bytes are written to the track before play
				// restarts.
				if (HighlightAudio.lastPause)
				{
					byte[] tempBuf = new byte[60000 * 1];
					HighlightAudio.audioTrack.write(tempBuf, 0, tempBuf.length);
				}
				HighlightAudio.audioTrack.play();
			}
			catch (Exception e)
			{
				Log.e("VTPlay", e.toString());
			}
		}
	}

	// just stop
	public void vtStopTTS()
	{
		// The track is flushed and paused before the state change, then flushed and stopped;
		// bForcedStop lets the callback's stop event end the highlight thread.
		if (VTPlayback.requestAction != VTPlayback.REQUEST_STOP)
		{
			if (HighlightAudio.audioTrack != null)
			{
				HighlightAudio.audioTrack.flush();
				HighlightAudio.audioTrack.pause();
			}

			// update action
			VTPlayback.requestAction = VTPlayback.REQUEST_STOP;
			HighlightAudio.bForcedStop = true;
			if (HighlightAudio.audioTrack != null)
			{
				HighlightAudio.audioTrack.flush();
				HighlightAudio.audioTrack.stop();
			}
		}
	}

	// get tts duration
	public int vtGetTTSDuration()
	{
		// Stays -1 when stopped or on an exception; -2 means no track exists.
		int duration = -1;
		try
		{
			if ((VTPlayback.requestAction != VTPlayback.REQUEST_STOP)
					&& (HighlightAudio.bForcedStop != true))
			{
				if (HighlightAudio.audioTrack != null)
				{
					// Head position times 16, divided by 256000, times 1000, e.g. 16000 gives
					// 1000.
					duration = (int) (HighlightAudio.audioTrack
							.getPlaybackHeadPosition()
							* 2
							* 8 / 256000.0F * 1000.0F);
				} else
				{
					Log.e("VTPlay",
							"[vtGetTTSDuration] AudioTrack is NULL");
					duration = -2;
				}
			} else
			{
				Log.e("VTPlay", "[vtGetTTSDuration] Play Stopped");
			}
		}
		catch (Exception e)
		{
			Log.e("VTPlay", e.toString());
		}
		return duration;
	}


}
