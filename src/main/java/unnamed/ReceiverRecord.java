package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

// One receiver registered with the app's local broadcasts (ItemCatalog kind 0) under one filter.
public final class ReceiverRecord {
    public final BroadcastReceiver receiver;
    public final IntentFilter filter;
    // set while one broadcast collects its matches, so a record is taken once
    public boolean broadcasting;
    // set once unregistered, so a broadcast already queued skips it
    public boolean dead;

    public ReceiverRecord(BroadcastReceiver receiver, IntentFilter filter) {
        this.receiver = receiver;
        this.filter = filter;
    }
}
