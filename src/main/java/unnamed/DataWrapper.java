package unnamed;

/** A server's answer: its text. */
public final class DataWrapper {
    public Object body;
}
