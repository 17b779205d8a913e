/*
 * Callbacks that deliver audio chunks with word timing or mark lists; a run ends with null, -1,
 * null.
 */
package kr.co.evvitia.java.vtapi;

import java.util.List;

public interface VoiceTextExtendListener {
    public void onReadBufferWithWordInfo(byte[] buffer, int bufferSize, List<SyncWordInfo> wordList);
    public void onReadBufferWithMarkInfo(byte[] buffer, int bufferSize, List<SyncMarkInfo> markList);
}
