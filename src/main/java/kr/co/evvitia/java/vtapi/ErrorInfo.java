package kr.co.evvitia.java.vtapi;

/**
 * The last error of a handle.
 */
public class ErrorInfo {
	private final String errmsg;

	public ErrorInfo(String errmsg) {
		this.errmsg = errmsg;
	}

	public String getErrmsg() { return errmsg; }
}
