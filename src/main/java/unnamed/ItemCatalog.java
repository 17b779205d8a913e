/*
 * Keeps one of two kinds of state in a single class, chosen by the type byte. In the broadcast
 * role, registerReceiver indexes ReceiverRecord objects by receiver in secondary and by action in
 * tertiary. sendBroadcast matches an intent against the records for its action and queues a
 * BroadcastRecord in listState for the DispatchHandler held in extra, and unregisterReceiver
 * removes a receiver from both maps. Those three methods share that state under the secondary
 * map's monitor. In the catalog role, listState is a list of DownloadItem objects that mergeOrAdd,
 * markSuperseded and removeEntries update, using findLatest to pick one item per id.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Each instance plays one role, chosen by type: 0 the app's local broadcasts (getInstance), 5 an
 * add-on catalog of DownloadManager. The five Object fields mean different things in each role,
 * and methods cast them for their own role only.
 */
public final class ItemCatalog {
    /**
     * Shared broadcast-role instance, created lazily by getInstance while holding lock.
     */
    public static ItemCatalog instance = null;
    public static final Object lock = new Object();
    public final byte type;
    public Object secondary;
    public Object tertiary;
    /**
     * Holds DownloadItem objects in the catalog role and BroadcastRecord objects waiting for
     * dispatch in the broadcast role.
     */
    public Object listState;
    public Object primary;
    public Object extra;

    /**
     * Catalog-role constructor: secondary, tertiary and primary stay null, so mergeOrAdd appends
     * without merging unless primary is later assigned a list.
     */
    public ItemCatalog(DownloadManager pendingJob) {
        type = 5;
        this.extra = pendingJob;
    listState = new ArrayList();
    }

    /**
     * Builds the broadcast state: receivers by receiver, receivers by action, pending broadcasts
     * and the dispatch handler.
     */
    public ItemCatalog(Context context, byte type) {
        this.type = type;
                this.secondary = new HashMap();
                this.tertiary = new HashMap();
                this.listState = new ArrayList();
            this.primary = context;
                // The handler is built with the context's main looper, and sendBroadcast posts
                // message 1 to it after queuing a record.
                this.extra = new DispatchHandler(this, context.getMainLooper());
    }

    public static ItemCatalog getInstance(ContextWrapper timerComponent) {
        ItemCatalog itemCatalog;
        // The check and the assignment both happen under lock, so concurrent first calls get the
        // same instance. The application context is stored rather than the wrapper passed in.
        synchronized (lock) {
            itemCatalog = instance;
            if (itemCatalog == null) {
                itemCatalog = new ItemCatalog(timerComponent.getApplicationContext(), (byte) 0);
                instance = itemCatalog;
            }
        }
        return itemCatalog;
    }

    /**
     * Scans the whole list and returns the item with this id that has the largest sizeBytes, or
     * null when none has the id or the list is empty.
     */
    public static DownloadItem findLatest(ArrayList idKeyToExpiration, long id) {
        int count = idKeyToExpiration.size();
        DownloadItem resultItem = null;
        int oneMonth = 0;
        while (oneMonth < count) {
            Object obj = idKeyToExpiration.get(oneMonth);
            oneMonth++;
            DownloadItem candidate = (DownloadItem) obj;
            if (candidate.itemId == id) {
                // The strict greater-than keeps the earliest item among equal sizes: for id 7 with
                // sizes 10, 30, 30, the first size-30 item is returned.
                if (resultItem == null || candidate.sizeBytes > resultItem.sizeBytes) {
                    resultItem = candidate;
                }
            }
        }
        return resultItem;
    }

