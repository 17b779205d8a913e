/*
 * Runs one TTS playback session on its own thread. It asks VTRequest.textToBuffer for 16 kHz mono
 * 16-bit PCM for the shared text and speaker, plays it through the shared
 * PlaysoundAudio.audioTrack, and ends by calling VTPlay.VTPlayThreadStop. A first buffer under
 * 60000 bytes is played by one static write. A larger one starts a stream that keeps requesting
 * buffers until one is empty, over 60000 bytes, or written while under 60000. VTPlay changes
 * VTPlayback.requestAction and bForcedStop while this thread polls them, sleeping
 * PlaysoundConfig.getCpuSleepFactor() between checks.
 */
package kr.co.evvitia.playsound;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;

import kr.co.evvitia.VTRequest;
import kr.co.evvitia.common.VTGlobalConfig;
import kr.co.evvitia.common.VTPlayback;

public class VTPlayThread extends Thread
{
    private Handler mainHandler;
    int iLoopCount = 1;
    /**
     * Holds the latest buffer from textToBuffer. In streaming mode it may keep a buffer that a
     * pause kept from being written, so it can be written on the next pass.
     */
    public byte[] pcmBytes = null; //byte streaming play
    public byte[] tmpPcmBytes = null;

    /**
     * Set by VTPlay.vtPauseTTS. The pre-write wait loop clears it and stops waiting once the
     * resumed track is playing.
     */
    boolean pauseCntFlag = false;

    public int pauseHeadPosition = 0;


    public VTPlayThread(Handler handler)
    {
        mainHandler = handler;
    }

    @Override
    public void run()
    {
        try
        {
            // Both values are shared with VTPlay and the previous session, so each session starts
            // from a cleared forced-stop flag and a zero byte count.
            PlaysoundAudio.bForcedStop = false;
            PlaysoundAudio.iTotalWrittenSize = 0;

            int iPcmSize = 0;

            // The first request uses the flag set by the caller, which vtPlayTTS sets to 0. Later
            // requests in the stream loop use 1, and the session end uses 2.
            pcmBytes = VTRequest.textToBuffer(VTPlayback.speakerID, VTPlayback.text, VTPlayback.flag);

            int rtn = VTRequest.TextToBufferRTN(VTPlayback.speakerID);
            Log.d("VTPlayThread", "===================>>  TextToBufferRTN  = " + rtn);

            tmpPcmBytes = null;
            // tmpPcmBytes keeps the first buffer, while pcmBytes is replaced by later requests.
            tmpPcmBytes = pcmBytes;

            iPcmSize = pcmBytes == null ? 0 : pcmBytes.length;

            if (iPcmSize > 0)
            {
                // Marked active only when there is audio. Every end path below clears it again.
                PlaysoundAudio.setTTSActive(true);

                // 60000 bytes are 30000 16-bit mono frames, or 1.875 s at 16 kHz. Anything shorter
                // is played from one static write; anything longer starts a stream that the loop
                // below keeps topping up.
                if(iPcmSize < 60000)
                {
                    //short file
                    PlaysoundAudio.iAudioTrackMode = AudioTrack.MODE_STATIC;

                    Log.d("VTPlayThread", "AudioTrack' mode : [AudioTrack.MODE_STATIC]");

                    if(PlaysoundAudio.audioTrack == null)
                    {
                        PlaysoundAudio.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, iPcmSize*PlaysoundAudio.AUDIOTRACK_BUFFER_FACTOR, AudioTrack.MODE_STATIC);
                        AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    }
                    else
                    {
                        // A track left from an earlier session is released and replaced, because
                        // the new one is sized to this session's first PCM buffer and may need the
                        // other mode.
                        PlaysoundAudio.audioTrack.flush();
                        PlaysoundAudio.audioTrack.stop();
                        PlaysoundAudio.audioTrack.release();
                        PlaysoundAudio.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, iPcmSize*PlaysoundAudio.AUDIOTRACK_BUFFER_FACTOR, AudioTrack.MODE_STATIC);
                    }
                    int iWritedSize = 0;

                    iWritedSize = PlaysoundAudio.audioTrack.write(pcmBytes, 0, iPcmSize);
                    PlaysoundAudio.isWrited = true;
                    PlaysoundAudio.iTotalWrittenSize = iPcmSize;

                    PlaysoundAudio.audioTrack.play();
                    Log.d("VTPlayThread", "AudioTrack' state : [" + PlaysoundAudio.audioTrack.getState() + "]");

                    Log.v("VTPlayThread", "audioTrack's play size : [" + iWritedSize + "]");

                    while(VTPlayback.requestAction != VTPlayback.REQUEST_STOP)
                    {
                        // Each frame is 2 bytes, so playback is done once head times 2 reaches the
                        // bytes written. For a 40000-byte buffer that happens at head 20000.
                        if(PlaysoundAudio.iTotalWrittenSize > (PlaysoundAudio.audioTrack.getPlaybackHeadPosition()*2))
                        {
                            Thread.currentThread();
                            Thread.sleep(PlaysoundConfig.getCpuSleepFactor());
                        }
                        else {
                            break;
                        }

                        if(PlaysoundAudio.bForcedStop)
                        {
                            break;
                        }

                        if(VTPlayback.requestAction == VTPlayback.REQUEST_STOP)
                        {
                            break;
                        }

                        // While paused the thread only sleeps. VTPlay has already paused the
                        // track, and pauseTTB marks that the pause was seen here.
                        while(VTPlayback.requestAction == VTPlayback.REQUEST_PAUSE) {
                            if (!PlaysoundAudio.pauseTTB) {
                                PlaysoundAudio.pauseTTB = true;
                            }

                            Thread.currentThread();
                            Thread.sleep(PlaysoundConfig.getCpuSleepFactor());
                        }

                        if (PlaysoundAudio.pauseTTB) {
                            PlaysoundAudio.pauseTTB = false;
                        }
                    }
                }
                else
                {
                    //long file
                    PlaysoundAudio.iAudioTrackMode = AudioTrack.MODE_STREAM;
                    Log.d("VTPlayThread", "AudioTrack' mode : [AudioTrack.MODE_STREAM]");

                    int minBufferSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    int bufferSize = minBufferSize;
                    // bufferSize is at least 30000 bytes and is published through VTGlobalConfig;
                    // for example, a minimum of 2048 becomes 30000. displayBufferSize, chosen by a
                    // text length under or over 30 characters, goes to the log below.
                    if(bufferSize < 30000)
                    {
                        bufferSize = 30000;
                    }
                    VTGlobalConfig.audioTrackMinBufferSize = bufferSize;

                    int iSendTxtSize = 0;
                    int displayBufferSize;

                    iSendTxtSize = VTPlayback.text == null ? 0 : VTPlayback.text.length();
                    if(iSendTxtSize < 30)
                    {
                        displayBufferSize = minBufferSize;
                    }
                    else
                    {
                        displayBufferSize = bufferSize;
                    }

                    // As in static mode, the track's buffer is the first PCM buffer size times
                    // AUDIOTRACK_BUFFER_FACTOR.
                    if(PlaysoundAudio.audioTrack == null)
                    {
                        PlaysoundAudio.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, iPcmSize*PlaysoundAudio.AUDIOTRACK_BUFFER_FACTOR, AudioTrack.MODE_STREAM);
                    }
                    else
                    {
                        PlaysoundAudio.audioTrack.flush();
                        PlaysoundAudio.audioTrack.stop();
                        PlaysoundAudio.audioTrack.release();
                        PlaysoundAudio.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, iPcmSize*PlaysoundAudio.AUDIOTRACK_BUFFER_FACTOR, AudioTrack.MODE_STREAM);
                    }

