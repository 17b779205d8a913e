package unnamed;

/**
 * Stand-in for the Play Billing library's product details listener; the product list arrives in the
 * MultiRoleDelegate's delegate, as the app reads it.
 */
public interface PostResultListener {
    void onPostResult(BillingResult result, MultiRoleDelegate products);
}
