package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the Play Billing library's client (com.android.billingclient, served by no registry), with the members
 * the app calls under the names it calls them. There is no store here: the connection succeeds, the user owns
 * nothing (no purchases, no product details), a purchase flow ends cancelled and a consume finds nothing owned.
 * Only a test may put purchases in {@link #purchases}.
 */
public class BillingClientImpl {
    /** Purchases the store reports as owned; empty unless a test adds some. */
    public static final List<PurchaseHolder> purchases = new ArrayList<>();

    public final Context context;
    public final DownloadManager purchaseListener;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "billing stand-in");
        t.setDaemon(true);
        return t;
    });

    public BillingClientImpl(PendingPurchaseSupport pending, Context context, DownloadManager listener, BillingTestConfig config) {
        this.context = context;
        this.purchaseListener = listener;
    }

    public BillingClientImpl(PendingPurchaseSupport pending, Context context, BillingTestConfig config) {
        this(pending, context, null, config);
    }

    static BillingResult result(int responseCode, String message) {
        ResultBuilder b = BillingResult.createDefault();
        b.responseCode = responseCode;
        b.debugMessage = message;
        return b.build();
    }

    /** Connects to the store (startConnection): the stand-in's store is always there. */
    public void setListener(ResultListener listener) {
        listener.onResult(result(0, ""));
    }

    /** Runs task on executor; if it has not finished after timeout ms, cancels it and runs onTimeout on handler. */
    public static Future<?> runWithTimeout(Callable<?> task, long timeout, Runnable onTimeout, Handler handler, ExecutorService executor) {
        try {
            Future<?> future = executor.submit(task);
            handler.postDelayed(() -> {
                if (!future.isDone() && future.cancel(true)) onTimeout.run();
            }, timeout);
            return future;
        } catch (Exception e) {
            return null;
        }
    }

    public Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /** The answer when a query could not be started. */
    public BillingResult getTimeoutResult() {
        return result(-1, "Service disconnected.");
    }

    public void logFailure(int reason, int operation, BillingResult result) {
        Log.w("BillingClient", "operation " + operation + " failed (" + reason + "): " + result);
    }

    /** The purchases the user owns: {@link #purchases}. */
    List<PurchaseHolder> ownedPurchases() {
        synchronized (purchases) {
            return new ArrayList<>(purchases);
        }
    }

    /** Product details (queryProductDetailsAsync): the stand-in's store lists no products. */
    public void queryProducts(ProductQuery query, PostResultListener listener) {
        executor.execute(() -> listener.onPostResult(result(0, ""), new MultiRoleDelegate(new ArrayList<ProductDetailsHolder>(), (byte) 0)));
    }

    /** Opens the store's purchase screen; the user leaves it without paying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (purchaseListener != null)
            getMainHandler().post(() -> purchaseListener.handlePurchaseResult(result(1, "User canceled."), null));
        return result(0, "");
    }

    /** Consumes a purchase: its token names nothing the user owns. */
    public void consumeAsync(ConsumeParams params, ConsumeListener listener) {
        executor.execute(() -> listener.onConsumeResponse(result(8, "Item not owned."), params.purchaseToken));
    }
}
