package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Kind 21: PreclearTask's answer to the product details query of a purchase it cleared with the registration server;
 * the purchase flow (DispatchTask kind 5) runs on the main thread.
 */
public final class BillingContext implements PostResultListener {
    public final Object preclearTask;
    public final byte kind;

    public BillingContext(Object preclearTask, byte kind) {
        this.preclearTask = preclearTask;
        this.kind = kind;
    }

    @Override
    public void onPostResult(BillingResult result, MultiRoleDelegate products) {
        new Handler(Looper.getMainLooper()).post(new DispatchTask(products, result, this, (byte) 5));
    }
}
