package unnamed;

import java.util.concurrent.Callable;

/** Stand-in for the Play Billing library's purchases query (queryPurchasesAsync, in-app products): OK with what the user owns. */
public final class QueryPurchasesCallable implements Callable<Void> {
    private final BillingClientImpl client;
    private final RegistrationCallback callback;

    public QueryPurchasesCallable(BillingClientImpl client, RegistrationCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public Void call() {
        callback.onQueryResult(BillingClientImpl.result(0, ""), client.ownedPurchases());
        return null;
    }
}
