/*
 * Gives the app play, pause, resume, stop and position calls over one TTS session. Each call
 * steers the session's VTPlayThread by changing VTPlayback.requestAction and the shared
 * PlaysoundAudio track and flags, while the thread polls them. Each change of state is reported to
 * the handler as a numbered message.
 */
package kr.co.evvitia.playsound;

import android.os.Handler;
import android.util.Log;

import kr.co.evvitia.VTRequest;
import kr.co.evvitia.common.VTPlayback;

public class VTPlay
{
    /**
     * Static, so each new VTPlay replaces the handler that VTPlayThreadStop reports to. A VTPlay
     * must be constructed before that method runs.
     */
    private static Handler mHandler = null;
    VTPlayThread vtPlayThread;

    /**
     * CallBack Message에 대한 Listener 생성.
     */
    public VTPlay(Handler handler) {
        mHandler = handler;
    }

    /**
     * Called by VTPlayThread at the end of every session, including after an error. So message 3
     * is sent on normal end, forced stop and failure alike, after any remaining track is released.
     */
    public static void VTPlayThreadStop()
    {
        if(PlaysoundAudio.audioTrack != null) {
            PlaysoundAudio.audioTrack.flush();
            PlaysoundAudio.audioTrack.stop();
            PlaysoundAudio.audioTrack.release();
            PlaysoundAudio.audioTrack = null;
        }

        VTRequest.textToBuffer(VTPlayback.speakerID, VTPlayback.text, 2); // 스트림 종료
        PlaysoundAudio.iTotalWrittenSize = 0;
        PlaysoundAudio.pauseTTB = false;
        PlaysoundAudio.pauseWrite = false;
        PlaysoundAudio.isPaused = false;
        PlaysoundAudio.isWrited = false;
        PlaysoundAudio.lastPause = false;

        Log.e("VTPlayThread", "VTPlayThreadStop");
        mHandler.obtainMessage(3).sendToTarget(); // 정지 알림
    }


    /**
     * Does nothing while already playing. From any other state it starts a fresh VTPlayThread,
     * which reads VTPlayback.text and speakerID.
     */
    public void vtPlayTTS()
    {
        PlaysoundAudio.bForcedStop = false;

        if(VTPlayback.requestAction == VTPlayback.REQUEST_PLAY) {
            Log.v("VTPlay", "Play status is PLAY.");
        }
        else
        {
            VTPlayback.flag = 0; // 스트림 시작
            VTPlayback.requestAction = VTPlayback.REQUEST_PLAY;
            mHandler.obtainMessage(1).sendToTarget(); // 시작 알림
            try {
                vtPlayThread = new VTPlayThread(mHandler);
                vtPlayThread.start();

            } catch (Exception ex) {
                Log.e("VTPlay", ex.toString());
            }
        }
    }

    /**
     * Acts only when neither paused nor stopped. It needs vtPlayTTS to have created vtPlayThread
     * on this instance, and the shared track to exist. pauseCntFlag lets the thread's pre-write
     * wait end once playback runs again.
     */
    public void vtPauseTTS()
    {
        if(VTPlayback.requestAction != VTPlayback.REQUEST_PAUSE && VTPlayback.requestAction != VTPlayback.REQUEST_STOP)
        {
            mHandler.obtainMessage(2).sendToTarget(); // 일시정지 알림
            VTPlayback.requestAction = VTPlayback.REQUEST_PAUSE;

            vtPlayThread.pauseHeadPosition = PlaysoundAudio.audioTrack.getPlaybackHeadPosition();
            PlaysoundAudio.audioTrack.pause();

            vtPlayThread.pauseCntFlag = true;
        }
    }

    public void vtResumeTTS()
    {
        if(VTPlayback.requestAction != VTPlayback.REQUEST_PLAY && VTPlayback.requestAction != VTPlayback.REQUEST_STOP)
        {
            mHandler.obtainMessage(4).sendToTarget(); // 재개 알림
            VTPlayback.requestAction = VTPlayback.REQUEST_PLAY;

            try {
                // The thread sets lastPause when a pause arrives after the last buffer was
                // written. The 60000 zero bytes are 30000 frames, 1.875 s at 16 kHz, and are not
                // added to iTotalWrittenSize.
                if(PlaysoundAudio.lastPause) {
                    byte[] b = new byte[60000];
                    PlaysoundAudio.audioTrack.write(b, 0, 60000); // 마지막 구간에서 일시정지했으면 무음으로 버퍼를 채운다
                }
                PlaysoundAudio.audioTrack.play();
            }
            catch (Exception igse){
                Log.e("VTPlay", igse.toString());
            }
        }
    }

    public void vtStopTTS() {
        // The track is paused before REQUEST_STOP is set, so output halts before the thread
        // reacts. bForcedStop is what the thread checks to choose its forced-stop branch.
        if (VTPlayback.requestAction != VTPlayback.REQUEST_STOP) {
            if (PlaysoundAudio.audioTrack != null)
            {
                PlaysoundAudio.audioTrack.flush();
                PlaysoundAudio.audioTrack.pause();
            }
            VTPlayback.requestAction = VTPlayback.REQUEST_STOP;
            PlaysoundAudio.bForcedStop = true;

            if (PlaysoundAudio.audioTrack != null)
            {
                PlaysoundAudio.audioTrack.flush();
                PlaysoundAudio.audioTrack.stop();
            }
        }
    }

    /**
     * Head position is counted in frames. Frames times 2 bytes times 8 bits, divided by 256000
     * bits per second, gives seconds; for example, 16000 frames give 1000 ms. The result is -1
     * when stopped, force-stopped or on an exception.
     */
    public int vtGetTTSDuration() {
        int iSec = -1;
        try {
            if (VTPlayback.requestAction == VTPlayback.REQUEST_STOP || PlaysoundAudio.bForcedStop) {
                Log.e("VTPlay", "[vtGetTTSDuration] Play Stopped");
            } else {
                if (PlaysoundAudio.audioTrack != null) {
                    // 16000Hz * 16bit 기준 재생 시간(ms)
                    iSec = (int) ((float) (PlaysoundAudio.audioTrack.getPlaybackHeadPosition() * 2 * 8) / 256000.0F * 1000F);
                } else {
                    iSec = -2; //Track이 NULL
                    Log.e("VTPlay", "[vtGetTTSDuration] AudioTrack is NULL");
                }
            }
        }catch(Exception e){
            Log.e("VTPlay", e.toString());
        }
        return iSec;
    }
}
