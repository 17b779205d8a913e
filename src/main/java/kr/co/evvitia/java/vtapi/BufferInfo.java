package kr.co.evvitia.java.vtapi;

/**
 * One chunk of synthesized audio; synchandle is the value the word calls of that chunk take.
 */
public class BufferInfo {
	private final byte[] buffer;
	private final int size;
	private final long synchandle;

	public BufferInfo(byte[] buffer, int size, long synchandle) {
		this.buffer = buffer;
		this.size = size;
		this.synchandle = synchandle;
	}

	public byte[] getBuffer() { return buffer; }
	public int getSize() { return size; }
	public long getSynchandle() { return synchandle; }
}
