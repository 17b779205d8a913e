package kr.co.evvitia.java.vtapi;

/**
 * One installed engine, as the native side describes it. handle is the engine's native value.
 */
public class EngineInfo {
	private final String speaker;
	private final int sampling;
	private final String type;
	private long handle;

	public EngineInfo(String speaker, int sampling, String type) {
		this.speaker = speaker;
		this.sampling = sampling;
		this.type = type;
	}

	public String getSpeaker() { return speaker; }
	public int getSampling() { return sampling; }
	public String getType() { return type; }
	public long getHandle() { return handle; }
	public void setHandle(long handle) { this.handle = handle; }
}
