package unnamed;

public final class LightweightException extends Exception {
	public final byte mode;

	// The mode is set before super() so that fillInStackTrace already sees it.
	public LightweightException(String message, byte mode) {
		this.mode = mode;
		super(message);
	}

	public LightweightException() {
		this.mode = 2;
		super();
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
