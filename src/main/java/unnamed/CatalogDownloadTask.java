/*
 * Fetches the add-on catalog manifest from the file server off the main thread, then merges it
 * into the download manager's catalogs on the main thread. doInBackground posts device details and
 * returns the response body, or null on failure. onPostExecute either reports the failure or
 * parses the XML into the available catalog, restoring the previous list if parsing throws. It
 * then copies product details into matching installed items and, when billing is usable, queries
 * in-app products before asking the listener to refresh.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Xml;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLException;

public final class CatalogDownloadTask extends AsyncTask {
    public final DownloadManager manager;
    public ProgressDialog progressDialog;
    public String registrationId;
    public String sequence;
    /**
     * When true, failures go only to the listener's onCatalogLoadFailed and no message dialog is
     * shown; parsed from the fourth execute argument.
     */
    public boolean silent = false;
    public boolean fullRefresh = false;
    public boolean hideProgress = false;
    /**
     * Set on the background thread when the request fails with an SSLException cause, so the
     * failure dialog shows the clock-related message instead of the generic one.
     */
    public boolean sslError = false;

    public CatalogDownloadTask(DownloadManager downloadManager) {
        this.manager = downloadManager;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] objArr) {
        // Expects four strings in this order: registration id, sequence, full-refresh flag and
        // silent flag; Boolean.parseBoolean gives false for anything but a case-insensitive
        // "true", null included.
        String[] params = (String[]) objArr;
        this.registrationId = params[0];
        this.sequence = params[1];
        this.fullRefresh = Boolean.parseBoolean(params[2]);
        this.silent = Boolean.parseBoolean(params[3]);
        RequestFactory requestFactory = new RequestFactory();
        DownloadManager downloadManager = this.manager;
        String url = downloadManager.app.getResources().getString(R.string.file_server_url);
        try {
            DeviceInfoMap request = requestFactory.newRequest(url);
            BelrarenDroidMainActivity activity = downloadManager.activity;
            // Without an activity the request carries no device details and no registration
            // fields; those three fields are also skipped when the manager has no session.
            if (activity != null) {
                RegistrationSettingsFragment.collectDeviceInfo(activity, request);
                if (downloadManager.session != null) {
                    request.put(this.registrationId, "regid");
                    request.put(this.sequence, "seq");
                    request.put(BelrarenEngineApi.getEngineText(downloadManager.session, downloadManager.app), "devid");
                }
            }
            // Both timeouts are in milliseconds: 10 s to connect and 30 s to read.
            request.connectTimeout = 10000;
            request.readTimeout = 30000;
            request.usePost = true;
            return (String) request.execute().body;
        } catch (RequestException e) {
            // Only a wrapped SSLException sets the flag; every other failure, including
            // non-request throwables, just ends in the null result below.
            if (e.getCause() instanceof SSLException) {
                this.sslError = true;
            }
        } catch (Throwable unused) {
        }
        return null;
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        String str = (String) obj;
        Dialog dialog = this.progressDialog;
        // Dismiss can throw IllegalArgumentException when the dialog's window is no longer
        // attached; it is ignored so the result is still processed.
        if (dialog != null && dialog.isShowing()) {
            try {
                this.progressDialog.dismiss();
            } catch (IllegalArgumentException unused) {
            }
        }
        DownloadManager downloadManager = this.manager;
        // In silent mode or without an activity, the listener, if any, gets onCatalogLoadFailed;
        // otherwise a dialog is shown with dialog listener variant 0.
        if (str == null) {
            if (this.silent || downloadManager.activity == null) {
                LinkListener catalogListener = downloadManager.listener;
                if (catalogListener != null) {
                    catalogListener.onCatalogLoadFailed();
                    return;
                }
                return;
            }
            BelrarenDroid.showMessageDialog(downloadManager.activity, "Connection Failure",
                    this.sslError
                    ? "Could not connect to server due to an SSL error; please check that your device's clock is set correctly. If it is and you continue to see this error, contact support@lexora.example for assistance."
                    : "Could not connect to Lexora download server.\n\nReboot your phone, check your internet connection, and check your system settings to make sure Lexora has permission to connect to the internet.\n\nIf all else fails, please try again later, or contact support@lexora.example for assistance.",
                    new CatalogDialogListener(this, (byte) 0));
            return;
        }
        // The current list and section node are saved in primary and tertiary and an empty list is
        // put in place, so the parser fills a fresh catalog while the old one stays recoverable.
        ItemCatalog itemCatalog = downloadManager.availableCatalog;
        itemCatalog.primary = (ArrayList) itemCatalog.listState;
        itemCatalog.tertiary = (SectionNode) itemCatalog.secondary;
        itemCatalog.listState = new ArrayList();
        itemCatalog.secondary = null;
        ManifestParser manifestParser = new ManifestParser(downloadManager, downloadManager.availableCatalog);
        try {
            BelrarenDroidMainActivity activity2 = downloadManager.activity;
            manifestParser.dictsDisabled = true;
            manifestParser.context = activity2;
            manifestParser.pathIndices = new ArrayList();
            Xml.parse(str, manifestParser);
        } catch (Exception unused2) {
            ItemCatalog itemCatalog2 = downloadManager.availableCatalog;
            ArrayList arrayList = (ArrayList) itemCatalog2.primary;
            if (arrayList != null) {
                itemCatalog2.listState = arrayList;
            }
            if (((SectionNode) itemCatalog2.tertiary) != null) {
                itemCatalog2.secondary = (SectionNode) itemCatalog2.tertiary;
            }
            if (this.silent || downloadManager.activity == null) {
                LinkListener catalogListener2 = downloadManager.listener;
                if (catalogListener2 != null) {
                    catalogListener2.onCatalogLoadFailed();
                    return;
                }
                return;
            }
            BelrarenDroid.showMessageDialog(downloadManager.activity, "Catalog Error",
                    "Error parsing file catalog; please try again later, or contact support@lexora.example for assistance.",
                    new CatalogDialogListener(this, (byte) 1));
            return;
        }
        ItemCatalog itemCatalog2 = downloadManager.availableCatalog;
        itemCatalog2.primary = null;
        itemCatalog2.tertiary = null;
        itemCatalog2.markSuperseded(downloadManager.installedCatalog);
        ItemCatalog itemCatalog3 = downloadManager.installedCatalog;
        ItemCatalog itemCatalog4 = downloadManager.availableCatalog;
        Iterator it = ((ArrayList) itemCatalog3.listState).iterator();
        while (it.hasNext()) {
            // Only installed items with productId 0 are filled, and only from the newest available
            // entry with the same itemId that has a product and exactly the same sizeBytes; an
            // item installed at 1048576 bytes against 1050000 available keeps its empty details.
            DownloadItem downloadItem = (DownloadItem) it.next();
            DownloadItem latest;
            // Carry product details over from the matching catalog entry of the same size
            if (downloadItem.productId == 0 && (latest = ItemCatalog.findLatest((ArrayList) itemCatalog4.listState, downloadItem.itemId)) != null && latest.hasProduct() && latest.sizeBytes == downloadItem.sizeBytes) {
                downloadItem.productId = latest.productId;
                downloadItem.requiredFeature = latest.requiredFeature;
                downloadItem.featureRequired = latest.featureRequired;
                downloadItem.label = latest.label;
                downloadItem.title = latest.title;
                downloadItem.description = latest.description;
                downloadItem.version = latest.version;
                downloadItem.lastModified = latest.lastModified;
                downloadItem.sku = latest.sku;
                downloadItem.notes = latest.notes;
                downloadItem.extra = latest.extra;
                downloadItem.localPath = latest.localPath;
            }
        }
        downloadManager.lastUpdateTime = System.currentTimeMillis();
        if (downloadManager.activity != null) {
            LinkListener catalogListener3 = downloadManager.listener;
            DownloadManager downloadManager3 = (DownloadManager) itemCatalog4.extra;
            downloadManager3.updateRunning = false;
            // Available items that have a product and non-null notes are grouped by notes value,
            // so notes "a", "a", "b" give two keys, the first mapping to two items; each key
            // becomes one in-app product spec.
            if (downloadManager3.iabReady && downloadManager3.iabSupported && ((ArrayList) itemCatalog4.listState) != null) {
                HashMap hashMap = new HashMap();
                Iterator it2 = ((ArrayList) itemCatalog4.listState).iterator();
                while (it2.hasNext()) {
                    DownloadItem downloadItem2 = (DownloadItem) it2.next();
                    if (downloadItem2 != null && downloadItem2.hasProduct() && downloadItem2.notes != null) {
                        if (hashMap.get(downloadItem2.notes) == null) {
                            hashMap.put(downloadItem2.notes, new ArrayList());
                        }
                        ((List) hashMap.get(downloadItem2.notes)).add(downloadItem2);
                    }
                }
                // With no billable items, the add-ons screen, if it is the listener, is refreshed
                // at once without a billing query.
                if (hashMap.isEmpty()) {
                    if (catalogListener3 != null && (catalogListener3 instanceof AddOnsFragment)) {
                        ((AddOnsFragment) catalogListener3).refreshData(false);
                    }
                } else {
                    ArrayList arrayList2 = new ArrayList();
                    for (String str2 : (Set<String>) hashMap.keySet()) {
                        ProductSpecBuilder productSpecBuilder = new ProductSpecBuilder();
                        productSpecBuilder.productId = str2;
                        productSpecBuilder.productType = "inapp";
                        arrayList2.add(productSpecBuilder.build());
                    }
                    ProductQuery acknowledgeCallback = new ProductQuery();
                    acknowledgeCallback.setProductList(arrayList2);
                    // When the product list is unset, the message goes to the helper and the
                    // method returns before querying, so the busy flag and the listener refresh
                    // below are skipped.
                    if (acknowledgeCallback.productList == null) {
                        Preconditions3.illegalArgument("Product list must be set to a non empty list.");
                        return;
                    }
                    ProductQuery billingContext = acknowledgeCallback.build();
                    downloadManager3.billingClient.queryProducts(billingContext, new TypedHolder(itemCatalog4, hashMap, downloadManager.activity, catalogListener3, (byte) 11));
                }
            } else {
                downloadManager3.updateRunning = true;
                if (catalogListener3 != null && (catalogListener3 instanceof AddOnsFragment)) {
                    ((AddOnsFragment) catalogListener3).refreshData(false);
                }
            }
        }
        // Reached after a successful parse on each branch except the early return on an unset
        // product list.
        downloadManager.busy = true;
        LinkListener catalogListener4 = downloadManager.listener;
        if (catalogListener4 != null) {
            catalogListener4.refreshData(this.fullRefresh);
        }
    }

    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        // No dialog without an activity or when hideProgress is set; the dialog is indeterminate,
        // and if showing it throws, the error is ignored and progressDialog stays null.
        if (this.manager.activity == null || this.hideProgress) {
            return;
        }
        try {
            this.progressDialog = ProgressDialog.show(this.manager.activity, "", "Loading add-on catalog...", true);
        } catch (Exception unused) {
        }
    }
}
