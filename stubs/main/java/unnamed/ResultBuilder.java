package unnamed;

/** Stand-in for the Play Billing library's BillingResult builder. */
public final class ResultBuilder {
    public int responseCode;
    public String debugMessage = "";
    public int subResponseCode;

    public BillingResult build() {
        BillingResult r = new BillingResult();
        r.responseCode = responseCode;
        r.debugMessage = debugMessage;
        r.subResponseCode = subResponseCode;
        return r;
    }
}
