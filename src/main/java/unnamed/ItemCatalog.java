package unnamed;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.fonts.FontVariationAxis;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each instance plays one role, chosen by type. The five Object fields mean different things in
 * each role, and methods cast them for their own role only.
 */
public final class ItemCatalog implements Provider, Callable3 {
    public static ItemCatalog instance = null;
    public static final Object lock = new Object();
    public final byte type;
    public Object secondary;
    public Object tertiary;
    public Object listState;
    public Object primary;
    public Object extra;

    public ItemCatalog(Context context, Executor url) {
        type = 8;
        listState = new TaskQueue((byte) 0);
        this.primary = context;
        this.secondary = url;
    }

    public ItemCatalog(Object primary, Object secondary, Object three, Object file, Object psInferenceParams, byte type) {
        this.type = type;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = three;
        this.listState = file;
        this.extra = psInferenceParams;
    }

    public ItemCatalog(Context context, ReportUploader range, CounterReport adapter) {
        type = 13;
        listState = new AtomicLong();
        extra = new AtomicLong();
        this.primary = context;
        this.secondary = range;
        this.tertiary = adapter;
    }

    public ItemCatalog(StoreExecutor file, FileStorage colorProvider, HashMap colorConverters) {
        type = 7;
        primary = new ConcurrentHashMap<>();
        this.tertiary = file;
        this.listState = colorProvider;
        this.secondary = colorConverters;
        // An empty converter map fails here, before any store can be requested.
        Preconditions3.checkArgument(!colorConverters.isEmpty(), "");
        extra = new UriTransform((byte) 0);
    }

    public ItemCatalog(MotionLayout eventId) {
        type = 6;
        listState = new ArrayList<>();
        extra = new ArrayList<>();
        this.primary = eventId;
    }

    public ItemCatalog(byte type) {
        this.type = type;
    }

    public ItemCatalog(RevealView jobParameters) {
        type = 2;
        primary = jobParameters;
        secondary = (ViewGroup) ((View) jobParameters);
        ((View) jobParameters).setWillNotDraw(false);
        new Path();
        new Paint(7);
        Paint jobParametersString = new Paint(1);
        tertiary = jobParametersString;
        // Color 0 has zero alpha, so no overlay rect is drawn until setColor2 sets a visible
        // color.
        jobParametersString.setColor(0);
    }

    public ItemCatalog(TextView item, TypefaceCallback touchListener) {
        type = 1;
            this.primary = item;
            this.secondary = touchListener;
    }

    public ItemCatalog(DownloadManager pendingJob) {
        type = 5;
        this.extra = pendingJob;
    listState = new ArrayList();
    }

    /**
     * Type 4 keeps only the application context. Any other type builds the broadcast state:
     * receivers by receiver, receivers by action, pending broadcasts and the dispatch handler.
     */
    public ItemCatalog(Context context, byte type) {
        this.type = type;
    switch (type) {
        case 4:
                if (context == null) {
                    Preconditions3.illegalArgument("Context must not be null.");
                    throw null;
                }
            this.primary = context.getApplicationContext();
                return;
            default:
                this.secondary = new HashMap();
                this.tertiary = new HashMap();
                this.listState = new ArrayList();
            this.primary = context;
                this.extra = new DispatchHandler(this, context.getMainLooper());
    }
    }

