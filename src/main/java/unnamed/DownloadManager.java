/*
 * Keeps two catalogs of add-on items (available and installed), turns them into titled sections
 * for the add-on screens, moves downloaded package directories into place, and drives the
 * purchase, restore and purchase-query flows. buildCatalogSections reads availableCatalog,
 * installedCatalog and the pendingDownloads queue and returns FileSection arrays of ResolvedEntry
 * records. Each kind 1 entry carries an item serial that findItemByHandle maps back to a
 * DownloadItem, which getStatusText, getSizeText, resumeAll and the size and time totals then use.
 * installPackage and scanDirectory rename extracted directories under downloadDir;
 * refreshFileState or loadManifest then rereads manifests, markSuperseded reconciles the two
 * catalogs, and sendAddonsUpdated broadcasts the change. Most lookups cast listState from both
 * catalogs to ArrayList, so both catalogs must be loaded before those methods run.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

/**
 * All state is public and shared with the task, callback and listener objects that this class
 * builds and passes itself to, so those objects can read and change any of these fields.
 */
public final class DownloadManager {
    /**
     * Told to refreshData(false) after a delete, and when refreshCatalog skips a fetch because a
     * refresh is already busy.
     */
    public LinkListener listener;
    /**
     * listState holds the DownloadItem list that is searched by id and serial; secondary holds the
     * root of the section tree that the available branch of buildCatalogSections walks.
     */
    public ItemCatalog availableCatalog;
    /**
     * Items already on the device; deleteItem and installPackage remove entries from it, and its
     * listState is searched after the available catalog's.
     */
    public ItemCatalog installedCatalog;
    /**
     * loadManifest is called on each directory moved into downloadDir, so the installed state
     * follows the files on disk.
     */
    public ManifestParser fileIndex;
    /**
     * Engine handle passed to every BelrarenEngineApi call; refreshCatalog tolerates null, but
     * installPackage's setting writes do not check it.
     */
    public EngineHandle session;
    public BelrarenDroid app;
    public BelrarenDroidMainActivity activity;
    public PowerManager.WakeLock wakeLock;
    public long lastUpdateTime;
    /**
     * downloadDir holds one directory per item, named by the item id in lowercase hex; archiveDir
     * holds the previous copy while installPackage swaps in a new one.
     */
    public String cacheDir;
    public String archiveDir;
    public String downloadDir;
    public String catalogPath;
    public String label;
    public long timestamp;
    /**
     * While true, refreshCatalog starts a new catalog task only when useCache is set.
     */
    public boolean busy;
    /**
     * Used as its own lock by findActiveItem and the pending-downloads branch of
     * buildCatalogSections; other code that changes the queue should hold the same lock.
     */
    public LinkedList pendingDownloads;
    public DownloadItem selectedItem;
    public long lastFetchTime;
    public int pendingCount;
    /**
     * queryPurchases does nothing while this is null.
     */
    public BillingClientImpl billingClient;
    public boolean purchasesChecked;
    public TaskRunnable2 iabHelper;
    /**
     * iabReady, restoreAvailable, billingConnected and iabSupported together decide whether
     * prices, the restore entry and the restore task are offered; restorePending records a restore
     * asked for before billing connected.
     */
    public boolean iabReady;
    public boolean restoreAvailable;
    public boolean billingConnected;
    public boolean iabSupported;
    public boolean restorePending;
    public boolean updateRunning;
    public WeakMessageHandler billingStore;
    public boolean purchaseEnabled;

    /**
     * Builds the file for an archive entry inside dir and rejects any entry whose canonical path
     * leaves dir. Example: dir /a/b with entry "../c" resolves to /a/c, which is neither /a/b nor
     * under "/a/b/", so it is rejected. The separator is appended so a sibling such as /a/bc does
     * not pass the prefix test. If Preconditions3.illegalArgument returns, the caller gets null.
     */
    public static File resolveZipEntry(File dir, String entry) throws IOException {
        File target = new File(dir, entry) ;
        String dirPath = dir.getCanonicalPath() ;
        String targetPath = target.getCanonicalPath() ;
        if (!targetPath.equals(dirPath) && !targetPath.startsWith(dirPath + File.separator)) {
            Preconditions3.illegalArgument("Zip entry outside of target directory: " + entry);
            return null;
        } else {
            return target;
        }
    }

    /**
     * Returns false only for the six built-in feature names listed; null and every other name
     * have a demo information text instead of a live demo (FileDetailsFragment).
     */
    public static boolean isInfoDemoType(String nzName) {
        // The names are compared exactly and with case, so "OCR" or "Dict" count as info-demo
        // types.
        return nzName == null || (!nzName.equals("ocr") && !nzName.equals("stroke") && !nzName.equals("dict") && !nzName.equals("tts") && !nzName.equals("fullscreenhwr") && !nzName.equals("doc"));
    }

