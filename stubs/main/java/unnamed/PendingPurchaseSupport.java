package unnamed;

/** Stand-in for the Play Billing library's pending-purchases parameters (one-time products supported). */
public final class PendingPurchaseSupport {
    public final byte kind;

    public PendingPurchaseSupport(byte kind) {
        this.kind = kind;
    }
}
