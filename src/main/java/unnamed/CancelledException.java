package unnamed;

/** Thrown inside a download when it is paused or cancelled. */
public final class CancelledException extends Exception {
}
