/*
 * Turns the text in VTPlayback into synthesized 16 kHz 16-bit mono PCM through
 * VTRequest.textToBufferHighlight and plays it on the AudioTrack held statically in
 * HighlightAudio, while HighlightConfig word info is refreshed for highlighting. The first buffer
 * picks the mode: under 60000 bytes it is played once in static mode, otherwise streaming starts
 * and a loop synthesizes and writes further chunks with flag 1. Every wait polls
 * VTPlayback.requestAction, sleeping HighlightConfig.getCpuSleepFactor() between checks, so play,
 * pause and stop come from other threads through that shared field. Progress is tracked in the
 * shared HighlightAudio fields iTotalWrittenSize, isWrited, pauseTTB, isPaused and bForcedStop.
 * Each run ends with flag set to 2, requestAction set to REQUEST_STOP, VTPlay.VTPlayThreadStop()
 * and the TTS engine marked inactive.
 */
package kr.co.evvitia.highlight;

import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;

import kr.co.evvitia.VTRequest;
import kr.co.evvitia.common.VTGlobalConfig;
import kr.co.evvitia.common.VTPlayback;

/**
 * Expects VTPlayback.speakerID, text and flag to be set before start(), since run() reads them for
 * the first synthesis call.
 */
public class VTPlayThread extends Thread {

	private Handler mainHandler;
  int iLoopCount = 1;

  /**
   * Holds the most recently synthesized chunk; after a pause it may be written again without
   * resynthesis.
   */
  public byte[] pcmBytes = null;
  public byte[] tmpPcmBytes = null;

  /**
   * When set, the pre-write wait below stops as soon as the track is playing and clears the flag.
   */
  boolean pauseCntFlag = false;

	public int pauseHeadPosition = 0;
	
	public VTPlayThread(Handler handler) {
		mainHandler = handler;
	}

