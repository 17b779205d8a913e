package unnamed;

/** Stand-in for the Play Billing library's connection listener (BillingClientStateListener): setup finished. */
public interface ResultListener {
    void onResult(BillingResult result);
}
