/*
 * A Handler whose behavior depends on which constructor built it. Built with a catalog and looper,
 * it delivers queued broadcast records to their receivers. Built with the screen-reader service,
 * it turns reply messages into local broadcasts, an unbind or a dialog. The final mode byte picks
 * the branch, and target holds the object that branch casts back. Message codes a branch does not
 * handle go to the base Handler.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.ScreenContentNode;
import com.belraren.chinesesystem.ScreenReaderServiceShared;

import java.util.ArrayList;
import java.util.HashMap;

public final class DispatchHandler extends Handler {
    /**
     * Only 1 or 3 are set by the constructors, and target's runtime type must match because each
     * branch casts it without a check.
     */
    public final byte mode;
    public final Object target;

    public DispatchHandler(ItemCatalog catalog, Looper looper) {
        super(looper);
        this.mode = 1;
        this.target = catalog;
    }

    public DispatchHandler(ScreenReaderServiceShared screenReaderServiceShared) {
        super();
        this.mode = 3;
        this.target = screenReaderServiceShared;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (this.mode) {
            case 1:
                if (message.what == 1) {
                    ItemCatalog catalog = (ItemCatalog) this.target;
                    while (true) {
                        int size;
                        BroadcastRecord[] records;
                        // The pending list is copied into an array and cleared while the catalog's
                        // secondary map is locked, so the receivers run without that lock. Records
                        // queued in the meantime are picked up by the next pass of the loop, which
                        // returns only once it finds the list empty.
                        synchronized ((HashMap) catalog.secondary) {
                            size = ((ArrayList) catalog.listState).size();
                            if (size <= 0) {
                                return;
                            }
                            records = new BroadcastRecord[size];
                            ((ArrayList) catalog.listState).toArray(records);
                            ((ArrayList) catalog.listState).clear();
                        }
                        for (int i3 = 0; i3 < size; i3++) {
                            BroadcastRecord record = records[i3];
                            int receiverCount = record.receivers.size();
                            for (int i = 0; i < receiverCount; i++) {
                                ReceiverRecord receiverEntry = (ReceiverRecord) record.receivers.get(i);
                                // Receivers flagged dead are skipped but left in the record. Each
                                // live one gets the catalog's primary object as its Context.
                                if (!receiverEntry.dead) {
                                    receiverEntry.receiver.onReceive((Context) catalog.primary, record.intent);
                                }
                            }
                        }
                    }
                }
                super.handleMessage(message);
                return;

            case 3: {
                ScreenReaderServiceShared screenReaderService = (ScreenReaderServiceShared) this.target;
                int what = message.what;
                if (what != 1807) {
                    if (what != 1808) {
                        super.handleMessage(message);
                    } else {
                        BelrarenDroidMainActivity.showScreenReaderServiceDialog(screenReaderService);
                    }
                } else {
                    Intent intent = new Intent();
                    Bundle data = message.getData();
                    // Setting the class loader lets parcelables in the bundle, such as screen
                    // content nodes, be rebuilt from this app's classes.
                    data.setClassLoader(ScreenContentNode.class.getClassLoader());
                    // reply_type_string must be set, or this equals call throws. A version reply
                    // unbinds the enabler connection only when the reported version is at least
                    // 16, and any other reply type becomes a broadcast.
                    if (data.getString("reply_type_string")
                            .equals(screenReaderService.getString(R.string.return_current_accessibility_service_version_indent))) {
                        if (data.getInt(screenReaderService.getString(R.string.current_accessibility_service_version)) >= 16) {
                            screenReaderService.unbindService(screenReaderService.enablerConnection);
                        }
                    } else {
                        intent.setAction(data.getString("reply_type_string"));
                        // The data bundle is attached only when present, so a receiver may get an
                        // intent that carries just the action.
                        if (message.getData().getParcelable("reply_accessibility_data") != null) {
                            intent.putExtra(screenReaderService.getString(R.string.current_accessibility_data),
                                    (Bundle) data.getParcelable("reply_accessibility_data"));
                        }
                        screenReaderService.localBroadcastManager.sendBroadcast(intent);
                    }
                }
                return;
            }

        }
    }

}
