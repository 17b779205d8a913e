package unnamed;

import android.content.Intent;

import java.util.ArrayList;

// A local broadcast waiting for delivery (ItemCatalog kind 0): the intent and the matched receivers.
public final class BroadcastRecord {
    public final Intent intent;
    public final ArrayList receivers;

    public BroadcastRecord(Intent intent, ArrayList receivers) {
        this.intent = intent;
        this.receivers = receivers;
    }
}
