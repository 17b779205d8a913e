/*
 * Holds billing-related state for a BelrarenDroid activity and reads whether the app's manifest
 * meta-data turns on the enableBillingOverridesTesting flag.
 */
package unnamed;

import android.content.Context;

import com.belraren.chinesesystem.BelrarenDroid;

public final class BillingTestConfig {
   public final Context context;
   public volatile boolean pendingPurchasesEnabled;
   public volatile PendingPurchaseSupport pendingPurchases;
   public volatile DownloadManager purchaseListener;

   public BillingTestConfig(BelrarenDroid activity) {
      this.context = activity;
   }

   public final boolean isTestingEnabled() {
      try {
         Context context = this.context;
         // A missing key yields the false default, and a null metaData bundle or any other lookup
         // failure is caught below, logged as a warning and also yields false.
         return context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData
               .getBoolean("com.google.android.play.billingclient.enableBillingOverridesTesting", false);
      } catch (Exception e) {
         BillingLogger.warn("BillingClient", e, "Unable to retrieve metadata value for enableBillingOverridesTesting.");
         return false;
      }
   }
}
