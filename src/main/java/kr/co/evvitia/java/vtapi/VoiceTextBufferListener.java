/*
 * Receives plain synthesized audio chunks and error messages from buffer synthesis.
 */
package kr.co.evvitia.java.vtapi;

public interface VoiceTextBufferListener {
    public void onReadBuffer(byte[] buffer, int bufferSize);
	
	public void onError(String errorString);
}
