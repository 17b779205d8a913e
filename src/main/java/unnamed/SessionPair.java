/*
 * Carries a recognizer factory and a session state together in two final fields.
 */
package unnamed;

public final class SessionPair {
	public final DigitalInkRecognizerFactory first;
	public final SessionState second;

	public SessionPair(DigitalInkRecognizerFactory first, SessionState second) {
		this.first = first;
		this.second = second;
	}
}