    /**
     * When primary holds a list, an item there with the same id, maxBytes and sizeBytes as the
     * incoming one gets all its other fields overwritten. That existing object is then appended to
     * listState, so the same object can sit in both lists.
     */
    public void mergeOrAdd(DownloadItem metaModel) {
        if (primary != null) {
            DownloadItem findLatest = findLatest((ArrayList<DownloadItem>) primary, metaModel.itemId);
            if (findLatest != null && findLatest.maxBytes == metaModel.maxBytes && findLatest.sizeBytes == metaModel.sizeBytes) {
                findLatest.limit = metaModel.limit;
                findLatest.active = metaModel.active;
                findLatest.visible = metaModel.visible;
                findLatest.ready = metaModel.ready;
                findLatest.autoStart = metaModel.autoStart;
                findLatest.subItems = metaModel.subItems;
                findLatest.screenshots = metaModel.screenshots;
                findLatest.name = metaModel.name;
                findLatest.author = metaModel.author;
                findLatest.category = metaModel.category;
                findLatest.iconUrl = metaModel.iconUrl;
                findLatest.mimeType = metaModel.mimeType;
                findLatest.checksumText = metaModel.checksumText;
                findLatest.productId = metaModel.productId;
                findLatest.sku = metaModel.sku;
                findLatest.notes = metaModel.notes;
                findLatest.extra = metaModel.extra;
                findLatest.localPath = metaModel.localPath;
                findLatest.trial = metaModel.trial;
                findLatest.enabled = metaModel.enabled;
                findLatest.requiredFeature = metaModel.requiredFeature;
                findLatest.featureRequired = metaModel.featureRequired;
                findLatest.label = metaModel.label;
                findLatest.title = metaModel.title;
                findLatest.description = metaModel.description;
                findLatest.version = metaModel.version;
                findLatest.lastModified = metaModel.lastModified;
                findLatest.hasDependencies = metaModel.hasDependencies;
                findLatest.dependencies = metaModel.dependencies;
                findLatest.prerequisiteIds = metaModel.prerequisiteIds;
                ((ArrayList<DownloadItem>) listState).add(findLatest);
                return;
            }
        }
        ((ArrayList<DownloadItem>) listState).add(metaModel);
    }

    /**
     * Flags entries of this catalog that the other catalog already covers. An entry is covered
     * when the other list's largest same-id item is at least as large.
     */
    public void markSuperseded(ItemCatalog fileUtils) {
        int size = ((ArrayList<DownloadItem>) this.listState).size();
        int i = 0;
        while (i < size) {
            long id = ((ArrayList<DownloadItem>) this.listState).get(i).itemId;
            i++;
            DownloadItem latest = findLatest((ArrayList<DownloadItem>) fileUtils.listState, id);
            // i was already incremented, so i - 1 is the entry just read. Example: here size 5,
            // other catalog's best size 5 or 8 gives queued = true; size 4 leaves it unchanged.
            if (latest != null && latest.sizeBytes >= ((ArrayList<DownloadItem>) this.listState).get(i - 1).sizeBytes) {
                ((ArrayList<DownloadItem>) this.listState).get(i - 1).queued = true;
            }
        }
    }

    /**
     * Each registration adds one record, shared by the receiver's list and by every action list of
     * its filter. Registering the same receiver twice keeps both records.
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (((HashMap) this.secondary)) {
            ReceiverRecord record = new ReceiverRecord(receiver, filter);
            ArrayList arrayList2 = (ArrayList) ((HashMap) this.secondary).get(receiver);
            if (arrayList2 == null) {
                arrayList2 = new ArrayList(1);
                ((HashMap) this.secondary).put(receiver, arrayList2);
            }
            arrayList2.add(record);
            // A filter with no actions lands only in the per-receiver map, and sendBroadcast,
            // which looks records up by action, never reaches it.
            for (int i = 0; i < filter.countActions(); i++) {
                String action = filter.getAction(i);
                ArrayList arrayList3 = (ArrayList) ((HashMap) this.tertiary).get(action);
                if (arrayList3 == null) {
                    arrayList3 = new ArrayList(1);
                    ((HashMap) this.tertiary).put(action, arrayList3);
                }
                arrayList3.add(record);
            }
        }
    }

    /**
     * Removes every entry with the given id when z is false; when z is true the list is left
     * unchanged. Iterator.remove keeps the scan valid while deleting.
     */
    public void removeEntries(long batchId, boolean z) {
        Iterator it = ((ArrayList<DownloadItem>) listState).iterator();
        while (it.hasNext()) {
            DownloadItem item = (DownloadItem) it.next();
            if (item.itemId == batchId && !z) {
                it.remove();
            }
        }
    }