                    Log.d("VTPlayThread", "AudioTrack's MinBufferSize : ["+minBufferSize+"]");
                    Log.d("VTPlayThread", "AudioTrack's BufferSize : ["+displayBufferSize+"]");
                    int iWritedSize = 0;

                    iWritedSize = PlaysoundAudio.audioTrack.write(pcmBytes, 0, iPcmSize);
                    PlaysoundAudio.isWrited = true;
                    PlaysoundAudio.iTotalWrittenSize = iPcmSize;

                    Log.v("VTPlayThread", "audioTrack's play size : ["+iWritedSize+"]");

                    PlaysoundAudio.audioTrack.play();
                    iLoopCount++;
                }

                // isFirst forces a fresh request on the first pass, since the buffer fetched above
                // is already in the track.
                boolean isFirst = true;
                boolean isPcmPending = false; // 일시정지로 아직 쓰지 못한 pcmBytes가 남아 있음

                while(true)
                {
                    PlaysoundAudio.pauseTTB = false;
                    PlaysoundAudio.pauseWrite = false;

                    VTPlayback.flag = 1; // 스트림 계속

                    // In static mode the loop only resets the pause flags and sets flag 1 before
                    // leaving. This way the end handling below serves both modes.
                    if(PlaysoundAudio.iAudioTrackMode == AudioTrack.MODE_STATIC) {
                        break;
                    }

                    if(VTPlayback.requestAction == VTPlayback.REQUEST_STOP)
                    {
                        break;
                    }

                    while(VTPlayback.requestAction == VTPlayback.REQUEST_PAUSE) {
                        Thread.currentThread();
                        Thread.sleep(PlaysoundConfig.getCpuSleepFactor());

                        if (!PlaysoundAudio.isPaused) {
                            // If the previous pass wrote nothing because a pause arrived first,
                            // isWrited is still false. The buffer is then marked pending, so it is
                            // written after the resume rather than replaced by a new request.
                            isPcmPending = !PlaysoundAudio.isWrited;

                            PlaysoundAudio.pauseTTB = true;
                            PlaysoundAudio.pauseWrite = false;
                            PlaysoundAudio.isPaused = true;
                        }
                    }

                    if (PlaysoundAudio.isPaused) {
                        PlaysoundAudio.isPaused = false;
                    }

                    // A pending buffer is reused once; otherwise the next buffer is requested with
                    // flag 1.
                    if (!isFirst && isPcmPending) {
                        isPcmPending = false;
                    }
                    else
                    {
                        pcmBytes = VTRequest.textToBuffer(VTPlayback.speakerID, VTPlayback.text, VTPlayback.flag);
                    }

                    iPcmSize = pcmBytes == null ? 0 : pcmBytes.length;

                    // isWrited turns true only once this buffer reaches the track. If it never
                    // does, the next pass treats the buffer as pending.
                    PlaysoundAudio.isWrited = false;

                    if(iPcmSize > 0 && iPcmSize <= 60000)
                    {
                        // A pause that arrives after the fetch holds the buffer here, and it is
                        // written in this same pass after the resume. So it is not marked pending,
                        // and pauseWrite records this case.
                        while(VTPlayback.requestAction == VTPlayback.REQUEST_PAUSE)
                        {
                            Thread.currentThread();
                            Thread.sleep(PlaysoundConfig.getCpuSleepFactor());

                            if(!PlaysoundAudio.isPaused)
                            {
                                PlaysoundAudio.pauseWrite = true;
                                PlaysoundAudio.pauseTTB = false;
                                PlaysoundAudio.isPaused = true;
                                isPcmPending = false;
                            }
                        }

                        if (PlaysoundAudio.isPaused)
                        {
                            PlaysoundAudio.isPaused = false;
                        }

                        // Waits until the unplayed backlog is within 3000 bytes before writing
                        // more. With 90000 bytes written, head 43000 gives 86000, and the wait
                        // goes on because 87000 is greater; head 43500 gives 87000 and ends it.
                        while(VTPlayback.requestAction == VTPlayback.REQUEST_PLAY && PlaysoundAudio.iTotalWrittenSize - 3000 > (PlaysoundAudio.audioTrack.getPlaybackHeadPosition()*2))
                        {
                            Thread.currentThread();
                            Thread.sleep(PlaysoundConfig.getCpuSleepFactor());

                            if(PlaysoundAudio.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
                            {
                                // After a pause and resume, pauseCntFlag ends this wait early once
                                // the track is playing again. It is cleared so that it acts only
                                // once.
                                if(pauseCntFlag)
                                {
                                    pauseCntFlag = false;
                                    break;
                                }
                            }
                        }

                        // The write happens only if playback is still requested. A pause or stop
                        // at this point leaves isWrited false.
                        if (VTPlayback.requestAction == VTPlayback.REQUEST_PLAY)
                        {
                            iPcmSize = pcmBytes == null ? 0 : pcmBytes.length;
                            PlaysoundAudio.audioTrack.write(pcmBytes, 0, iPcmSize);
                            PlaysoundAudio.isWrited = true;

                            // The total grows only after this wait, so the wait covers the data
                            // written before this buffer. It gives up as soon as the track stops
                            // playing, for example after VTPlay pauses or stops it.
                            while(VTPlayback.requestAction == VTPlayback.REQUEST_PLAY && PlaysoundAudio.iTotalWrittenSize > (PlaysoundAudio.audioTrack.getPlaybackHeadPosition()*2))
                            {
                                Thread.currentThread();
                                Thread.sleep(PlaysoundConfig.getCpuSleepFactor());
                                if(PlaysoundAudio.audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
                                {
                                    break;
                                }
                            }

                            PlaysoundAudio.iTotalWrittenSize += iPcmSize;
                        }
                    }
                    else
                    {
                        // An empty buffer, or one over 60000 bytes, ends the stream. Clearing
                        // bForcedStop sends the end through the normal-stop path, which drains
                        // what was written.
                        PlaysoundAudio.bForcedStop = false;
                        break;
                    }

                    // A written buffer under 60000 bytes is taken as the last of the stream. One
                    // of exactly 60000 keeps the loop going.
                    if (PlaysoundAudio.isWrited == true && iPcmSize < 60000) {
                        Log.v("VTPlayThread", "VTPlayThread.run() - iPcmSize < IVTDefine.BUFFER_SIZE_FOR_HZ, iPcmSize = "+iPcmSize);
                        PlaysoundAudio.bForcedStop = false;
                        break;
                    }

                    iLoopCount++;
                    isFirst = false;
                }

                Log.v("VTPlayThread", "VTPlayThread - End While");
                VTPlayback.flag = 2; // 스트림 종료

                if(PlaysoundAudio.bForcedStop)//긴문장이던 짧은문장이던 니가 강제종료요청하면 난 하던행동 멈출게.
                {
                    Log.v("VTPlayThread", "[Forced Stop] - requestAction == REQUEST_STOP");
                    // On a forced stop the marker is placed 100 frames before the written end, and
                    // the track is released at once without waiting for playback to finish.
                    PlaysoundAudio.audioTrack.setNotificationMarkerPosition((PlaysoundAudio.iTotalWrittenSize / 2) - 100);
                    PlaysoundAudio.audioTrack.flush();
                    PlaysoundAudio.audioTrack.stop();
                    PlaysoundAudio.audioTrack.release();
                    PlaysoundAudio.audioTrack = null;
                }
                else //코어가 노멀하게 종료됬다는 무질럿이 오면
                {
                    Log.v("VTPlayThread", "Normal Stop");
                    PlaysoundAudio.isWrited = true;
                    // The marker goes on the last written frame; for example, 40000 bytes put it
                    // at frame 19999.
                    PlaysoundAudio.audioTrack.setNotificationMarkerPosition((PlaysoundAudio.iTotalWrittenSize / 2) - 1);

                    // Drains the track before the session ends. A pause here sets lastPause, which
                    // makes vtResumeTTS pad the track with silence before playing again.
                    while(VTPlayback.requestAction != VTPlayback.REQUEST_STOP)
                    {
                        if (PlaysoundAudio.iTotalWrittenSize > (PlaysoundAudio.audioTrack.getPlaybackHeadPosition()*2))
                        {
                            Thread.currentThread();
                            Thread.sleep(PlaysoundConfig.getCpuSleepFactor());
                        }
                        else {
                            break;
                        }

                        if (VTPlayback.requestAction == VTPlayback.REQUEST_PAUSE)
                        {
                            PlaysoundAudio.lastPause = true;
                        }

                        while (VTPlayback.requestAction == VTPlayback.REQUEST_PAUSE)
                        {
                            if (!PlaysoundAudio.pauseTTB) {
                                PlaysoundAudio.isWrited = true;
                                PlaysoundAudio.pauseTTB = true;
                            }
                            Thread.currentThread();
                            Thread.sleep(PlaysoundConfig.getCpuSleepFactor());
                        }

                        if (PlaysoundAudio.pauseTTB) {
                            PlaysoundAudio.isWrited = false;
                            PlaysoundAudio.pauseTTB = false;
                        }
                    }
                }

                Log.v("VTPlayThread", "VTPlayThread - VTPlayBack.requestAction = VTPlayBack.REQUEST_STOP");
                // Setting REQUEST_STOP first makes VTPlay's pause, resume and stop calls do
                // nothing for this session. VTPlayThreadStop then releases any track the normal
                // path left, closes the stream and sends message 3.
                VTPlayback.requestAction = VTPlayback.REQUEST_STOP;
                VTPlay.VTPlayThreadStop();
                PlaysoundAudio.setTTSActive(false);
                PlaysoundAudio.audioTrack = null;
            }
            else
            {
                // With no PCM from the first request no track is built, and the session ends at
                // once. The handler still receives stop message 3.
                VTPlayback.requestAction = VTPlayback.REQUEST_STOP;
                VTPlay.VTPlayThreadStop();
                PlaysoundAudio.setTTSActive(false);
            }
        }
        catch (Exception e)
        {
            Log.e("VTPlayThread", "in VtPlayThread run mothod" + e.toString());

            // On any exception the shared track is released and cleared, so the next session
            // builds a new one, and the session ends as on the stop paths above. A track that is
            // already released (or never initialized) is not stopped, since stop() throws on it.
            if(PlaysoundAudio.audioTrack != null) {
                if(PlaysoundAudio.audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    PlaysoundAudio.audioTrack.flush();
                    PlaysoundAudio.audioTrack.stop();
                }
                PlaysoundAudio.audioTrack.release();
                PlaysoundAudio.audioTrack = null;
            }
            VTPlayback.requestAction = VTPlayback.REQUEST_STOP;
            VTPlay.VTPlayThreadStop();
            PlaysoundAudio.setTTSActive(false);
        }
    }// END RUN
}