    /**
     * Asks the billing client for current purchases and hands them to a PackageImportTask through
     * an ActionCallback. The query runs with a 30000 ms (30 s) timeout on the client's executor.
     * The whole step is skipped when the "noupdateiap" preference is true or no client exists. The
     * outer catch swallows failures such as reading preferences, so callers never see an
     * exception.
     */
    public final void queryPurchases(final BelrarenDroidMainActivity activity) {
        if (billingClient != null) {
            try {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
                if (!sharedPref.getBoolean("noupdateiap", false)) {
                    final PackageImportTask task = new PackageImportTask(this, sharedPref, activity, (byte) 17, false);
                    try {
                        BillingClientImpl client = this.billingClient;
                        RegistrationCallback callback = new ActionCallback(task, (byte) 20);
                        // Query runs in the background; a null result means it could not be started
                        if (BillingClientImpl.runWithTimeout(new QueryPurchasesCallable(client, callback), 30000L,
                                new QueryTimeoutRunnable(client, callback, (byte) 24), client.getMainHandler(),
                                client.getExecutor()) == null) {
                            // When the query could not be started, the client's timeout result is
                            // logged and passed to the callback with an empty list, so the
                            // callback still runs once.
                            BillingResult result = client.getTimeoutResult();
                            client.logFailure(25, 9, result);
                            ImmutableListBase unusedList = ImmutableListSupport.EMPTY;
                            callback.onQueryResult(result, RegularListSupport.EMPTY_LIST);
                        }
                    } catch (Exception e) {
                        // Any failure while starting the query still completes the task, with a
                        // null result.
                        task.handleResult(null, false);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Removes an installed item only when it has a directory path in subtitle and removeStaleFiles
     * accepts that path. It then deletes the directory, broadcasts the change, resets the matching
     * available item, drops the installed entry and refreshes the listener. If removeStaleFiles
     * refuses, nothing changes and no listener is told.
     */
    public final void deleteItem(DownloadItem item) {
        if (item.subtitle != null && ((BelrarenDroid) item.manager.app.getApplicationContext()).removeStaleFiles(item.subtitle, false)) {
            BelrarenDroid.deleteRecursive(new File(item.subtitle), 0);
            item.manager.sendAddonsUpdated();

            ItemCatalog availableHolder = this.availableCatalog;
            if (availableHolder != null) {
                DownloadItem latestItem = ItemCatalog.findLatest((ArrayList) availableHolder.listState, item.itemId);
                if (latestItem != null) {
                    // The newest available copy is marked not queued and given status 1, so
                    // buildCatalogSections treats it as not yet downloaded again.
                    latestItem.queued = false;
                    latestItem.status = 1;
                }
            }

            ItemCatalog installedHolder = this.installedCatalog;
            if (installedHolder != null) {
                ArrayList installedList = (ArrayList) installedHolder.listState;
                if (installedList != null) {
                    installedList.remove(item);
                }
            }

            // Same special id as in installPackage, where installing it turns on the screen OCR
            // and reader preferences; when it is deleted, the running reader service is restarted.
            if (item.itemId == 327681L && BelrarenDroid.serviceRunning) {
                this.activity.startReaderServiceForced();
            }

            LinkListener linkListener = this.listener;
            if (linkListener != null) {
                linkListener.refreshData(false);
            }
        }
    }

    /**
     * The int id is widened to long for the comparison; only the first installed match is deleted,
     * and an unknown id does nothing.
     */
    public final void deleteItemById(int itemId) {
        DownloadItem itemToDelete = null;
        Iterator iterator = ((ArrayList) this.installedCatalog.listState).iterator();

        while (iterator.hasNext()) {
            DownloadItem item = (DownloadItem) iterator.next();
            if (item.itemId == itemId) {
                itemToDelete = item;
                break;
            }
        }

        if (itemToDelete != null) {
            deleteItem(itemToDelete);
        }
    }

    /**
     * Starts a CatalogDownloadTask on the shared thread pool with four string arguments: the
     * engine name, a number from the engine formatted as decimal text, and the two flags as "true"
     * or "false". With no session, the first two arguments are null. retainStatus becomes the
     * task's hideProgress. When busy and useCache is false, only the listener is refreshed.
     */
    public final void refreshCatalog(boolean useCache, final boolean forceRefresh, boolean installerMode, boolean retainStatus) {
        if (!this.busy || useCache) {
            String version;
            String timestampStr;
            if (this.session != null) {
                version = BelrarenEngineApi.getEngineName(this.session);
                timestampStr = String.format(
                        Locale.getDefault(),
                        "%d",
                        plecoengineJNI.amk(EngineHandle.getCPtr(this.session))
                );
            } else {
                version = null;
                timestampStr = null;
            }

            final CatalogDownloadTask task = new CatalogDownloadTask(this);
            task.hideProgress = retainStatus;
            task.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[]{version, timestampStr, Boolean.toString(forceRefresh), Boolean.toString(installerMode)}
            );
            return;
        }

        LinkListener listener = this.listener;
        if (listener != null) {
            listener.refreshData(false);
        }
    }

    /**
     * Installs an extracted package directory as downloadDir/<hex id>/, for example id 327681
     * becomes ".../50001/". An existing copy is first moved into archiveDir, and is deleted once
     * the new directory is in place or renamed back if the move fails. flag1 and flag2 turn engine
     * settings on, affectedItemIds are deleted afterwards, and two ids get extra steps. Returns
     * false whenever a removal or rename fails.
     */
    public final boolean installPackage(long itemId, long slot, boolean flag1, boolean flag2, ArrayList affectedItemIds, String directoryPath) {

        // Id 4098 is not moved as a whole: its opt/ subtree is scanned as a plain install and its
        // upg/ subtree as an update, and the call always reports success.
        if (itemId == 4098L) {
            this.scanDirectory(directoryPath + "/opt/", false);
            this.scanDirectory(directoryPath + "/upg/", true);
            return true;
        } else {
            File sourceDir = new File(
                    StringUtils2.concat(directoryPath, "/")
            );
            String targetPathStr = this.downloadDir.concat(
                    "/" + Long.toHexString(itemId) + "/"
            );
            File targetDir = new File(targetPathStr);
            File backupDir = null;

            // Kept as locals because replacing an existing install clears both, so the engine
            // settings are written only for a first install.
            boolean localFlag1 = flag1;
            boolean localFlag2 = flag2;

            if (targetDir.exists()) {
                // If the old files cannot be released, the install stops before anything is moved.
                if (!((BelrarenDroid) this.app.getApplicationContext()).removeStaleFiles(targetPathStr, true)) {
                    return false;
                }

                this.installedCatalog.removeEntries(itemId, false);
                backupDir = new File(this.archiveDir, Long.toHexString(itemId));
                // Clears any stale backup first, since renameTo fails when the destination already
                // exists.
                BelrarenDroid.deleteRecursive(backupDir, 0);
                backupDir.getParentFile().mkdirs();

                // If the old copy cannot be moved aside, the file state is reread so the catalogs
                // match what is still on disk.
                if (!targetDir.renameTo(backupDir)) {
                    this.refreshFileState(targetDir);
                    return false;
                }

                localFlag1 = false;
                localFlag2 = false;
            }

            targetDir.getParentFile().mkdirs();

            if (sourceDir.renameTo(targetDir)) {
                if (backupDir != null) {
                    BelrarenDroid.deleteRecursive(backupDir, 0);
                }

                // slot is the directory of an earlier installed copy; reinstallItem passes -1 when
                // there is none, and both 0 and -1 skip the delete.
                if (slot > 0L) {
                    String oldSlotPath = this.downloadDir.concat(
                            "/" + Long.toHexString(slot) + "/"
                    );
                    File oldSlotDir = new File(oldSlotPath);
                    if (oldSlotDir.exists()) {
                        BelrarenDroid.deleteRecursive(oldSlotDir, 0);
                    }
                }

                // Reloads the manifest of the new directory and broadcasts before the engine
                // settings and dependent deletes below.
                this.refreshFileState(targetDir);

                if (localFlag1) {
                    BelrarenEngineApi.setEngineLongPair(this.session, 429L, 1L);
                    BelrarenEngineApi.setEngineLongPair(this.session, 462L, 1L);
                }

                if (localFlag2) {
                    BelrarenEngineApi.setEngineLongPair(this.session, 963L, 1L);
                }

                if (affectedItemIds != null && affectedItemIds.size() > 0) {
                    for (int i = 0; i < affectedItemIds.size(); i++) {
                        // Each element must be an Integer, since it is cast before deleteItemById
                        // looks it up.
                        this.deleteItemById((Integer) affectedItemIds.get(i));
                    }
                }

                if (itemId == 1346585411L) {
                    // ORing with 0xffffffff80000000 sets bit 31 and every higher bit of the engine
                    // value while keeping the low 31 bits; for example 5 becomes
                    // 0xffffffff80000005.
                    long flagsValue = (BelrarenEngineApi.getEngineLongValue(this.session, 261L)
                            | 0xffffffff80000000L);
                    BelrarenEngineApi.setEngineLongPair(this.session, 261L, flagsValue);

                } else if (itemId == 327681L && this.activity != null) {

                    // Installing this id turns on both the screen OCR and screen reader
                    // preferences, written synchronously with commit, then restarts the reader
                    // service if it is running.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
                    SharedPreferences.Editor editor = prefs.edit();
                    String ocrEnabledPref = this.activity.getString(R.string.screen_ocr_enabled_pref);
                    String readerEnabledPref = this.activity.getString(R.string.screen_reader_enabled_pref);
                    editor.putBoolean(ocrEnabledPref, true)
                            .putBoolean(readerEnabledPref, true).commit();

                    if (BelrarenDroid.serviceRunning) {
                        this.activity.startReaderServiceForced();
                    }
                }
                return true;
            } else {
                // Put the previous copy back if the new one could not be moved in
                if (backupDir != null && backupDir.renameTo(targetDir)) {
                    this.refreshFileState(targetDir);
                }

            }
            // Reached when the new directory could not be moved in, whether or not the old copy
            // was restored; the source directory stays where it was.
            return false;
        }
    }

    /**
     * Restarts every required dependency of an item that can still be downloaded: the newest
     * available copy must exist, have a URL and not be queued. The action depends on its status:
     * 1, 9, 10 and 11 call resumeIfReady, 7 calls resume, 14 calls run, and any other status is
     * left alone. Optional dependencies are never started here.
     */
    public final void resumeDependencies(DownloadItem item) {
        ListIterator iterator = item.dependencies.listIterator();

        while (iterator.hasNext()) {
            AddOnBundleEntry dep = (AddOnBundleEntry) iterator.next();
            if (!dep.optional) {
                DownloadItem matchedItem =
                        ItemCatalog.findLatest(
                                (ArrayList) this.availableCatalog.listState,
                                dep.itemId
                        );
                if (matchedItem != null
                        && matchedItem.hasUrl()
                        && !matchedItem.queued
                ) {
                    switch (matchedItem.status) {
                        case 1:
                        case 9:
                        case 10:
                        case 11:
                            matchedItem.resumeIfReady();
                            break;

                        case 7:
                            matchedItem.resume();
                            break;

                        case 14:
                            matchedItem.run();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Starts every item entry in the given sections. Status 7 resumes and 14 runs, as in
     * resumeDependencies, but every other status goes to startIfPending. Entries of kind 2 and 3
     * and serials that no longer resolve are skipped.
     */
    public final void resumeAll(FileSection[] sections) {
        for (int i = 0; i < sections.length; ++i) {
            for (int j = 0; j < sections[i].entries.size(); ++j) {
                ResolvedEntry entry = (ResolvedEntry) sections[i].entries.get(j);
                if (entry.kind == 1) {
                    DownloadItem item = this.findItemByHandle(entry.code);
                    if (item != null) {
                        if (item.status == 7) {
                            item.resume();
                        } else if (item.status == 14) {
                            item.run();
                        } else {
                            item.startIfPending();
                        }
                    }
                }
            }
        }
    }

    /**
     * Searches the available list before the installed one, so an id present in both returns the
     * available copy; within a list the first match wins, not the newest as with findLatest.
     */
    public final DownloadItem findItemById(long id) {

        for (DownloadItem item : (ArrayList<DownloadItem>) this.availableCatalog.listState) {
            if (item.itemId == id) {
                return item;
            }
        }

        for (DownloadItem item : (ArrayList<DownloadItem>) this.installedCatalog.listState) {
            if (item.itemId == id) {
                return item;
            }
        }

        return null;
    }

    /**
     * Maps a ResolvedEntry code back to its item by serial, checking available items before
     * installed ones; returns null when neither list has the serial.
     */
    public final DownloadItem findItemByHandle(int serial) {
        for (DownloadItem item : (ArrayList<DownloadItem>) this.availableCatalog.listState) {
            if (item.serial == serial)
                return item;
        }

        for (DownloadItem result : (ArrayList<DownloadItem>) this.installedCatalog.listState) {
            if (result.serial == serial) {
                return result;
            }
        }

        return null;
    }

    /**
     * Returns the first queued item with status 2 or 12 in queue order, reading the queue under
     * its own lock; returns null if none.
     */
    public final DownloadItem findActiveItem() {

        synchronized (this.pendingDownloads) {
            for (DownloadItem item : (LinkedList<DownloadItem>) pendingDownloads) {

                if (item.status == 2 || item.status == 12) {
                    return item;
                }

            }

            return null;
        }
    }

    /**
     * Returns the largest maxBytes among items listed in the updates section, or 0 when there are
     * none; getSizeText multiplies this field by 1000 to build a Date, so it is handled as
     * seconds. The leading kind 3 download-all entry is skipped by the kind check.
     */
    public final long getLatestUpdateTime() {
        FileSection[] sections = buildCatalogSections(CatalogFileType.CatalogFileTypeUpdated, null);

        if (sections == null) {
            return 0L;
        }
        long latestUpdateTime = 0;

        for (int i = 0; i < sections.length; ++i) {
            for (int j = 0; j < sections[i].entries.size(); ++j) {
                ResolvedEntry entry = (ResolvedEntry) sections[i].entries.get(j);
                if (entry.kind == 1) {
                    DownloadItem item = this.findItemByHandle(entry.code);
                    if (item != null && item.maxBytes > latestUpdateTime) {
                        latestUpdateTime = item.maxBytes;
                    }
                }
            }
        }
        return latestUpdateTime;
    }

    /**
     * Builds the sections shown for one catalog view. The available view walks the section tree
     * along pathIndices and may return null; the installed view groups entries into Purchased,
     * Demo and Free / Other; the updated and pending views each return exactly one untitled
     * section. An unrecognised type yields an empty array.
     */
    public final FileSection[] buildCatalogSections(CatalogFileType fileType, int[] pathIndices) {
        ArrayList<FileSection> outputSections = new ArrayList<FileSection>();

        if (fileType == CatalogFileType.CatalogFileTypeAvailable) {
            NamedContainer currentSection = (SectionNode) this.availableCatalog.secondary;
            // With pathIndices null or empty the root itself is used. Otherwise each index picks a
            // child, for example {2, 0} takes root child 2 and then its child 0. The walk stops
            // with null when an index is past the end or a child is not a container.
            if (currentSection != null && pathIndices != null && pathIndices.length != 0) {// Traverse the configuration tree to the specific subsection requested
                for (int i = 0, count = pathIndices.length; ; i++) {
                    if (i >= count) {
                        // The path has to end on a section
                        if (!(currentSection instanceof SectionNode)) {
                            currentSection = null;
                        }
                        break;
                    }

                    if (pathIndices[i] >= currentSection.children.size()) {
                        currentSection = null;
                        break;
                    }

                    Object nextNode = currentSection.children.get(pathIndices[i]);
                    if (!(nextNode instanceof NamedContainer)) {
                        currentSection = null;
                        break;
                    }

                    currentSection = (NamedContainer) nextNode;
                }
            }

            // A path that cannot be resolved, or a missing tree, makes the whole call return null.
            NamedContainer resolvedRoot = currentSection;
            if (resolvedRoot == null) {
                return null;
            }


            ArrayList<ResolvedEntry> alreadyPurchasedEntries = new ArrayList<>();

            // Only SubsectionNode children of the resolved node become sections; other child types
            // at this level are ignored.
            for (int nodeIndex = 0; nodeIndex < resolvedRoot.children.size(); ++nodeIndex) {

                Object childNode = resolvedRoot.children.get(nodeIndex);

                if (childNode instanceof SubsectionNode) {
                    SubsectionNode subsection = (SubsectionNode) childNode;

                    // Build path indices for the new nesting level
                    int[] newPathIndices = pathIndices;
                    // The subsection's own path is the parent path plus its index. For example, at
                    // the top with an empty path, subsection 3 gets {3}, and a section inside it
                    // at 1 gets {3, 1}, which is stored in that entry's offsets for navigation.
                    int currentDepth = pathIndices.length;
                    int[] extendedPathIndices = new int[currentDepth + 1];
                    System.arraycopy(newPathIndices, 0, extendedPathIndices, 0, newPathIndices.length);
                    extendedPathIndices[newPathIndices.length] = nodeIndex;

                    int displayMode = subsection.mode;
                    boolean hasUnsatisfiedRequirement = false;


                    // Only the "reader" feature is checked: it hides the whole subsection while
                    // isEngineDirty returns false. Any other feature name has no effect.
                    if (subsection.requiredFeatures != null && subsection.requiredFeatures.length > 0) {
                        for (int k = 0; k < subsection.requiredFeatures.length; ++k) {
                            if (subsection.requiredFeatures[k].equals("reader") && !BelrarenEngineApi.isEngineDirty(this.session)) {
                                hasUnsatisfiedRequirement = true;
                                break;
                            }
                        }
                    }

                    if (hasUnsatisfiedRequirement) continue;


                    FileSection fileSection = null;

                    for (int itemIndex = 0; itemIndex < subsection.children.size(); ++itemIndex) {

                        Object itemNode = subsection.children.get(itemIndex);

                        ResolvedEntry addedEntry = null;

                        if (itemNode instanceof SectionNode) {

                            // Check if this nested child section would produce a visible result
                            int[] nestedPathIndices = new int[extendedPathIndices.length + 1];
                            System.arraycopy(extendedPathIndices, 0, nestedPathIndices, 0, extendedPathIndices.length);
                            nestedPathIndices[extendedPathIndices.length] = itemIndex;
                            // Recurses with the nested path, and the nested section is listed only
                            // if it would produce at least one section of its own.
                            FileSection[] nestedResult = buildCatalogSections(fileType, nestedPathIndices);
                            if (nestedResult.length > 0) {
                                addedEntry = new ResolvedEntry(2, -1, this);
                                addedEntry.primaryText = ((SectionNode) itemNode).title;
                                addedEntry.secondaryText = ((SectionNode) itemNode).subtitle;
                                addedEntry.offsets = nestedPathIndices;
                            }

                        } else if (itemNode instanceof TimestampHolder) {


                            // The holder's timestamp field is used as the item id to look up.
                            long itemId = ((TimestampHolder) itemNode).timestamp;

                            DownloadItem availableItem = ItemCatalog.findLatest((ArrayList) this.availableCatalog.listState, itemId);

                            if (availableItem == null) continue;


                            DownloadItem installedItem = ItemCatalog.findLatest((ArrayList) this.installedCatalog.listState, itemId);


                            // Enabled items whose dependencies are not satisfied are not listed
                            // anywhere.
                            if (availableItem.enabled && !availableItem.dependenciesSatisfied()) continue;

                            boolean isPurchasedOrInstalled;
                            // Product items with dependencies count as owned once those are
                            // satisfied; other product items also need to be queued or have no
                            // URL. Non-product items count as owned when queued or without a URL.
                            if (availableItem.hasProduct()) {

                                isPurchasedOrInstalled = availableItem.hasDependencies ?
                                        availableItem.dependenciesSatisfied() :
                                        (availableItem.dependenciesSatisfied() && (availableItem.queued || !availableItem.hasUrl()));

                            } else {

                                isPurchasedOrInstalled = availableItem.queued || !availableItem.hasUrl();

                            }

                            // Mode 3 hides owned items, mode 2 moves them to the shared "Already
                            // Purchased / Downloaded" section below, and any other mode lists them
                            // in place.
                            if (isPurchasedOrInstalled && displayMode == 3) continue;


                            addedEntry = new ResolvedEntry(1, availableItem.serial, this);

                            // For purchase mode, move owned items to the purchased section
                            if (isPurchasedOrInstalled && displayMode == 2) {
                                alreadyPurchasedEntries.add(addedEntry);
                                addedEntry = null;
                            }
                        }

                        if (addedEntry != null) {

                            if (fileSection == null) {
                                fileSection = new FileSection(subsection.title);
                            }

                            fileSection.entries.add(addedEntry);

                            // maxItems of 0 or less means no limit; items moved to the purchased
                            // list do not count toward the limit.
                            if (subsection.maxItems > 0 && fileSection.entries.size() >= subsection.maxItems) {
                                break;
                            }
                        }
                    }

                    if (fileSection != null) {
                        outputSections.add(fileSection);
                    }
                }
            }


            // Collected across all subsections of this level and appended after them, with the
            // list itself used as the section's entries.
            if (alreadyPurchasedEntries.size() > 0) {
                FileSection purchasedSection = new FileSection("Already Purchased / Downloaded");
                purchasedSection.entries = alreadyPurchasedEntries;
                outputSections.add(purchasedSection);
            }

            // The Support section appears only at the top level and only when it has at least one
            // action entry.
            if (pathIndices == null || pathIndices.length == 0) {

                FileSection pinnedSection = new FileSection("Support");

                if (this.buildDownloadAllSection() != null) {
                    ResolvedEntry downloadAllEntry = new ResolvedEntry(3, -1, this);
                    // The index field tells the kind 3 action entries apart: 1 and 2 here, 3 for
                    // Download All in buildDownloadAllSection, 4 for the update list's
                    // download-all entry.
                    downloadAllEntry.index = 1;
                    downloadAllEntry.primaryText = "Purchased but not downloaded";
                    downloadAllEntry.secondaryText = "Items that you've already purchased but have not downloaded to your device yet";
                    pinnedSection.entries.add(downloadAllEntry);
                }


                if (this.restoreAvailable && this.iabReady) {
                    ResolvedEntry restoreEntry = new ResolvedEntry(3, -1, this);
                    restoreEntry.index = 2;
                    restoreEntry.primaryText = "Restore Google Purchases";
                    restoreEntry.secondaryText = "Restore in-app purchases made from your current Google account";
                    pinnedSection.entries.add(restoreEntry);
                }

                if (pinnedSection.entries.size() > 0) {
                    outputSections.add(pinnedSection);
                }

            }

        } else if (fileType == CatalogFileType.CatalogFileTypeInstalled) {
            // Sorts installed items, skipping those with dependencies. One whose available copy is
            // a product goes to Purchased when its dependencies are satisfied and to Demo
            // otherwise. Items with no available copy, or no product, go to Free / Other.
            ArrayList<ResolvedEntry> purchasedEntries = new ArrayList<>();
            ArrayList<ResolvedEntry> demoEntries = new ArrayList<>();
            ArrayList<ResolvedEntry> freeEntries = new ArrayList<>();


            for (DownloadItem installedItem : (ArrayList<DownloadItem>) this.installedCatalog.listState) {
                if (installedItem.hasDependencies) {
                    continue;
                }

                ItemCatalog availableHolder = this.availableCatalog;
                DownloadItem availableItem = ItemCatalog.findLatest((ArrayList) availableHolder.listState, installedItem.itemId);

                if (availableItem != null && availableItem.hasProduct()) {
                    int entryKind;
                    ResolvedEntry entry;
                    boolean deps = availableItem.dependenciesSatisfied();
                    entryKind = 1;
                    if (deps) {
                        entry = new ResolvedEntry(entryKind, installedItem.serial, this);
                        purchasedEntries.add(entry);

                    } else {
                        entry = new ResolvedEntry(entryKind, installedItem.serial, this);
                        demoEntries.add(entry);

                    }

                } else {
                    ResolvedEntry entry = new ResolvedEntry(1, installedItem.serial, this);
                    freeEntries.add(entry);
                }
            }


            // Also lists owned products that need no download (no URL, satisfied dependencies, no
            // dependency list), using the installed item's serial when one exists.
            for (DownloadItem remoteItem : (ArrayList<DownloadItem>) this.availableCatalog.listState) {
                DownloadItem localItem = ItemCatalog.findLatest((ArrayList) this.installedCatalog.listState, remoteItem.itemId);


                if (remoteItem.hasUrl() || !remoteItem.hasProduct() || !remoteItem.dependenciesSatisfied() || remoteItem.hasDependencies) {
                    continue;
                }
                ResolvedEntry entry = (localItem != null) ?
                        new ResolvedEntry(1, localItem.serial, this) : // Prefer the installed copy when there is one
                        new ResolvedEntry(1, remoteItem.serial, this);

                purchasedEntries.add(entry);
            }


            // Empty groups are left out; the rest appear in the order Purchased, Demo, Free /
            // Other.
            if (purchasedEntries.size() > 0) {
                FileSection purchasedSection = new FileSection("Purchased");
                purchasedSection.entries = purchasedEntries;
                outputSections.add(purchasedSection);
            }
            if (demoEntries.size() > 0) {
                FileSection demoSection = new FileSection("Demo");
                demoSection.entries = demoEntries;
                outputSections.add(demoSection);
            }
            if (freeEntries.size() > 0) {
                FileSection freeSection = new FileSection("Free / Other");
                freeSection.entries = freeEntries;
                outputSections.add(freeSection);
            }

        } else if (fileType == CatalogFileType.CatalogFileTypeUpdated) {


            // An installed item is offered as an update when the newest available copy has a
            // larger sizeBytes and is not queued. For example, installed 3 and available 4 is
            // listed, while equal values are not.
            FileSection updateSection = new FileSection("");


            for (DownloadItem localItem : (ArrayList<DownloadItem>) this.installedCatalog.listState) {


                ItemCatalog availableHolder = this.availableCatalog;
                DownloadItem remoteItem = ItemCatalog.findLatest((ArrayList) availableHolder.listState, localItem.itemId);

                if (remoteItem == null ||
                        remoteItem.sizeBytes <= localItem.sizeBytes ||
                        remoteItem.queued) continue;


                ResolvedEntry entry = new ResolvedEntry(1, remoteItem.serial, this); // Add the update

                updateSection.entries.add(entry);
            }


            // The download-all entry is placed first only when two or more updates exist. The
            // section is added even when empty, so this view always returns one section.
            if (updateSection.entries.size() > 1) {
                ResolvedEntry downloadAllEntry = new ResolvedEntry(3, -1, this);
                downloadAllEntry.index = 4;
                updateSection.entries.add(0, downloadAllEntry);
            }


            outputSections.add(updateSection);

        } else if (fileType == CatalogFileType.CatalogFileTypePendingDLs) {
            FileSection pendingSection = new FileSection("");

            // Entries are copied under the same lock findActiveItem takes, in queue order.
            synchronized (this.pendingDownloads) {

                for (DownloadItem downloadItem : (LinkedList<DownloadItem>) this.pendingDownloads) {

                    ResolvedEntry resolvedEntry = new ResolvedEntry(1, downloadItem.serial, this);

                    pendingSection.entries.add(resolvedEntry);
                }

            }

            outputSections.add(pendingSection);

        }


        return outputSections.toArray(new FileSection[outputSections.size()]);
    }

    /**
     * Returns the status line for one item. A failed hard requirement overrides every status. The
     * status is otherwise mapped through ErrorFactory.ordinal to choose the text, and cases 0 and
     * 8 fall back to getSizeText when no fallback requirement fails.
     */
    public final CharSequence getStatusText(DownloadItem item, CatalogFileType fileType) {
        float progress = getDownloadProgress(item);
        double bytesMB = item.resumeOffset / 1048576.0d;
        double bytesTotalMB = item.totalSize / 1048576.0d;
        // Elapsed milliseconds since lastProgressTime are divided as longs, so 1999 ms gives 1.
        double bytesPerSecond = (System.currentTimeMillis() - item.lastProgressTime) / 1000L;
        // Elapsed seconds divided by bytes gained since currentOffset, times bytes still to fetch.
        // For example, 10 s for 1048576 bytes with 5242880 left gives 50 s. It is 0 when no bytes
        // were gained, which also avoids dividing by zero.
        double timeRemaining = (item.resumeOffset > item.currentOffset) ?
                (bytesPerSecond / (item.resumeOffset - item.currentOffset)) * (item.totalSize - item.resumeOffset) :
                0.0;
        if (item.findRequirementFailure(item.requirements, false) != null) {
            return item.getFailureMessage(true);
        }

        switch (ErrorFactory.ordinal(item.status)) {
            case 0:

                if (item.findRequirementFailure(item.fallbackRequirements, false) == null) {
                    return this.getSizeText(item, fileType);
                }
                return item.getFailureMessage(true);
            case 1:
                return "Queued";
            case 2:
                return "Retrying...";
            case 3:
                return "Connecting...";
            case 4:
                return "Starting...";
            case 5:
                // Splits the estimate into minutes and seconds. For example, 125 s shows as
                // "2:05", and 3725 s gives 62 minutes, shown with hours as "1:02:05".
                int minutes = (int) timeRemaining / 60;
                int seconds = (int) timeRemaining % 60;
                if (minutes >= 60) {
                    return String.format(Locale.getDefault(), "%.1f / %.1f MB, %d:%02d:%02d remaining", bytesMB, bytesTotalMB, minutes / 60, minutes % 60, seconds);
                }

                return String.format(Locale.getDefault(), "%.1f / %.1f MB, %d:%02d remaining", bytesMB, bytesTotalMB, minutes, seconds);

            case 6:
                return String.format(Locale.getDefault(), "Paused, %.1f / %.1f MB", bytesMB, bytesTotalMB);
            case 7:
                return "Download Complete";
            case 8:
                if (item.findRequirementFailure(item.fallbackRequirements, false) == null) {
                    return this.getSizeText(item, fileType);
                }
                return item.getFailureMessage(true);
            case 9:
                return String.format(Locale.getDefault(), "Interrupted, %.1f / %.1f MB", bytesMB, bytesTotalMB);
            case 10:
                return "Download Failed; reboot, check your internet connection, and check your system settings to make sure Lexora has permission to access the internet";
            case 11:
                return "Install Queued";
            case 12:
                // Shows the file number counted from 1; a negative progress from
                // getDownloadProgress leaves the percentage out.
                if (progress < 0.0f) {
                    return String.format(Locale.getDefault(), "Installing file %d / %d", item.entriesExtracted + 1, item.entryCount);
                }
                return String.format(Locale.getDefault(), "Installing file %d / %d, %.2f%%", item.entriesExtracted + 1, item.entryCount, progress * 100f);
            case 13:
                return "Install Stopped";
            default:
                return null;
        }


    }

    /**
     * Builds the size and price line for an item. A bundle (hasDependencies) counts only
     * dependencies that are available, not installed, not queued and downloadable; other items use
     * their own totalSize. Unowned products with a price get price text, size and notes, and
     * return early. Everything else shows size in MB, plus a date on the updated tab, or "(no
     * download needed)".
     */
    public final CharSequence getSizeText(DownloadItem item, CatalogFileType fileType) {
        float totalSize;

        String sizeStr = "";

        if (item.hasDependencies) {
            long dependencySize = 0L;

            if (item.dependencies != null) {
                Iterator dependencyIterator;

                for (dependencyIterator = item.dependencies.iterator(); dependencyIterator.hasNext(); ) {
                    AddOnBundleEntry dependency = (AddOnBundleEntry) dependencyIterator.next();
                    DownloadItem item2 = ItemCatalog.findLatest((ArrayList) this.availableCatalog.listState, dependency.itemId);
                    DownloadItem item3 = ItemCatalog.findLatest((ArrayList) this.installedCatalog.listState, dependency.itemId);

                    if (item2 != null && item3 == null && !item2.queued && item2.hasUrl()) {

                        // totalSize is added per dependency; the sum is later shown in MB, for
                        // example 5242880 bytes as "5.0 MB".
                        dependencySize += (long) item2.totalSize;
                    }
                }
            }
            totalSize = dependencySize;

        } else {
            totalSize = item.totalSize;
        }

        if (item.hasProduct() && !item.dependenciesSatisfied()) {

            String price = item.extra;

            if (price != null) {

                int purchaseWarn = 0;
                // Resolve purchase text; with working in-app billing the price is left out
                if (!this.iabReady || !this.iabSupported || item.install || this.updateRunning) {
                    // A non-null localPath replaces the price with "SALE " plus that text, and
                    // purchaseWarn = 4 marks the first four characters to colour.
                    if (item.localPath != null) {
                        sizeStr = "SALE " + item.localPath;
                        purchaseWarn = 4;
                    } else {
                        sizeStr = price;
                    }
                }
                if (totalSize > 0.0f && !item.queued) {
                    if (sizeStr.length() > 0) {
                        // Joins the price and size, for example "$4.99" with 5242880 bytes becomes
                        // "$4.99, 5.0 MB".
                        sizeStr = String.format(Locale.getDefault(), "%s, %.1f MB", sizeStr, totalSize / 1048576.0f);

                    } else {

                        sizeStr = String.format(Locale.getDefault(), "%.1f MB", totalSize / 1048576.0f);
                    }
                } else if (item.queued || item.hasDependencies) {

                    if (item.hasUrl() && item.queued) {

                        sizeStr = sizeStr + " (demo already downloaded)";
                    }

                } else {
                    sizeStr = sizeStr + " (no download needed)";
                }

                if (purchaseWarn > 0) {
                    SpannableString styledResult = new SpannableString(sizeStr);
                    // Colours characters 0 to 3, the word "SALE", in opaque green.
                    styledResult.setSpan(new ForegroundColorSpan(0xff00cc00), 0, purchaseWarn, 0);
                    return styledResult;
                }

                return sizeStr;
            }
        }
        // On the installed tab a queued item still shows its size; elsewhere queued items show
        // none.
        if (totalSize > 0.0f && (!item.queued || fileType == CatalogFileType.CatalogFileTypeInstalled)) {
            sizeStr = String.format(Locale.getDefault(), "%.1f MB", totalSize / 1048576.0f);

            if (this.activity != null && fileType == CatalogFileType.CatalogFileTypeUpdated) {
                // maxBytes is seconds, multiplied by 1000 as a long to get milliseconds for Date.
                Date date = new Date(item.maxBytes * 1000);
                DateFormat format = android.text.format.DateFormat.getDateFormat(this.activity);

                return sizeStr + " " + format.format(date);
            }

        } else if (!item.queued) {

            sizeStr = "(no download needed)";

        }
        // A queued item with no size outside the installed tab yields an empty string.
        return sizeStr;
    }

    /**
     * Reinstalls an item by passing installPackage its id, the slot of the current installed copy
     * (-1 if none, so no old slot directory is deleted), visible and ready as the two
     * engine-setting flags, and subItems as the ids to delete afterwards.
     */
    public final boolean reinstallItem(DownloadItem item, String installPath) {
        DownloadItem installedItem = ItemCatalog.findLatest((ArrayList) this.installedCatalog.listState, item.itemId);
        long previousSlot = -1L;

        if (installedItem != null) {
            previousSlot = installedItem.slot;
        }

        long itemId = item.itemId;
        boolean visible = item.visible;
        boolean ready = item.ready;
        ArrayList subItems = item.subItems;
        item.dependenciesSatisfied();
        return this.installPackage(itemId, previousSlot, visible, ready, subItems, installPath);
    }

    /**
     * Rereads the manifest for a directory, lets the available catalog mark items superseded by
     * installed ones, registers the directory's files with the application, and broadcasts the
     * add-on change, in that order.
     */
    public final void refreshFileState(File manifestFile) {
        this.fileIndex.loadManifest(manifestFile);
        ItemCatalog availableHolder = this.availableCatalog;
        if (availableHolder != null) {
            availableHolder.markSuperseded(this.installedCatalog);
        }

        ((BelrarenDroid) this.app.getApplicationContext()).registerNewCardFiles(manifestFile);

        this.sendAddonsUpdated();

    }

    /**
     * Handles a purchase result on the activity. Code 0 with a purchase list queries purchases
     * again so new ones are imported. Code 1 does nothing. Code 7 shows the already-purchased
     * message. Any other code, or 0 with a null list, shows an error that quotes the code. Nothing
     * is shown without an activity.
     */
    public final void handlePurchaseResult(BillingResult billingResult, List purchases) {
        if (this.activity != null) {
            if (billingResult.responseCode == 0 && purchases != null) {
                this.queryPurchases(this.activity);
            } else if (billingResult.responseCode == 1) return;
            else if (billingResult.responseCode == 7) {

                BelrarenDroid.showCharSequenceDialog(this.activity, "Error", "Could not purchase this item because Google's system indicates that it has already been purchased; please tap \"Restore Purchases\" in the main \"Add-ons\" screen to reactivate it.");
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle("Error");
                String errorMessage = String.format("Sorry, your purchase could not be completed at this time (error code %d); contact support@lexora.example for assistance.", billingResult.responseCode);
                builder.setPositiveButton("OK", (android.content.DialogInterface.OnClickListener) null);
                builder.setMessage(errorMessage);
                builder.show();
            }
        }
    }

    /**
     * Starts a PreclearTask on the thread pool with the "preclearbuy" command, the item's notes
     * and its sku; it does nothing unless billing is ready and an activity exists.
     */
    public final void preclearBuy(DownloadItem item) {
        // Initiate a buy action
        if (this.iabReady && this.activity != null) {

            PreclearTask registrationTask = new PreclearTask(this, false);
            registrationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"preclearbuy", item.notes, item.sku});

        }
    }

    /**
     * First step of a buy: when the item's feature requirement is unmet and there is text to show,
     * a demo dialog appears. Available items use label and title, others label and description,
     * joining both when present. Feature-required items get Download Now or OK; the rest get
     * Cancel and Buy Now. Otherwise the flow moves on to confirmHardwareWarning.
     */
    public final void showDemoDialog(DownloadItem item) {
        if (!item.meetsFeatureRequirement()
                && this.activity != null
                && (item.label != null || item.featureRequired
                || (item.isAvailable() && item.title != null)
                || (!item.isAvailable() && item.description != null))) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.activity);
            alertBuilder.setTitle("Demo Version Not Tried");

            if (!item.isAvailable()) {
                if (item.label != null && item.description != null) {
                    alertBuilder.setMessage(item.label + item.description);
                } else if (item.label != null) {
                    alertBuilder.setMessage(item.label);
                } else if (item.description != null) {
                    alertBuilder.setMessage(item.description);
                }
            } else if (item.label != null && item.title != null) {
                alertBuilder.setMessage(item.label + item.title);
            } else if (item.label != null) {
                alertBuilder.setMessage(item.label);
            } else if (item.title != null) {
                alertBuilder.setMessage(item.title);
            }

            if (item.featureRequired) {
                if (item.isAvailable()) {
                    alertBuilder.setPositiveButton("Download Now", new DownloadClickListener(item, (byte) 1));
                    alertBuilder.setNegativeButton("Cancel", (android.content.DialogInterface.OnClickListener) null);
                } else {
                    alertBuilder.setPositiveButton("OK", (android.content.DialogInterface.OnClickListener) null);
                }
            } else {
                alertBuilder.setPositiveButton("Cancel", new DialogCloseListener((byte) 0));
                alertBuilder.setNegativeButton("Buy Now", new BuyClickListener(this, item, (byte) 0));
            }

            alertBuilder.show();
        } else {
            this.confirmHardwareWarning(item);
        }
    }

    /**
     * Second step of a buy: with no failed fallback requirement, or no activity, it goes straight
     * to preclearBuy; otherwise it asks whether to buy despite the hardware warning, and Yes
     * continues through BuyClickListener variant 3.
     */
    public final void confirmHardwareWarning(DownloadItem item) {
        if (item.findRequirementFailure(item.fallbackRequirements, false) == null || this.activity == null) {
            this.preclearBuy(item);
            return;
        }

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.activity);
        alertBuilder.setTitle("Hardware Not Recommended");
        alertBuilder.setMessage(item.getFailureMessage(false));
        alertBuilder.setPositiveButton("Yes", new BuyClickListener(this, item, (byte) 3));
        alertBuilder.setNegativeButton("No", new DialogCloseListener((byte) 0));
        alertBuilder.show();
    }

    /**
     * Moves each subdirectory of dirPath into downloadDir under the same name, which is read as a
     * hex item id, for example "1a" becomes 26, and a name that does not parse gives 0. When the
     * destination exists or isUpdate is set, it is replaced only if its version is 0 or more and
     * the new one is higher. Afterwards dirPath is deleted with anything left in it.
     */
    public final void scanDirectory(String dirPath, boolean isUpdate) {

        File scanTarget = new File(dirPath);

        boolean categoriesLoaded = false;

        ManifestParser reader = null;

        File[] subDirs = scanTarget.listFiles();
        if (subDirs != null) {


            for (File subDir : subDirs) {

                if (!subDir.isDirectory()) continue;

                String subDirName = subDir.getName();
                File destinationDir = new File(this.downloadDir + "/" + subDirName);

                long addonId;

                try {
                    addonId = Long.parseLong(subDirName, 16);
                } catch (Exception exception) {
                    addonId = 0L;
                }
                if (destinationDir.exists() || isUpdate) {


                    if (reader == null) {
                        reader = new ManifestParser(this, null);
                    }

                    // When the versions do not call for a replacement, the new copy is not moved
                    // and is removed with the scan root at the end.
                    int existingVersion = reader.readVersion(destinationDir);
                    int versionFromDirectory = reader.readVersion(subDir);

                    if (existingVersion >= 0 && versionFromDirectory > existingVersion) {

                        ((BelrarenDroid) this.app.getApplicationContext()).removeStaleFiles(destinationDir.getAbsolutePath(), true);

                        if (addonId != 0L) {
                            installedCatalog.removeEntries(addonId, false);
                        }


                        BelrarenDroid.deleteRecursive(destinationDir, 0);
                        subDir.renameTo(destinationDir);


                    }

                } else {
                    subDir.renameTo(destinationDir);
                }

                ((BelrarenDroid) app.getApplicationContext()).registerNewCardFiles(destinationDir);

                // Id 0 directories are moved but never have a manifest loaded; the
                // registerNewCardFiles call above runs for every subdirectory, even one that was
                // not moved.
                if (addonId != 0L) {
                    this.fileIndex.loadManifest(destinationDir);
                    ItemCatalog availableHolder = this.availableCatalog;
                    if (availableHolder != null) {
                        availableHolder.markSuperseded(this.installedCatalog);
                    }
                }

                // Set for any subdirectory processed, moved or not, so one broadcast goes out
                // after the loop.
                categoriesLoaded = true;

            }
        }
        if (categoriesLoaded) {
            this.sendAddonsUpdated();
        }
        BelrarenDroid.deleteRecursive(scanTarget, 0);

    }

    /**
     * Collects purchased products (satisfied dependencies) that have a URL and no installed copy.
     * Returns null when there are none. With two or more, a Download All entry with index 3 is put
     * first, while a single item stands alone.
     */
    public final FileSection buildDownloadAllSection() {

        ArrayList<ResolvedEntry> downloadableItems = new ArrayList<>();
        // Collect purchased items that are not installed yet
        for (int i = 0; i < ((ArrayList) this.availableCatalog.listState).size(); ++i) {
            DownloadItem availableItem = (DownloadItem) ((ArrayList) this.availableCatalog.listState).get(i);

            if (availableItem.hasProduct()) {
                DownloadItem matchedItem =
                        ItemCatalog.findLatest(
                                (ArrayList) this.installedCatalog.listState,
                                availableItem.itemId
                        );
                if (matchedItem == null
                        && availableItem.dependenciesSatisfied()
                        && availableItem.hasUrl()) {
                    ResolvedEntry downloadableItem =
                            new ResolvedEntry(
                                    1,
                                    availableItem.serial,
                                    this
                            );
                    downloadableItems.add(downloadableItem);
                }
            }
        }
        if (downloadableItems.size() == 0) {
            return null;
        }


        if (downloadableItems.size() > 1) {

            ResolvedEntry downloadAllEntry = new ResolvedEntry(3, -1, this);
            downloadAllEntry.index = 3;
            downloadAllEntry.primaryText = "Download All";
            downloadableItems.add(0, downloadAllEntry);

        }
        FileSection downloadAllSection = new FileSection("");
        downloadAllSection.entries = downloadableItems;
        return downloadAllSection;

    }

    /**
     * Starts a silent or visible purchase restore when restoring is offered, billing is ready and
     * an activity exists. Without a connection it only sets restorePending. Without in-app billing
     * support it shows a dialog unless silent, and otherwise runs PreclearTask with
     * "preclearrestore".
     */
    public final void restorePurchases(boolean silent) {
        if (this.restoreAvailable && this.iabReady && this.activity != null) {
            if (!this.billingConnected) {
                this.restorePending = true;
                return;
            }
            if (!this.iabSupported) {
                if (!silent) {
                    BelrarenDroid.showCharSequenceDialog(this.activity, this.activity.getString(R.string.no_iab_title), this.activity.getString(R.string.no_iab_restore_string));
                }
                return;
            }
            if (this.iabReady) {
                final PreclearTask task = new PreclearTask(this, silent);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"preclearrestore"});
            }
        }
    }

    public final void sendAddonsUpdated() {// Notify listeners that the add-ons changed
        // The intent carries only the action name from resources, with no extras, and is sent
        // through the application context.
        Intent intent = new Intent();
        intent.setAction(this.app.getString(R.string.addons_updated_intent));
        this.app.sendBroadcast(intent);
    }

    /**
     * Returns the download or install progress of an item from 0.0 to 1.0.
     *
     * @param downloadItem The active or queued download item target
     * @return 0.0 to 1.0 representing item completion; -1.0 if not known
     */
    public static float getDownloadProgress(DownloadItem downloadItem) {
        // Download progress for states that are transferring data
        if (downloadItem.totalSize > 0
                && (
                (downloadItem.status == 2 && downloadItem.resumeOffset > 0)
                        || downloadItem.status == 3
                        || downloadItem.status == 4
                        || downloadItem.status == 5
                        || downloadItem.status == 6
                        || (downloadItem.status == 7 && downloadItem.resumeOffset > 0)
        )) {
            // Download progress is resumeOffset over totalSize, for example 2621440 of 5242880
            // gives 0.5. Statuses 2 and 7 qualify only once some bytes have arrived.
            return downloadItem.totalSize > 0
                    ? (float) downloadItem.resumeOffset / downloadItem.totalSize : -1.0F;
        } else if (downloadItem.status == 13) {
            // Progress through the file currently being installed
            int currentTarget = downloadItem.entrySize;
            // For status 13 it is the share of the current file written, for example 300 of 1200
            // bytes gives 0.25; an unknown file size gives -1.
            if (currentTarget > 0 && currentTarget > 0) {
                return (float) downloadItem.entryBytesWritten / (float) currentTarget;
            }
        }

        // -1 means no progress is known, and getStatusText then leaves the percentage out.
        return -1.0F;
    }

    /**
     * Adds totalSize for every item entry in the sections. Action and subsection entries, and
     * serials that no longer resolve, add nothing, and an item listed twice is counted twice.
     */
    public final long totalDownloadedSize(FileSection[] sections)
        {
            long total = 0;
            for (int i = 0; i < sections.length; i++)
            {
                for (int j = 0; j < sections[i].entries.size(); j++)
                {
                    ResolvedEntry entry = (ResolvedEntry) sections[i].entries.get(j);
                    if (entry.kind == 1)
                    {
                        DownloadItem item = this.findItemByHandle(entry.code);
                        if (item != null)
                        {
                            total += (long)item.totalSize;
                        }
                    }
                }
            }
            return total;
        }


}
