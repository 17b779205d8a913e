package unnamed;

import android.content.Context;

/**
 * Stand-in for the Play Billing library's client used when the app's manifest enables billing overrides testing
 * (BillingTestConfig.isTestingEnabled()); it answers as {@link BillingClientImpl} does.
 */
public final class WorkManagerDispatcher extends BillingClientImpl {
    public WorkManagerDispatcher(PendingPurchaseSupport pending, Context context, DownloadManager listener, BillingTestConfig config) {
        super(pending, context, listener, config);
    }

    public WorkManagerDispatcher(PendingPurchaseSupport pending, Context context, BillingTestConfig config) {
        super(pending, context, config);
    }
}
