package unnamed;

import java.util.List;

/** Stand-in for the Play Billing library's purchases listener (PurchasesResponseListener). */
public interface RegistrationCallback {
    void onQueryResult(BillingResult result, List purchases);
}