    /**
     * The singleton uses type 0 with the application context, so it never holds a shorter-lived
     * context. lock guards its creation.
     */
    public static ItemCatalog getInstance(ContextWrapper timerComponent) {
        ItemCatalog itemCatalog;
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
     * Returns the item with this id and the largest sizeBytes. On a tie the earliest one is kept.
     * Returns null for an empty list or no match.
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
                if (resultItem == null || candidate.sizeBytes > resultItem.sizeBytes) {
                    resultItem = candidate;
                }
            }
        }
        return resultItem;
    }

    public void mergeOrAdd(DownloadItem metaModel) {
        if (primary != null) {
            DownloadItem findLatest = findLatest((ArrayList<DownloadItem>) primary, metaModel.itemId);
            // A matching item must have the same id, and the same maxBytes and sizeBytes as the
            // largest candidate. Its other fields are then overwritten in place, and that same
            // instance is added to listState. Otherwise the new item is added as given.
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

    public ImageLoader createPicasso() {
        Context context = (Context) primary;
        if ((ImageDownloader) this.secondary == null) {
            try {
                // OkHttp is used for downloads only if its class is on the classpath. Otherwise a
                // URLConnection loader is used.
                Class.forName("com.squareup.okhttp.OkHttpClient");
                File file = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
                if (!file.exists()) {
                    file.mkdirs();
                }
                this.secondary = new OkHttpLoader(file, CacheUtils.getDiskCacheSize(file));
            } catch (ClassNotFoundException e) {
                this.secondary = new UrlConnectionLoader(context);
            }
        }
        if ((MemoryCache) this.listState == null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            // 1048576 is ApplicationInfo.FLAG_LARGE_HEAP. With it set, the larger memory class
            // sizes the cache.
            boolean z = (context.getApplicationInfo().flags & 1048576) != 0;
            int memoryClass = activityManager.getMemoryClass();
            if (z) {
                memoryClass = activityManager.getLargeMemoryClass();
            }
            // The memory class is in megabytes, and one seventh of it becomes the cache size in
            // bytes. For example, 256 gives 256 * 1048576 / 7 = 38347922 bytes.
            int i = (memoryClass * 1048576) / 7;
            MemoryCache memoryCache = new MemoryCache();
            if (i <= 0) {
                Preconditions3.illegalArgument("Max size must be positive.");
                throw null;
            }
            memoryCache.maxSize = i;
            // Access order (true) moves each read entry to the end of the map, so the least
            // recently used entries come first.
            memoryCache.map = new LinkedHashMap(0, 0.75f, true);
            this.listState = memoryCache;
        }
        if ((ImageExecutorService) this.tertiary == null) {
            // Three fixed threads take requests from a priority queue.
            this.tertiary = new ImageExecutorService(3, 3, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue(), new ImageThreadFactory((byte) 1));
        }
        if ((RequestTransformer) this.extra == null) {
            this.extra = RequestTransformer.IDENTITY;
        }
        MemoryCache cache = (MemoryCache) this.listState;
        CacheStats stats = new CacheStats(cache);
        return new ImageLoader(context, new ImageDispatcher(context, (ImageExecutorService) this.tertiary, ImageLoader.HANDLER, (ImageDownloader) this.secondary, (MemoryCache) this.listState, stats), (MemoryCache) this.listState, (RequestTransformer) this.extra, stats);
    }

    public void draw2(Canvas canvas) {
        Paint paint = (Paint) this.tertiary;
        ViewGroup viewGroup = (ViewGroup) this.secondary;
        RevealInfo info = (RevealInfo) this.listState;
        RevealView revealView = (RevealView) primary;
        // A null reveal or a MAX_VALUE radius means the content is shown in full.
        if (info == null || info.radius == Float.MAX_VALUE) {
            revealView.drawContent(canvas);
            if (Color.alpha(paint.getColor()) != 0) {
                canvas.drawRect(0.0f, 0.0f, viewGroup.getWidth(), viewGroup.getHeight(), paint);
            }
        } else {
            revealView.drawContent(canvas);
            if (Color.alpha(paint.getColor()) != 0) {
                canvas.drawRect(0.0f, 0.0f, viewGroup.getWidth(), viewGroup.getHeight(), paint);
            }
        }
        if (((Drawable) this.extra) == null || ((RevealInfo) this.listState) == null) {
            return;
        }
        // The drawable is centred on the reveal centre. The second translate restores the canvas
        // for later drawing.
        Rect bounds = ((Drawable) this.extra).getBounds();
        float f = ((RevealInfo) this.listState).centerX - (bounds.width() / 2.0f);
        float f2 = ((RevealInfo) this.listState).centerY - (bounds.height() / 2.0f);
        canvas.translate(f, f2);
        ((Drawable) this.extra).draw(canvas);
        canvas.translate(-f, -f2);
    }

    public RevealInfo copyState() {
        RevealInfo info = (RevealInfo) this.listState;
        if (info == null) {
            return null;
        }
        RevealInfo copy = new RevealInfo(info);
        // Float.MAX_VALUE is the full-reveal marker. Callers get a concrete radius computed from
        // the current view size, and the stored state keeps the marker.
        if (copy.radius == Float.MAX_VALUE) {
            copy.radius = GeometryUtils.maxDistance(copy.centerX, copy.centerY, ((ViewGroup) this.secondary).getWidth(), ((ViewGroup) this.secondary).getHeight());
        }
        return copy;
    }

    public boolean hasUnsetCenter() {
        // True when the content is opaque and either no reveal is set or it is a full reveal.
        return ((RevealView) primary).isContentOpaque() && (((RevealInfo) this.listState) == null || ((RevealInfo) this.listState).radius == Float.MAX_VALUE);
    }

    /**
     * Marks as queued each item in this listState whose id appears in the other catalog's
     * listState with a sizeBytes at least as large.
     */
    public void markSuperseded(ItemCatalog fileUtils) {
        int size = ((ArrayList<DownloadItem>) this.listState).size();
        int i = 0;
        while (i < size) {
            long id = ((ArrayList<DownloadItem>) this.listState).get(i).itemId;
            i++;
            DownloadItem latest = findLatest((ArrayList<DownloadItem>) fileUtils.listState, id);
            // i was already advanced, so i - 1 is the item whose id was just read.
            if (latest != null && latest.sizeBytes >= ((ArrayList<DownloadItem>) this.listState).get(i - 1).sizeBytes) {
                ((ArrayList<DownloadItem>) this.listState).get(i - 1).queued = true;
            }
        }
    }

    @Override
    public Object get() {
        // Every call resolves all five providers again and builds a new holder.
        return new ExecutorHolder((Executor) ((Provider) this.primary).get(), (BackendRegistry) ((Provider) secondary).get(), (PackageImportTask) ((PackageImportTask) tertiary).get(), (SchedulerDependency) ((Provider) this.listState).get(), (SchedulerDependency) ((Provider) this.extra).get());
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (((HashMap) this.secondary)) {
            // One record is stored both under its receiver and under each of its filter's actions.
            // Unregistering must clear both maps.
            ReceiverRecord record = new ReceiverRecord(receiver, filter);
            ArrayList arrayList2 = (ArrayList) ((HashMap) this.secondary).get(receiver);
            if (arrayList2 == null) {
                arrayList2 = new ArrayList(1);
                ((HashMap) this.secondary).put(receiver, arrayList2);
            }
            arrayList2.add(record);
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
     * When z is true nothing is removed. Otherwise every item with batchId is removed.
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

    public boolean sendBroadcast(Intent intent) {
        synchronized (((HashMap) this.secondary)) {
            String action = intent.getAction();
            String resolveTypeIfNeeded = intent.resolveTypeIfNeeded(((Context) primary).getContentResolver());
            Uri data = intent.getData();
            String scheme = intent.getScheme();
            Set<String> categories = intent.getCategories();
            // 8 is Intent.FLAG_DEBUG_LOG_RESOLUTION. It turns on the verbose matching log below.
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
                    // The broadcasting flag stops one record from being collected twice in a
                    // single pass. It is cleared again once the matches are gathered.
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
                            Log.v("LocalBroadcastManager", "  Filter did not match: " + (match != -4 ? match != -3 ? match != -2 ? match != -1 ? "unknown reason" : "type" : "data" : "action" : "category"));
                        }
                    }
                }
                if (arrayList2 != null) {
                    for (int i2 = 0; i2 < arrayList2.size(); i2++) {
                        ((ReceiverRecord) arrayList2.get(i2)).broadcasting = false;
                    }
                    ((ArrayList<PopupCallback2>) this.listState).add(new PopupCallback2(intent, arrayList2, (byte) 15));
                    // Message 1 is posted only if none is pending. Several broadcasts sent before
                    // dispatch are then delivered by one message.
                    if (!((DispatchHandler) this.extra).hasMessages(1)) {
                        DispatchHandler dispatchHandler = (DispatchHandler) this.extra;
                        dispatchHandler.sendEmptyMessage(1);
                    }
                    // The result is true only when at least one filter matched. The intent is only
                    // queued here, not delivered yet.
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Invalidating makes the next draw use the new drawable or colour.
     */
    public void setDrawable(Drawable drawable) {
        this.extra = drawable;
        ((ViewGroup) this.secondary).invalidate();
    }

    public void setColor2(int i) {
        ((Paint) this.tertiary).setColor(i);
        ((ViewGroup) this.secondary).invalidate();
    }

    public boolean applyFontVariation(String str) {
        String str2 = str;
        Typeface typeface = (Typeface) this.tertiary;
        TextView textView = (TextView) this.primary;
        Paint paint = textView.getPaint();
        // Falling back to the Paint's current typeface keeps the variation based on what the
        // TextView actually draws with.
        if (((Typeface) this.listState) != paint.getTypeface()) {
            Log.w("FontVarSettings", "getPaint().getTypeface() changed unexpectedly. App code should not modify the result of getPaint().");
            typeface = paint.getTypeface();
        }
        int fontWeightAdjustment = Build.VERSION.SDK_INT >= 31 ? textView.getContext().getResources().getConfiguration().fontWeightAdjustment : 0;
        // Integer.MAX_VALUE is Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED and is treated as no
        // adjustment.
        if (fontWeightAdjustment == Integer.MAX_VALUE) {
            fontWeightAdjustment = 0;
        }
        // The key includes the weight adjustment, so a configuration change never reuses a
        // typeface built for another adjustment.
        VariationKey key = new VariationKey(typeface, str2, fontWeightAdjustment);
        KeyedCache typefaceCache = VariationTypefaces.cache;
        Typeface typeface2 = (Typeface) typefaceCache.get(key);
        if (typeface2 == null) {
            Paint fontVariationUtils = VariationTypefaces.paint;
            if (fontVariationUtils == null) {
                fontVariationUtils = new Paint();
                VariationTypefaces.paint = fontVariationUtils;
            }
            if (fontWeightAdjustment != 0) {
                FontVariationAxis[] axisArray = TextUtils.isEmpty(str2) ? new FontVariationAxis[0] : FontVariationAxis.fromFontVariationSettings(str2);
                // settings that cannot be parsed are applied unchanged
                if (axisArray != null) {
                    int length = axisArray.length;
                    boolean z = false;
                    for (int i = 0; i < length; i++) {
                        FontVariationAxis fontVariationAxis = axisArray[i];
                        if ("wght".equals(fontVariationAxis.getTag())) {
                            // The adjusted weight is clamped to 1..1000. For example, wght 700
                            // with adjustment 300 becomes 1000.
                            float styleValue = fontVariationAxis.getStyleValue() + fontWeightAdjustment;
                            float f = 1.0f;
                            if (styleValue >= 1.0f) {
                                f = Math.min(styleValue, 1000.0f);
                            }
                            axisArray[i] = new FontVariationAxis("wght", f);
                            z = true;
                        }
                    }
                    // Without a wght axis, one is appended at 400 plus the adjustment. For
                    // example, 300 gives 700, clamped to 1..1000.
                    if (!z) {
                        FontVariationAxis[] fontVariationAxisArr = new FontVariationAxis[axisArray.length + 1];
                        System.arraycopy(axisArray, 0, fontVariationAxisArr, 0, axisArray.length);
                        float f2 = fontWeightAdjustment + 400;
                        fontVariationAxisArr[axisArray.length] = new FontVariationAxis("wght", f2 < 1.0f ? 1.0f : Math.min(f2, 1000.0f));
                        axisArray = fontVariationAxisArr;
                    }
                    String fontVariationSettings = FontVariationAxis.toFontVariationSettings(axisArray);
                    str2 = fontVariationSettings;
                }
            }
            // The shared Paint may still hold these exact settings from an earlier call. Clearing
            // them first makes the setFontVariationSettings call below apply them to the typeface
            // just set, instead of treating them as unchanged.
            if (Objects.equals(fontVariationUtils.getFontVariationSettings(), str2)) {
                fontVariationUtils.setFontVariationSettings(null);
            }
            fontVariationUtils.setTypeface(typeface);
            // Settings the Paint rejects return false, and nothing in this object changes.
            if (fontVariationUtils.setFontVariationSettings(str2)) {
                typeface2 = fontVariationUtils.getTypeface();
                typefaceCache.put(key, typeface2);
            } else {
                typeface2 = null;
            }
        }
        if (typeface2 == null) {
            return false;
        }
        this.listState = typeface2;
        ((TypefaceCallback) this.secondary).accept(typeface2);
        // The caller's string is stored, not the weight-adjusted one.
        this.extra = str;
        return true;
    }

    public void setPosition(RevealInfo center) {
        ViewGroup viewGroup = (ViewGroup) this.secondary;
        if (center == null) {
            this.listState = null;
        } else {
            RevealInfo info = (RevealInfo) this.listState;
            if (info == null) {
                this.listState = new RevealInfo(center);
            } else {
                info.centerX = center.centerX;
                ((RevealInfo) this.listState).centerY = center.centerY;
                ((RevealInfo) this.listState).radius = center.radius;
            }
            // A radius within 1e-4 of the maxDistance result for the current size is stored as
            // Float.MAX_VALUE. That value marks a full reveal, so it keeps covering the view after
            // a resize.
            if (center.radius + 1.0E-4f >= GeometryUtils.maxDistance(center.centerX, center.centerY, viewGroup.getWidth(), viewGroup.getHeight())) {
                ((RevealInfo) this.listState).radius = Float.MAX_VALUE;
            }
        }
        viewGroup.invalidate();
    }

    public void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        synchronized (((HashMap) this.secondary)) {
            ArrayList arrayList = (ArrayList) ((HashMap) this.secondary).remove(broadcastReceiver);
            if (arrayList != null) {
                // Lists are walked backwards, so removing an element does not skip the next one.
                for (int size = arrayList.size() - 1; size >= 0; size--) {
                    ReceiverRecord record = (ReceiverRecord) arrayList.get(size);
                    // Records are flagged dead as well as removed, because a broadcast already
                    // queued may still hold them.
                    record.dead = true;
                    for (int i = 0; i < record.filter.countActions(); i++) {
                        String action = record.filter.getAction(i);
                        ArrayList arrayList2 = (ArrayList) ((HashMap) this.tertiary).get(action);
                        if (arrayList2 != null) {
                            for (int size2 = arrayList2.size() - 1; size2 >= 0; size2--) {
                                ReceiverRecord otherRecord = (ReceiverRecord) arrayList2.get(size2);
                                if (otherRecord.receiver == broadcastReceiver) {
                                    otherRecord.dead = true;
                                    arrayList2.remove(size2);
                                }
                            }
                            // Empty action lists are dropped, so the action map never keeps a key
                            // with no records.
                            if (arrayList2.size() <= 0) {
                                ((HashMap) this.tertiary).remove(action);
                            }
                        }
                    }
                }
            }
        }
    }

    public InitializationContext getDataStore(DataStoreConfig config) {
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.primary;
        Uri uri = config.uri;
        Pair pair = (Pair) concurrentHashMap.get(uri);
        if (pair == null) {
            Uri uri2 = config.uri;
            // The uri must be hierarchical and its last segment must end in ".pb", or the check
            // fails before anything is built.
            Preconditions3.checkArgument(uri2.isHierarchical(), "Uri must be hierarchical: %s", uri2);
            String lastPathSegment = uri2.getLastPathSegment();
            if (lastPathSegment == null) {
                lastPathSegment = "";
            }
            // 46 is '.'. For "a.b.pb" the extension is "pb", and below the store name becomes
            // "a.b".
            int lastIndexOf = lastPathSegment.lastIndexOf(46);
            Preconditions3.checkArgument((lastIndexOf == -1 ? "" : lastPathSegment.substring(lastIndexOf + 1)).equals("pb"),
                    "Uri extension must be .pb: %s", uri2);
            HashMap hashMap = (HashMap) this.secondary;
            VariantFactory variantFactory = (VariantFactory) hashMap.get("singleproc");
            // A "singleproc" factory must be registered in the converter map.
            Preconditions3.checkArgument(variantFactory != null, "No XDataStoreVariantFactory registered for ID %s", "singleproc");
            String fileName = config.uri.getLastPathSegment();
            if (fileName == null) {
                fileName = "";
            }
            int lastIndexOf2 = fileName.lastIndexOf(46);
            if (lastIndexOf2 != -1) {
                fileName = fileName.substring(0, lastIndexOf2);
            }
            AsyncResult transformedUri = FutureHelpers.transform(FutureHelpers.immediateFuture(config.uri), (UriTransform) this.extra, SameThreadExecutor.INSTANCE);
            StoreExecutor storeExecutor = (StoreExecutor) this.tertiary;
            FileStorage fileStorage = (FileStorage) this.listState;
            ProtoRegistry registry;
            if (config.useGeneratedExtensionRegistry) {
                // the generated registry is created once and shared
                registry = ProtoRegistry.generated;
                if (registry == null) {
                    synchronized (ProtoRegistry.class) {
                        registry = ProtoRegistry.generated;
                        if (registry == null) {
                            registry = RegistryLoader.load();
                            ProtoRegistry.generated = registry;
                        }
                    }
                }
            } else {
                registry = ProtoRegistry.empty;
            }
            ProtoSerializer serializer = new ProtoSerializer(config.schema, registry);
            SingleProcDataStore dataStore = new SingleProcDataStore(fileName, FutureHelpers.immediateFuture(config.uri), serializer, storeExecutor, fileStorage, new ProfileInstallerCallback());
            InitializationContext initContext = new InitializationContext(dataStore, transformedUri);
            List migrations = config.migrations;
            if (!migrations.isEmpty()) {
                MigrationTask migrationTask = new MigrationTask(migrations, storeExecutor, (byte) 0);
                synchronized (initContext.lock) {
                    initContext.initTasks.add(migrationTask);
                }
            }
            pair = Pair.create(initContext, config);
            // Another thread may have stored a context for this uri meanwhile. The first stored
            // pair wins, and the one just built is dropped.
            Pair pair2 = (Pair) concurrentHashMap.putIfAbsent(uri, pair);
            if (pair2 != null) {
                pair = pair2;
            }
        }
        InitializationContext searchResult = (InitializationContext) pair.first;
        DataStoreConfig previousConfig = (DataStoreConfig) pair.second;
        // One uri must always be opened with an equal config. On a mismatch, the checks below
        // report the first field that differs.
        if (config.equals(previousConfig)) {
            return searchResult;
        }
        String message = StringFormatter.format("ProtoDataStoreConfig<%s> doesn't match previous call [uri=%s] [%s]",
                config.schema.getClass().getSimpleName(), config.uri);
        Preconditions3.checkArgument(config.uri.equals(previousConfig.uri), message, "uri");
        Preconditions3.checkArgument(config.schema.equals(previousConfig.schema), message, "schema");
        Preconditions3.checkArgument(config.migrations.equals(previousConfig.migrations), message, "migrations");
        Preconditions3.checkArgument(config.variantConfig.equals(previousConfig.variantConfig), message, "variantConfig");
        Preconditions3.checkArgument(config.useGeneratedExtensionRegistry == previousConfig.useGeneratedExtensionRegistry,
                message, "useGeneratedExtensionRegistry");
        // This is reached only when every listed field matches but equals still returns false.
        Preconditions3.illegalArgument(StringFormatter.format(message, "unknown"));
        return null;
    }

    public void flushCounters() {
        MessageBuilder builder = (CounterReportBuilder) ((CounterReport) tertiary).toBuilder();
        // getAndSet reads and zeroes each counter in one step. An increment made during the flush
        // lands in the next report, never in both or neither.
        long andSet = ((AtomicLong) this.extra).getAndSet(0L);
        // copyOnWrite must run before each setter so the builder's instance is not shared with the
        // source report.
        builder.copyOnWrite();
        CounterReport.setPrimaryCount((CounterReport) builder.instance, andSet);
        long andSet2 = ((AtomicLong) listState).getAndSet(0L);
        builder.copyOnWrite();
        CounterReport.setSecondaryCount((CounterReport) builder.instance, andSet2);
        CounterReport report = (CounterReport) builder.build();
        ReportUploader uploader = (ReportUploader) this.secondary;
        ListenableTask task = uploader.client.submit(new DataTaskFunction(report, (byte) 7), uploader.executor);
        UploadCallback callback = new UploadCallback(this);
        int i = TraceContext.marker;
        task.addListener(new SequentialExecutorWorker(task, new TaskRunner(TraceSpans.current(), callback, (byte) 2), (byte) 0), SameThreadExecutor.INSTANCE);
    }

    @Override
    public TransformResult call() throws ResultCodeException {
        byte b = type;
        int code = 0;
        // Type 9 combines the group and shared lookups for the group name. Every other type checks
        // whether the blob exists in shared storage.
        switch (b) {
            case 9: {
                GroupDownloader downloader = (GroupDownloader) this.primary;
                GroupKey groupKey = (GroupKey) this.secondary;
                RequestOptions options = (RequestOptions) this.tertiary;
                RequestContext requestContext = (RequestContext) this.listState;
                String tag = (String) this.extra;
                String name = groupKey.name;
                TransformResult first = downloader.groupLookup.find(name);
                TransformResult second = downloader.sharedLookup.find(name);
                CombinedFutures combined = Combiners.whenAll(first, second);
                EventInternalBuilder builder = new EventInternalBuilder(downloader, first, second, options, requestContext, tag, (byte) 5);
                return ((EpubLoader) combined.combiner).call(TraceContext.wrap(builder), downloader.executor);
            }
            default: {
                String message = "";
                Context context = (Context) this.primary;
                String str = (String) this.secondary;
                FileStorage sharer = (FileStorage) this.tertiary;
                FileMetadata fileMetadata = (FileMetadata) this.listState;
                FileGroup fileGroup = (FileGroup) this.extra;
                boolean exists;
                try {
                    // keeps the catch clause below legal for the compiler
                    if (false) {
                        throw (UnsupportedStorageOperationException) null;
                    }
                    BlobUriBuilder uriBuilder = BlobUris.builder(context);
                    uriBuilder.key = str;
                    exists = sharer.exists(uriBuilder.build());
                } catch (UnsupportedStorageOperationException e) {
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        message = e.getMessage();
                    }
                    LogUtil.warning("%s: Failed to share for file %s, file group %s. UnsupportedFileStorageOperation was thrown with message \"%s\"",
                            "AndroidSharingUtil", fileMetadata.getFileId(), fileGroup.getGroupName(), message);
                    message = "UnsupportedFileStorageOperation was thrown: ".concat(String.valueOf(message));
                    code = 24;
                    exists = false;
                } catch (MalformedUriException e2) {
                    LogUtil.error("%s: Malformed lease uri file %s, file group %s", "AndroidSharingUtil", fileMetadata.getFileId(), fileGroup.getGroupName());
                    message = StringUtils2.concat("Malformed blob Uri for file ", fileMetadata.getFileId(), ", group ", fileGroup.getGroupName());
                    code = 17;
                    exists = false;
                } catch (IOException e3) {
                    LogUtil.error("%s: Failed to check existence in the shared storage for file %s, file group %s",
                            "AndroidSharingUtil", fileMetadata.getFileId(), fileGroup.getGroupName());
                    message = StringUtils2.concat("Error while checking if file ", fileMetadata.getFileId(), ", group ", fileGroup.getGroupName(),
                            ", exists in the shared blob storage.");
                    code = 19;
                    exists = false;
                }
                // A code of 0 means the check ran. Otherwise the failure becomes a
                // ResultCodeException with code 24 (unsupported operation), 17 (malformed uri) or
                // 19 (I/O error).
                if (code != 0) {
                    throw new ResultCodeException(code, message);
                }
                return FutureHelpers.immediateFuture(exists);
            }
        }
    }
}
