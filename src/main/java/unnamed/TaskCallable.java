/*
 * A single Callable that runs one of several unrelated tasks, chosen by the kind byte set in its
 * constructor, with first and second holding that task's inputs. Kind 0 looks up a saved entry by
 * key, 1 runs a text detector inside a timing session, 2 runs a wrapped callable with a tracing
 * span made current, 3 pages through owned purchases from a billing service and hands them to a
 * callback, 4 builds a composite key string, and any other kind looks up a download result by key.
 * All fields are final, so each instance always runs the same branch.
 */
package unnamed;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.text.TextUtils;

import androidx.sharetarget.ShortcutInfoCompatSaverImpl;

import com.google.mlkit.vision.common.internal.MobileVisionBase;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.internal.zzn;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaskCallable implements Callable {
    /**
     * Selects the branch in call and toString; what first and second hold depends on it.
     */
    public final byte kind;
    public final Object first;
    public final Object second;

    /**
     * Stores the object in second and the string in first, the reverse of the Closeable
     * constructor's order; kind 0 and the default branch read them this way.
     */
    public TaskCallable(Object obj, String string, byte b) {
        this.kind = b;
        this.second = obj;
        this.first = string;
    }

    public TaskCallable(ItemFuture futureItem, MapKey mapKey) {
        this.kind = 4;
        KeyHolder defaultKey = KeyHolder.instance;
        this.first = futureItem;
        this.second = mapKey;
    }

    /**
     * Used for kinds 1 and 2, whose branches cast first to the detector or span and second to the
     * image input or wrapped callable.
     */
    public TaskCallable(Closeable closeable, Object hostApiImpl, byte b2) {
        this.kind = b2;
        this.first = closeable;
        this.second = hostApiImpl;
    }

    public TaskCallable(BillingClientImpl billingDataSource, ResultCallback resultCallback) {
        this.kind = 3;
        this.first = resultCallback;
        // Fails at construction, rather than later inside call, when the billing client is null.
        Objects.requireNonNull(billingDataSource);
        this.second = billingDataSource;
    }

    @Override
    public final Object call() throws Exception {
        switch (this.kind) {
            case 0:
                // Returns whatever the saver's b lookup gives for the key in first, cast to
                // BillingQuery.
                return (BillingQuery) ((ShortcutInfoCompatSaverImpl) this.second).b.get((String) this.first);
            case 1: {
                MobileVisionBase detector = (zzn) this.first;
                ImageInput imageInput = (ImageInput) this.second;
                HashMap sessions = TimingSession.sessions;
                TraceFlags.refresh();
                int traceLevel = TraceLevel.value;
                TraceFlags.refresh();
                TimingSession session;
                // Always false here, so the shared no-op session is used
                if (!Boolean.parseBoolean("")) {
                    session = NoopTimingSession.instance;
                } else {
                    HashMap namedSessions = TimingSession.sessions;
                    if (namedSessions.get("detectorTaskWithResource#run") == null) {
                        namedSessions.put("detectorTaskWithResource#run", new TimingSession("detectorTaskWithResource#run"));
                    }
                    session = (TimingSession) namedSessions.get("detectorTaskWithResource#run");
                }
                // The session is started before detection and closed on both paths. On failure, an
                // exception from close is attached as suppressed, so the detection error is the
                // one rethrown.
                session.start();
                Text text;
                try {
                    text = detector.d.e(imageInput);
                } catch (Throwable e) {
                    try {
                        session.close();
                    } catch (Throwable suppressed) {
                        e.addSuppressed(suppressed);
                    }
                    throw e;
                }
                session.close();
                return text;
            }
            case 2: {
                Span span = (Span) this.first;
                SpanHolder holder = Tracer.currentHolder();
                // swap installs span as the holder's current span and returns the one it replaced,
                // which the finally block puts back even when the callable throws. Example: with
                // span A current, A is saved, the task runs under span, then A is current again.
                Span tracerCurrentSpan = Tracer.swap(holder, span);
                Callable callable = (Callable) this.second;
                try {
                    Object whatever = callable.call();
                    return whatever;
                } catch (Throwable e) {
                    // Errors are reported and then rethrown unchanged, so callers still see the
                    // failure.
                    ErrorReporter.report(e);
                    throw e;
                } finally {
                    Tracer.swap(holder, tracerCurrentSpan);
                }
            }
            case 3: {
                BillingClientImpl billingClientImpl = (BillingClientImpl) this.second;
                // Without owned-items support, the failure is recorded and the callback gets the
                // service-disconnected result with the empty list constant.
                if (!billingClientImpl.supports(Feature.ownedItems)) {
                    BillingResult disconnected = BillingResults.serviceDisconnected;
                    billingClientImpl.reportFailure(2, 9, disconnected);
                    ResultCallback resultCallback = (ResultCallback) this.first;
                    ListMarker marker = ListDefaults.marker;
                    resultCallback.onResult(disconnected, ListConstants.empty);
                } else if (TextUtils.isEmpty("inapp")) {
                    BillingLogger.warn("BillingClient", "Please provide a valid product type.");
                    BillingResult result = BillingResults.invalidProductType;
                    billingClientImpl.reportFailure(50, 9, result);
                    ResultCallback resultCallback2 = (ResultCallback) this.first;
                    ListMarker marker2 = ListDefaults.marker;
                    resultCallback2.onResult(result, ListConstants.empty);
                } else {
                    BillingLogger.verbose("BillingClient", "Querying owned items, item type: ".concat("inapp"));
                    ArrayList list = new ArrayList();
                    boolean n = billingClientImpl.enablePendingPurchases;
                    billingClientImpl.lock2.getClass();
                    billingClientImpl.lock2.getClass();
                    long longValue = billingClientImpl.sessionTimestamp;
                    Bundle bundle = new Bundle();
                    BillingLogger.putClientInfo(bundle, billingClientImpl.appId, longValue);
                    // The extra flag goes into the request bundle only when pending purchases are
                    // enabled; the same bundle is reused for every page.
                    if (n) {
                        bundle.putBoolean("enablePendingPurchases", true);
                    }
                    String continuationToken = null;
                    PurchaseHashesResult purchasesResult;
                    // Pages through owned purchases. Each pass fetches one page with the current
                    // continuation token, starting from null, checks it, appends its purchases to
                    // list and reads the next token. Every exit sets purchasesResult, either to an
                    // error or to the accumulated ok result. The label lets a decode failure in
                    // the inner loop leave this loop.
                    queryLoop:
                    while (true) {
                        Bundle purchasesBundle;
                        try {
                            IInAppBillingService service;
                            // The service reference is read under the lock into a local, so the
                            // null check and the call below use the same object even if the field
                            // is reset meanwhile.
                            synchronized (billingClientImpl.lock) {
                                service = billingClientImpl.service;
                            }
                            if (service == null) {
                                purchasesResult = billingClientImpl.errorResult(BillingResults.serviceDisconnected, 107, "Service has been reset to null", null);
                                break;
                            }
                            if (!billingClientImpl.enablePendingPurchases) {
                                String packageName = billingClientImpl.context.getPackageName();
                                purchasesBundle = ((BillingServiceProxy) service).getPurchases(packageName, continuationToken);
                            } else {
                                // Chooses the highest supported API version, falling back to 9.
                                // Example: supportsV26 false and supportsV24 true gives 24.
                                int apiVersion = billingClientImpl.supportsV26 ? 26 : billingClientImpl.supportsV24 ? 24 : billingClientImpl.supportsV19 ? 19 : 9;
                                String packageName = billingClientImpl.context.getPackageName();
                                purchasesBundle = ((BillingServiceProxy) service).getPurchasesWithExtras(apiVersion, packageName, continuationToken, bundle);
                            }
                        } catch (DeadObjectException e) {
                            purchasesResult = billingClientImpl.errorResult(BillingResults.serviceDisconnected, 52, "Got exception trying to get purchases try to reconnect", e);
                            break;
                        } catch (Exception e) {
                            purchasesResult = billingClientImpl.errorResult(BillingResults.internalError, 52, "Got exception trying to get purchases try to reconnect", e);
                            break;
                        }
                        BillingResult internalError = BillingResults.internalError;
                        int failureCode;
                        BillingResult billingResult;
                        // Validation ladder with a distinct failure code per problem: null bundle
                        // 54, non-zero response 23 (keeping the service's code and message), a
                        // missing key 55, and a null item, data or signature list 56, 57 or 58.
                        if (purchasesBundle == null) {
                            BillingLogger.warn("BillingClient", "getPurchase() got null owned items list");
                            failureCode = 54;
                            billingResult = internalError;
                        } else {
                            int responseCode = BillingLogger.getResponseCode("BillingClient", purchasesBundle);
                            String debugMessage = BillingLogger.getDebugMessage("BillingClient", purchasesBundle);
                            BillingResultBuilder builder = BillingResult.newBuilder();
                            builder.responseCode = responseCode;
                            builder.debugMessage = debugMessage;
                            billingResult = builder.build();
                            if (responseCode != 0) {
                                BillingLogger.warn("BillingClient", "getPurchase() failed. Response code: " + responseCode);
                                failureCode = 23;
                            } else if (purchasesBundle.containsKey("INAPP_PURCHASE_ITEM_LIST") && purchasesBundle.containsKey("INAPP_PURCHASE_DATA_LIST") && purchasesBundle.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
                                ArrayList<String> stringArrayList = purchasesBundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                                ArrayList<String> stringArrayList2 = purchasesBundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                                ArrayList<String> stringArrayList3 = purchasesBundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                                if (stringArrayList == null) {
                                    BillingLogger.warn("BillingClient", "Bundle returned from getPurchase() contains null SKUs list.");
                                    failureCode = 56;
                                    billingResult = internalError;
                                } else if (stringArrayList2 == null) {
                                    BillingLogger.warn("BillingClient", "Bundle returned from getPurchase() contains null purchases list.");
                                    failureCode = 57;
                                    billingResult = internalError;
                                } else if (stringArrayList3 != null) {
                                    // Only this branch assigns the shared ok instance, which the
                                    // identity comparison below tests for.
                                    billingResult = BillingResults.ok;
                                    failureCode = 1;
                                } else {
                                    BillingLogger.warn("BillingClient", "Bundle returned from getPurchase() contains null signatures list.");
                                    failureCode = 58;
                                    billingResult = internalError;
                                }
                            } else {
                                BillingLogger.warn("BillingClient", "Bundle returned from getPurchase() doesn't contain required fields.");
                                failureCode = 55;
                                billingResult = internalError;
                            }
                        }
                        if (billingResult != BillingResults.ok) {
                            purchasesResult = billingClientImpl.errorResult(billingResult, failureCode, "Purchase bundle invalid", null);
                            break;
                        }
                        ArrayList<String> list2 = purchasesBundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                        ArrayList<String> list3 = purchasesBundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        ArrayList<String> list4 = purchasesBundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                        boolean found = false;
                        // The three lists are read at the same index, bounded by the data list, so
                        // the item and signature lists must be at least as long.
                        for (int i = 0; i < list3.size(); i++) {
                            String json = list3.get(i);
                            String signature = list4.get(i);
                            BillingLogger.verbose("BillingClient", "Sku is owned: ".concat(String.valueOf((String) list2.get(i))));
                            PurchaseHolder purchaseHolder2;
                            try {
                                purchaseHolder2 = new PurchaseHolder(json, signature);
                                billingClientImpl.skuFilter.isEmpty();
                            } catch (JSONException e2) {
                                purchasesResult = billingClientImpl.errorResult(BillingResults.internalError, 51, "Got an exception trying to decode the purchase!", e2);
                                // A purchase whose JSON cannot be parsed aborts the whole query,
                                // discarding pages already collected.
                                break queryLoop;
                            }
                            JSONObject jsonObject = purchaseHolder2.json;
                            // The token comes from token, falling back to purchaseToken. An empty
                            // one is logged and the purchase is still kept, with one failure
                            // report per page after the loop.
                            if (TextUtils.isEmpty(jsonObject.optString("token", jsonObject.optString("purchaseToken")))) {
                                BillingLogger.warn("BillingClient", "BUG: empty/null token!");
                                found = true;
                            }
                            list.add(purchaseHolder2);
                        }
                        if (found) {
                            billingClientImpl.reportFailure(26, 9, internalError);
                        }
                        continuationToken = purchasesBundle.getString("INAPP_CONTINUATION_TOKEN");
                        BillingLogger.verbose("BillingClient", "Continuation token: ".concat(String.valueOf(continuationToken)));
                        // getString gives null when the key is absent, so a missing or empty token
                        // ends paging. Example: a first page with token abc triggers a second
                        // request with abc, and a second page without a token finishes with both
                        // pages in list.
                        if (TextUtils.isEmpty(continuationToken)) {
                            purchasesResult = new PurchaseHashesResult(BillingResults.ok, list, (byte) 4, false);
                            break;
                        }
                    }
                    // When items is null, the callback receives the empty list constant instead.
                    // call itself returns null, so the callback is the only output.
                    List d = (List) purchasesResult.items;
                    ResultCallback resultCallback3 = (ResultCallback) this.first;
                    BillingResult result3 = (BillingResult) purchasesResult.result;
                    if (d != null) {
                        resultCallback3.onResult(result3, d);
                        return null;
                    }
                    ListMarker marker3 = ListDefaults.marker;
                    resultCallback3.onResult(result3, ListConstants.empty);
                    return null;
                }
                // Reached after either early-failure branch has already notified the callback.
                return null;
            }
            case 4: {
                // Builds a key from the item state: an override suffix wins, else the map key's
                // id, else the bare key. Example: key a with suffix s gives a_s; with no override
                // and id 7 it gives a_7.
                String key = ((ItemState) TaskFutures.getDone((ItemFuture) this.first)).getKey();
                ItemOverride override = (ItemOverride) TaskFutures.getDone(KeyHolder.instance);
                if (override != null) {
                    return key + "_" + override.getSuffix();
                }
                MapKey mapKey = (MapKey) this.second;
                if (mapKey.hasId()) {
                    return key + "_" + mapKey.getId();
                }
                return key;
            }
            default: {
                // Looks up the transform result by the string key in the HashMap of futures. A
                // missing entry returns the shared null future; otherwise the result is wrapped in
                // an ImmediateResult.
                TransformResult transformResult = (TransformResult) ((HashMap) ((DownloadFutureMap) this.second).futures).get((String) this.first);
                if (transformResult == null) {
                    return CompletedFutures.nullFuture;
                }
                return new ImmediateResult(transformResult);
            }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            // Only the span-propagating kind describes its wrapped callable; other kinds use
            // Object's default.
            case 2:
                Callable callable = (Callable) this.second;
                return "propagating=[" + callable + "]";
            default:
                return super.toString();
        }
    }
}
