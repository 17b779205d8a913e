package unnamed;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The add-ons' helpers, chosen by kind.
 * 16 (first the DownloadManager, second the listener it had, third the main screen): wraps the store's listener
 *    after BelrarenDroid.attachMainActivity; every call goes on to the wrapped listener.
 * 17 (first the DownloadManager, second the preferences, third the main screen): the purchase check of
 *    DownloadManager.queryPurchases. The store's purchases (handleResult, on the billing thread) come back to the
 *    main thread (DeferredTask kind 1, applySelection); a product the store says is bought but the engine does not
 *    own starts a silent restore, which registers it.
 * 18 (first the AddOnsFragment, second the copied file, third its Uri): the add-on package the user picked
 *    (request 30871) has been copied; it is installed as a package of add-ons (id 4098) once the user agrees.
 */
public final class PackageImportTask implements LinkListener, CopyCallback {
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public PackageImportTask(Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public PackageImportTask(Object first, Object second, Object third, byte kind, boolean unused) {
        this(first, second, third, kind);
    }

    private LinkListener wrapped() {
        return (LinkListener) second;
    }

    @Override
    public void refreshData(boolean full) {
        if (wrapped() != null) wrapped().refreshData(full);
    }

    @Override
    public void onCatalogLoadFailed() {
        if (wrapped() != null) wrapped().onCatalogLoadFailed();
    }

    @Override
    public void onItemUpdated(DownloadItem item) {
        if (wrapped() != null) wrapped().onItemUpdated(item);
    }

    @Override
    public void showPendingDownloads() {
        if (wrapped() != null) wrapped().showPendingDownloads();
    }

    /** Kind 17: the purchases query's answer (null purchases when it failed). */
    public void handleResult(List purchases, boolean ok) {
        HashSet<String> owned = new HashSet<>();
        if (purchases != null) {
            for (Object p : purchases) {
                PurchaseHolder purchase = (PurchaseHolder) p;
                // 4 is a purchase still pending payment: not owned yet.
                if (purchase.json.optInt("purchaseState", 1) != 4) owned.addAll(purchase.getSkus());
            }
        }
        new Handler(Looper.getMainLooper()).post(new DeferredTask(this, owned, ok));
    }

    /** Kind 17, on the main thread: owned holds the product ids the store reports as bought. */
    public void applySelection(HashSet owned, boolean ok) {
        DownloadManager manager = (DownloadManager) first;
        if (!ok || owned.isEmpty() || manager.availableCatalog == null) return;
        for (DownloadItem item : (ArrayList<DownloadItem>) manager.availableCatalog.listState) {
            if (item.hasProduct() && item.notes != null && owned.contains(item.notes) && !item.dependenciesSatisfied()) {
                manager.restorePurchases(true);
                return;
            }
        }
    }

    /** Kind 18: the picked file was copied (or not). */
    @Override
    public void onRestoreResult(boolean success) {
        AddOnsFragment fragment = (AddOnsFragment) first;
        BelrarenDroidMainActivity activity = (BelrarenDroidMainActivity) fragment.getActivity();
        if (activity == null) return;
        if (!success) {
            BelrarenDroid.showCharSequenceDialog(activity, "File Not Found", "Sorry, but we were not able to access your selected file.");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Install Add-ons");
        builder.setMessage("Install the add-ons in " + ((Uri) third).getLastPathSegment() + "?");
        builder.setPositiveButton("Install", new ClickHandler(new long[] {4098L}, fragment.downloadManager, second, (byte) 11));
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }
}
