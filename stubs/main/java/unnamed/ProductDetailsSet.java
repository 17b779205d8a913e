package unnamed;

/** Stand-in for the Play Billing library's subscription update parameters of a purchase flow (none here). */
public final class ProductDetailsSet {
    public final byte kind;

    public ProductDetailsSet(byte kind) {
        this.kind = kind;
    }
}