    /**
     * Returns true only when at least one record matched and a BroadcastRecord was queued;
     * delivery itself happens later through the handler.
     */
    public boolean sendBroadcast(Intent intent) {
        synchronized (((HashMap) this.secondary)) {
            String action = intent.getAction();
            String resolveTypeIfNeeded = intent.resolveTypeIfNeeded(((Context) primary).getContentResolver());
            Uri data = intent.getData();
            String scheme = intent.getScheme();
            Set<String> categories = intent.getCategories();
            // Flag 8 is Intent.FLAG_DEBUG_LOG_RESOLUTION; when set, each matching step is logged
            // verbosely.
            boolean z = (intent.getFlags() & 8) != 0;
            if (z) {
                Log.v("LocalBroadcastManager", "Resolving type " + resolveTypeIfNeeded + " scheme " + scheme + " of intent " + intent);
            }
            ArrayList arrayList = (ArrayList) ((HashMap) this.tertiary).get(intent.getAction());
            if (arrayList != null) {
                if (z) {
                    Log.v("LocalBroadcastManager", "Action list: " + arrayList);
                }
                ArrayList arrayList2 = null;
                for (int i = 0; i < arrayList.size(); i++) {
                    ReceiverRecord record = (ReceiverRecord) arrayList.get(i);
                    if (z) {
                        Log.v("LocalBroadcastManager", "Matching against filter " + record.filter);
                    }
                    // The broadcasting flag skips a record already collected earlier in this pass,
                    // so a record listed twice under one action is delivered once.
                    if (record.broadcasting) {
                        if (z) {
                            Log.v("LocalBroadcastManager", "  Filter's target already added");
                        }
                    } else {
                        int match = record.filter.match(action, resolveTypeIfNeeded, scheme, data, categories, "LocalBroadcastManager");
                        if (match >= 0) {
                            if (z) {
                                Log.v("LocalBroadcastManager", "  Filter matched!  match=0x" + Integer.toHexString(match));
                            }
                            if (arrayList2 == null) {
                                arrayList2 = new ArrayList();
                            }
                            arrayList2.add(record);
                            record.broadcasting = true;
                        } else if (z) {
                            // The negative codes follow IntentFilter's NO_MATCH constants: -1
                            // type, -2 data, -3 action, -4 category.
                            Log.v("LocalBroadcastManager", "  Filter did not match: " + (match != -4 ? match != -3 ? match != -2 ? match != -1 ? "unknown reason" : "type" : "data" : "action" : "category"));
                        }
                    }
                }
                if (arrayList2 != null) {
                    // The flags are cleared before returning so the next sendBroadcast can match
                    // these records again.
                    for (int i2 = 0; i2 < arrayList2.size(); i2++) {
                        ((ReceiverRecord) arrayList2.get(i2)).broadcasting = false;
                    }
                    ((ArrayList<BroadcastRecord>) this.listState).add(new BroadcastRecord(intent, arrayList2));
                    // A new message is posted only when none is pending, so many sends in a row
                    // leave a single message-1 for the queued records.
                    if (!((DispatchHandler) this.extra).hasMessages(1)) {
                        DispatchHandler dispatchHandler = (DispatchHandler) this.extra;
                        dispatchHandler.sendEmptyMessage(1);
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Marks each of the receiver's records dead and removes them from every action list they
     * appear in. An unknown receiver leaves both maps unchanged.
     */
    public void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        synchronized (((HashMap) this.secondary)) {
            ArrayList arrayList = (ArrayList) ((HashMap) this.secondary).remove(broadcastReceiver);
            if (arrayList != null) {
                // Both loops run backwards so that removing an element never shifts the indices
                // still to be visited.
                for (int size = arrayList.size() - 1; size >= 0; size--) {
                    ReceiverRecord record = (ReceiverRecord) arrayList.get(size);
                    record.dead = true;
                    for (int i = 0; i < record.filter.countActions(); i++) {
                        String action = record.filter.getAction(i);
                        ArrayList arrayList2 = (ArrayList) ((HashMap) this.tertiary).get(action);
                        if (arrayList2 != null) {
                            for (int size2 = arrayList2.size() - 1; size2 >= 0; size2--) {
                                ReceiverRecord otherRecord = (ReceiverRecord) arrayList2.get(size2);
                                // Matching is by receiver identity, so this also drops records
                                // that came from the receiver's other filters under the same
                                // action.
                                if (otherRecord.receiver == broadcastReceiver) {
                                    otherRecord.dead = true;
                                    arrayList2.remove(size2);
                                }
                            }
                            // An action whose list becomes empty is removed from the map, so
                            // sendBroadcast finds no list for it.
                            if (arrayList2.size() <= 0) {
                                ((HashMap) this.tertiary).remove(action);
                            }
                        }
                    }
                }
            }
        }
    }

}
