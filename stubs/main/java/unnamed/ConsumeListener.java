package unnamed;

/** Stand-in for the Play Billing library's consume listener (ConsumeResponseListener). */
public interface ConsumeListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
