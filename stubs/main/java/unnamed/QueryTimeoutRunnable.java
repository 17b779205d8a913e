package unnamed;

/** Stand-in for the Play Billing library's answer to a purchases query that timed out. */
public final class QueryTimeoutRunnable implements Runnable {
    private final RegistrationCallback callback;

    public QueryTimeoutRunnable(BillingClientImpl client, RegistrationCallback callback, byte kind) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onQueryResult(BillingClientImpl.result(-3, "Timeout"), RegularListSupport.EMPTY_LIST);
    }
}
