package unnamed;

public final class LightweightException extends Exception {
	public final byte mode;

	// super() runs first (Java 17), so the fillInStackTrace it calls still sees mode 0 and records the trace.
	public LightweightException(String message, byte mode) {
		super(message);
		this.mode = mode;
	}

	public LightweightException() {
		super();
		this.mode = 2;
	}

	@Override
	public Throwable fillInStackTrace() {
		switch(mode) {
			case 2:
				synchronized (this) {
					this.setStackTrace(new StackTraceElement[0]);
				}
				return this;
			default:
				return super.fillInStackTrace();
		}
	}
}
