/*
 * Holds the playback state that VTPlay and VTPlayThread share through static fields: the single
 * AudioTrack, the number of PCM bytes written to it, the pause, write and forced-stop flags, and
 * whether a TTS session is active.
 */
package kr.co.evvitia.playsound;

import android.media.AudioTrack;

public class PlaysoundAudio
{
    public static AudioTrack audioTrack = null;

    public static int iTotalWrittenSize = 0;
    public static boolean pauseTTB = false;
    public static boolean pauseWrite = false;
    public static boolean isPaused = false;
    public static boolean isWrited = false;
    public static boolean bForcedStop = false;
    public static int iAudioTrackMode = AudioTrack.MODE_STATIC;

    public static boolean lastPause = false;
    static final int AUDIOTRACK_BUFFER_FACTOR = 1;

    static boolean bTTSActive = false;
    public static void setTTSActive(boolean flag)
    {
        bTTSActive = flag;
    }

    public static boolean getTTSActive()
    {
        return bTTSActive;
    }
}
