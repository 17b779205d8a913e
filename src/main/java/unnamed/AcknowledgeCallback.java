package unnamed;

/**
 * Callbacks chosen by kind; owner is what the kind works on. Kind 22: the settings screen that
 * asked for the speech engine check (TtsInitListener refreshes its audio preferences).
 */
public final class AcknowledgeCallback {
    public final Object owner;
    public final byte kind;

    public AcknowledgeCallback(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
