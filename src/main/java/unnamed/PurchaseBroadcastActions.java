/*
 * Reading either constant first initializes the interface. USER_ORIENTATION is 0, and
 * ACTIONS_REGISTERED is true after three billing broadcast action strings, each paired with a
 * BroadcastAction value, are passed to ActionMaps.fromPairs and the result discarded.
 */
package unnamed;

public interface PurchaseBroadcastActions {
    int USER_ORIENTATION = getUserOrientation$default();

    static int getUserOrientation$default() {
        return 0;
    }

    boolean ACTIONS_REGISTERED = init$default();

    static boolean init$default() {
        ActionMaps.fromPairs(3, new Object[]{"com.android.vending.billing.PURCHASES_UPDATED", BroadcastAction.PURCHASES_UPDATED_ACTION, "com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED", BroadcastAction.LOCAL_PURCHASES_UPDATED_ACTION, "com.android.vending.billing.ALTERNATIVE_BILLING", BroadcastAction.ALTERNATIVE_BILLING_ACTION}, null);
        return true;
    }
}