	@Override
	public void run() {

		HighlightConfig.resetWordInfoTable();

		int pcmSize = 0;
		
		try {
			
			// Resets the shared stop flag and byte counter so the completion checks below start
			// from zero for this run.
			HighlightAudio.bForcedStop = false;

			HighlightAudio.iTotalWrittenSize = 0;

  		pcmBytes = VTRequest.textToBufferHighlight(VTPlayback.speakerID, VTPlayback.text, VTPlayback.flag);

  		Log.d("VTPlayThread", "===================>>  TextToBufferRTN  = " + VTRequest.TextToBufferHighlightRTN(VTPlayback.speakerID));

      tmpPcmBytes = null;
      tmpPcmBytes = pcmBytes;
      // A null result counts as empty and takes the final else branch, which stops without
      // creating a track.
      pcmSize = pcmBytes == null ? 0 : pcmBytes.length;

      if (pcmSize > 0) {

        HighlightConfig.HighlightOn = true;

  			//Activate TTS Engine
        HighlightAudio.setTTSActive(true);

        if ( HighlightConfig.HighlightOn ) {
        	// Waits with no timeout until another thread supplies the highlight message; trim()
        	// below needs it non-null.
        	while (HighlightConfig.highlightMessage == null) {
        		Thread.currentThread().sleep(HighlightConfig.getCpuSleepFactor());
        	}
	  			HighlightConfig.UpdateWordInfo(HighlightConfig.highlightMessage.trim());
        }

  			// At 16000 samples/s and 2 bytes per sample, 60000 bytes is 1.875 s of audio; shorter
  			// results fit one static buffer.
  			if (pcmSize < 60000) {

          int iBufferSize = 0;

  				// 0 = MODE_STATIC
  				HighlightAudio.iAudioTrackMode = 0;

          Log.d("VTPlayThread", "AudioTrack' mode : [AudioTrack.MODE_STATIC]");
          
          if( HighlightAudio.audioTrack == null) {

            //STREAM_MUSIC(3), 16000Hz, CHANNEL_CONFIGURATION_MONO(2) => 모노(채널 1개), ENCODING_PCM_16BIT(2) => 16bit PCM, MODE_STATIC(0)
            iBufferSize = pcmSize * 1;
            HighlightAudio.audioTrack = new AudioTrack(
                        3,
                        16000,
                        2,
                        2,
                        iBufferSize,
                        0
                        );
            AudioTrack.getMinBufferSize(16000, 2, 2);
          }
          else {
            // A static track's buffer size is fixed when it is built, so an existing track is torn
            // down and rebuilt at exactly pcmSize.
            HighlightAudio.audioTrack.flush();
            HighlightAudio.audioTrack.stop();
            HighlightAudio.audioTrack.release();
            HighlightAudio.audioTrack = new AudioTrack(3, 16000, 2, 2, pcmSize * 1, 0);
          }

          //#################################################################################################################
          //  AUDIOTRACK Write ++ 아래 
          //#################################################################################################################
          int iPlaySize = 0;

          //MODE_STATIC일 때 AudioTrack 수행하려면 아래  HighlightAudio.audioTrack.write 한번만 호출해야 함.
          iPlaySize = HighlightAudio.audioTrack.write(pcmBytes, 0, pcmSize);

          // In static mode the whole buffer is written in one call, so the written total equals
          // pcmSize.
          HighlightAudio.isWrited = true;

          HighlightAudio.iTotalWrittenSize = pcmSize;

          // play() comes after write() because a static track plays only the data already loaded
          // into it.
          HighlightAudio.audioTrack.play();

          Log.d("VTPlayThread", "AudioTrack' state : [" + HighlightAudio.audioTrack.getState() + "]");

          Log.v("VTPlayThread", "audioTrack's play size : [" + iPlaySize + "]");
          //#################################################################################################################
          //  AUDIOTRACK Write  -- 위 
          //#################################################################################################################

		        //#################################################################################################################
		        //  TTS Engine과 AudioTrack 동기 작업. TTS Engine에서 소리 날 때 까지 이동시킴. ++ 아래 
		        //#################################################################################################################
				  	while(VTPlayback.requestAction != VTPlayback.REQUEST_STOP) {

					  		// The head position counts frames, and one mono 16-bit frame is 2
					  		// bytes, so doubling it gives bytes; 48000 bytes end when the head
					  		// reaches 24000 frames.
					  		if (HighlightAudio.iTotalWrittenSize <= HighlightAudio.audioTrack.getPlaybackHeadPosition() * 2)
                {
					  		  break;
                }

              Thread.currentThread().sleep(HighlightConfig.getCpuSleepFactor());

					  if(HighlightAudio.bForcedStop) {
						  break;
					  }

					  //외부 요청 STOP 처리
					  if(VTPlayback.requestAction ==  VTPlayback.REQUEST_STOP) {
						  break;
					  }

					  // Spins while paused, raising pauseTTB once; pauseTTB is cleared again after
					  // the request changes.
					  while (VTPlayback.requestAction ==  VTPlayback.REQUEST_PAUSE) {

						  //외부 요청 Pause 처리
							if (HighlightAudio.pauseTTB == false) {

								HighlightAudio.pauseTTB = true;
							}

							Thread.currentThread().sleep(HighlightConfig.getCpuSleepFactor());
					  }

					  if (HighlightAudio.pauseTTB) {

						  HighlightAudio.pauseTTB = false;
					  }

					}

		      //#################################################################################################################
		      //  TTS Engine과 AudioTrack 동기 작업. TTS Engine에서 소리 날 때 까지 이동시킴. -- 위 
		      //#################################################################################################################
			}
			else {

	      //#################################################################################################################
	      //  STREAM Mode
	      //#################################################################################################################
			  int custom_minBufferSize = 0;

	  		// 1 = MODE_STREAM
	  		HighlightAudio.iAudioTrackMode = 1;

        Log.d("VTPlayThread", "AudioTrack' mode : [AudioTrack.MODE_STREAM]");

        //#################################################################################################################
        //  TTS Engine과 AudioTrack 동기 작업. iMinBufferSize 강제 설정 ++ 아래 
        //#################################################################################################################
            int iMinBufferSize = AudioTrack.getMinBufferSize(16000, 2, 2);

            custom_minBufferSize = iMinBufferSize;

            // The global minimum is raised to at least 30000 bytes; if getMinBufferSize returned
            // 2560, 30000 is stored.
            if (custom_minBufferSize < 30000) {
              
              custom_minBufferSize = 30000;
            }
			      
            VTGlobalConfig.audioTrackMinBufferSize = custom_minBufferSize;

            int iBufferSize = VTPlayback.text == null ? 0 : VTPlayback.text.length();
            // Text under 30 characters uses the platform minimum, longer text uses the raised
            // value; this size is only logged.
            iBufferSize = iBufferSize < 30 ? iMinBufferSize : custom_minBufferSize;

        //#################################################################################################################
        //  TTS Engine과 AudioTrack 동기 작업. iMinBufferSize 강제 설정 -- 위 
        //#################################################################################################################

	      if (HighlightAudio.audioTrack == null) {

          //STREAM_MUSIC(3), 16000Hz, 모노(2), 16bit PCM(2), MODE_STREAM(1)
		      HighlightAudio.audioTrack = new AudioTrack(
                    3,
		                16000,
		                2,
		                2,
                    pcmSize * 1,
		                1
		                );
	      }
	      else {

          HighlightAudio.audioTrack.flush();
          HighlightAudio.audioTrack.stop();
          HighlightAudio.audioTrack.release();
          // The stream track is built with a buffer of pcmSize, so the whole first chunk fits in
          // it.
          HighlightAudio.audioTrack = new AudioTrack(3, 16000, 2, 2, pcmSize * 1, 1);
	      }

        Log.d("VTPlayThread", "AudioTrack's MinBufferSize : [" + iMinBufferSize + "]");
	      Log.d("VTPlayThread", "AudioTrack's BufferSize : [" + iBufferSize + "]");		          

	      //#################################################################################################################
	      //  AUDIOTRACK Write ++ 아래 
	      //#################################################################################################################
	      int iPlaySize = 0;
          iPlaySize = HighlightAudio.audioTrack.write(pcmBytes, 0, pcmSize);

          HighlightAudio.isWrited = true;

          HighlightAudio.iTotalWrittenSize = pcmSize;
          
	      Log.v("VTPlayThread", "audioTrack's play size : [" + iPlaySize + "]");		          
	      // Playback starts only once the first chunk is queued and iTotalWrittenSize matches it.
	      HighlightAudio.audioTrack.play();	  // AudioTrack 수행

	      //#################################################################################################################
	      //  AUDIOTRACK Write -- 위 
	      //#################################################################################################################

          iLoopCount++;
  		}

      // the first pass always synthesizes the next buffer
      boolean isFirstLoop = true;
      // set when a pause arrives before the current buffer was written; that buffer is reused after resuming
      boolean reusePcm = false;

  		// Each pass synthesizes or reuses one chunk and queues it; static mode and stop requests
  		// leave on the first check.
  		while (true) {

  			HighlightAudio.pauseTTB = false;
    		HighlightAudio.pauseWrite = false;
        // 1 = continue synthesis
        VTPlayback.flag = 1;

        if ( HighlightAudio.iAudioTrackMode == 0 || VTPlayback.requestAction == VTPlayback.REQUEST_STOP ) {
            break;
        }

        //외부 요청 pause 처리
        while ( VTPlayback.requestAction == VTPlayback.REQUEST_PAUSE ) {

        	Thread.currentThread().sleep(HighlightConfig.getCpuSleepFactor());

        	// Runs once per pause; if the last chunk was not written yet, reusePcm keeps it so it
        	// is not synthesized twice.
        	if (HighlightAudio.isPaused == false) {

        		// 중복 요청 방지
				reusePcm = !HighlightAudio.isWrited;
				HighlightAudio.pauseTTB = true;
				HighlightAudio.pauseWrite = false;
				HighlightAudio.isPaused = true;
        	}
        }

        if (HighlightAudio.isPaused)
        {
        	HighlightAudio.isPaused = false;
        }

  			// The first pass always synthesizes; later passes skip synthesis once when a paused
  			// chunk was kept.
  			if (!isFirstLoop && reusePcm) {
  				reusePcm = false;
  			}
  			else {

          pcmBytes = VTRequest.textToBufferHighlight(VTPlayback.speakerID, VTPlayback.text, VTPlayback.flag);
        }

        pcmSize = pcmBytes == null ? 0 : pcmBytes.length;

  			// Marks the new chunk as not yet written so a pause from here on knows to keep it.
  			HighlightAudio.isWrited = false;

			if ( HighlightConfig.HighlightOn ) {
        		HighlightConfig.UpdateWordInfo(HighlightConfig.highlightMessage.trim());
			}

  			// A chunk of 1 to 60000 bytes is queued; an empty or larger result ends the loop as a
  			// normal stop.
  			if ( pcmSize > 0 && pcmSize <= 60000) {
  				
  				// 읽는 중일 때만 write한다.
  				while (VTPlayback.requestAction == VTPlayback.REQUEST_PAUSE) {
  	                Thread.currentThread().sleep(HighlightConfig.getCpuSleepFactor());

  					// A pause that arrives before the write keeps the chunk in pcmBytes for this
  					// same pass, so reuse is cleared.
  					if (HighlightAudio.isPaused  == false) {

  						// 중복 요청 방지
    					HighlightAudio.pauseWrite = true;
    					HighlightAudio.pauseTTB = false;
  						HighlightAudio.isPaused = true;
  						reusePcm = false;
  					}
  				}

  				if(HighlightAudio.isPaused) {

  					HighlightAudio.isPaused = false;
  			    }

  				// Waits until the head is within 3000 bytes (1500 frames) of everything written;
  				// with 90000 bytes queued it waits until the head reaches 43500 frames.
  				while (VTPlayback.requestAction ==  VTPlayback.REQUEST_PLAY
  						&& (HighlightAudio.iTotalWrittenSize - 3000) > HighlightAudio.audioTrack.getPlaybackHeadPosition() * 2) {

	  				Thread.currentThread().sleep(HighlightConfig.getCpuSleepFactor());

		  			if ( HighlightAudio.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING && pauseCntFlag) {
			  			pauseCntFlag = false;
				  		break;
				  	}
  				}

  				if ( VTPlayback.requestAction ==  VTPlayback.REQUEST_PLAY ) {

  					if ( HighlightConfig.HighlightOn ) {

	              		HighlightConfig.UpdateWordInfo(HighlightConfig.highlightMessage.trim());
    				}

					  int iPlaySize = pcmBytes == null ? 0 : pcmBytes.length;

					  // Writes only while the request is still play; a stop here drops the chunk.
					  HighlightAudio.audioTrack.write(pcmBytes, 0, iPlaySize);

	                  HighlightAudio.isWrited = true;

					  // The counter has not yet grown by this chunk, so this waits for the earlier
					  // audio to drain, until the new chunk starts playing.
					  while (VTPlayback.requestAction ==  VTPlayback.REQUEST_PLAY
							  && HighlightAudio.iTotalWrittenSize > HighlightAudio.audioTrack.getPlaybackHeadPosition() * 2) {

                  Thread.currentThread().sleep(HighlightConfig.getCpuSleepFactor());

						  if (HighlightAudio.audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
							  break;
                }
					  }

  					// The counter is increased only after that drain wait, so the next pass
  					// compares against the total including this chunk.
  					HighlightAudio.iTotalWrittenSize += iPlaySize;
  				}

				  // A chunk shorter than 60000 bytes is taken as the last one; exactly 60000 bytes
				  // keeps the loop going.
				  if (HighlightAudio.isWrited && pcmSize < 60000) {
  					Log.v("VTPlayThread", "VTPlayThread.run() - iPcmSize < IVTDefine.BUFFER_SIZE_FOR_HZ, iPcmSize = " + pcmSize);
  					HighlightAudio.bForcedStop = false;
  					break;
  				}
			}
			else {
	  			HighlightAudio.bForcedStop = false;
	  			break;
	  		}

        iLoopCount++;
    		isFirstLoop = false;
			}
  		Log.v("VTPlayThread", "VTPlayThread - End While");

		  // 2 = synthesis stopped
		  VTPlayback.flag = 2;

  		// bForcedStop is cleared on every normal loop exit, so here it reflects a stop set from
  		// outside during synthesis; the track is dropped without draining.
  		if (HighlightAudio.bForcedStop) {

  			Log.v("VTPlayThread", "[Forced Stop] - requestAction == REQUEST_STOP");
    		HighlightAudio.audioTrack.flush();
    		HighlightAudio.audioTrack.stop();
    		HighlightAudio.audioTrack.release();
    		HighlightAudio.audioTrack = null;
  		}
  		else {

  			Log.v("VTPlayThread", "Normal Stop");
      		HighlightAudio.isWrited = true;

      		// Normal stop lets the queued audio finish, using the same frames-to-bytes check,
      		// unless a stop request arrives.
      		while (VTPlayback.requestAction !=  VTPlayback.REQUEST_STOP) {

        		if (HighlightAudio.iTotalWrittenSize <= HighlightAudio.audioTrack.getPlaybackHeadPosition() * 2) {
        			break;
        		}

        		Thread.currentThread().sleep(HighlightConfig.getCpuSleepFactor());

    			if (VTPlayback.requestAction ==  VTPlayback.REQUEST_PAUSE)	{
                	// lastPause records that a pause came during this final drain.
                	HighlightAudio.lastPause = true;
             	}

        		while (VTPlayback.requestAction ==  VTPlayback.REQUEST_PAUSE) {

        			// isWrited is set while paused and cleared after resuming.
        			if (HighlightAudio.pauseTTB == false) {
        				HighlightAudio.isWrited = true;
        				HighlightAudio.pauseTTB = true;
  		  			}
        			Thread.currentThread().sleep(HighlightConfig.getCpuSleepFactor());
        		}

      			if (HighlightAudio.pauseTTB) {
      				HighlightAudio.isWrited = false;
      				HighlightAudio.pauseTTB = false;
  		  		}
      		}
		}

  		Log.v("VTPlayThread", "VTPlayThread - VTPlayBack.requestAction = VTPlayBack.REQUEST_STOP");

  		// Forces the stop state so that waiters on requestAction see the run as finished.
  		VTPlayback.requestAction = VTPlayback.REQUEST_STOP;

  		// TTS Engine Stop
  		VTPlay.VTPlayThreadStop();
  		HighlightAudio.setTTSActive(false);

  		HighlightAudio.audioTrack = null;
      }
      else {
          // 음성합성된 PCM Data가 없으면, 컨트롤 변수를 초기화 시킨다.
    			HighlightConfig.HighlightOn = false;
          // With no PCM there is nothing to play, so highlighting is turned off and the stop state
          // is set directly.
          VTPlayback.requestAction = VTPlayback.REQUEST_STOP;

          // TTS Engine Stop
          VTPlay.VTPlayThreadStop();
          HighlightAudio.setTTSActive(false);
      }
		}
		catch(Exception e) {
			// Any failure ends the run as a stop and releases the track if one was created, so the
			// next run builds a new one.
			Log.e("VTPlayThread", "in VtPlayThread run mothod" + e.toString());
      VTPlayback.requestAction = VTPlayback.REQUEST_STOP;
      VTPlay.VTPlayThreadStop();
      HighlightAudio.setTTSActive(false);
      if (HighlightAudio.audioTrack != null) {
        HighlightAudio.audioTrack.flush();
	      HighlightAudio.audioTrack.stop();
	      HighlightAudio.audioTrack.release();
	      HighlightAudio.audioTrack = null;
      }
		}
	}
}
