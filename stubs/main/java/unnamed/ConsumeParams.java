package unnamed;

/** Stand-in for the Play Billing library's consume parameters. */
public final class ConsumeParams {
    public String purchaseToken;
}
