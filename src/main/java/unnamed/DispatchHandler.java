package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import androidx.media.MediaBrowserServiceCompat;

import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.ScreenContentNode;
import com.belraren.chinesesystem.ScreenReaderServiceShared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class DispatchHandler extends Handler {
    public final byte mode;
    public final Object target;

    public DispatchHandler(ItemCatalog catalog, Looper looper) {
        super(looper);
        this.mode = 1;
        this.target = catalog;
    }

    public DispatchHandler(Looper looper, Object obj, byte mode) {
        super(looper);
        this.mode = mode;
        this.target = obj;
    }

    public DispatchHandler(ScreenReaderServiceShared screenReaderServiceShared) {
        super();
        this.mode = 3;
        this.target = screenReaderServiceShared;
    }

    public DispatchHandler(MediaBrowserServiceCompat service) {
        super();
        this.mode = 2;
        this.target = new AcknowledgeCallback(service, (byte) 15);
    }

    public void runOrPost(Runnable runnable) {
        if (Thread.currentThread() == this.getLooper().getThread()) {
            runnable.run();
        } else {
            this.post(runnable);
        }
    }

    @Override
    public final void handleMessage(Message message) {
        switch (this.mode) {
            case 0: {
                RequestQueue requestQueue = (RequestQueue) this.target;
                switch (message.what) {
                    case 1:
                        requestQueue.enqueue((Request) message.obj, true);
                        break;
                    case 2: {
                        Request request = (Request) message.obj;
                        String key = request.key;
                        Task task = (Task) requestQueue.tasks.get(key);
                        if (task != null) {
                            task.detach(request);
                            if (task.cancel()) {
                                requestQueue.tasks.remove(key);
                            }
                        }
                        if (requestQueue.pausedTags.contains(request.tag)) {
                            requestQueue.pausedRequests.remove(request.getTarget());
                        }
                        Request failedRequest = (Request) requestQueue.failedRequests.remove(request.getTarget());
                        break;
                    }
                    case 4: {
                        Task task = (Task) message.obj;
                        Cache cache = requestQueue.cache;
                        String key = task.key;
                        Bitmap bitmap = task.result;
                        if (key != null && bitmap != null) {
                            synchronized (cache) {
                                cache.size += CacheUtils.getBitmapSize(bitmap);
                                Bitmap previous = (Bitmap) ((LinkedHashMap) cache.map).put(key, bitmap);
                                if (previous != null) {
                                    cache.size -= CacheUtils.getBitmapSize(previous);
                                }
                            }
                            int maxSize = cache.maxSize;
                            // Evict the eldest entries until the cache fits its maximum size again
                            while (true) {
                                synchronized (cache) {
                                    if (cache.size < 0 || ((LinkedHashMap) cache.map).isEmpty() && cache.size != 0) {
                                        throw new IllegalStateException(Cache.class.getName()
                                                + ".sizeOf() is reporting inconsistent results!");
                                    }
                                    if (cache.size > maxSize && !((LinkedHashMap) cache.map).isEmpty()) {
                                        Map.Entry entry = (Map.Entry) ((LinkedHashMap) cache.map).entrySet()
                                                .iterator().next();
                                        String eldestKey = (String) entry.getKey();
                                        Bitmap eldest = (Bitmap) entry.getValue();
                                        ((LinkedHashMap) cache.map).remove(eldestKey);
                                        cache.size -= CacheUtils.getBitmapSize(eldest);
                                        continue;
                                    }
                                }
                                requestQueue.tasks.remove(task.key);
                                requestQueue.complete(task);
                                return;
                            }
                        }
                        Preconditions3.reportNull("key == null || bitmap == null");
                        break;
                    }
                    case 5: {
                        Task task = (Task) message.obj;
                        Future future = task.future;
                        if (future != null && future.isCancelled()) {
                            break;
                        }
                        if (requestQueue.executor.isShutdown()) {
                            requestQueue.fail(task, false);
                            break;
                        }
                        NetworkInfo activeNetworkInfo = null;
                        if (requestQueue.watchNetwork) {
                            activeNetworkInfo = ((ConnectivityManager) requestQueue.context.getSystemService("connectivity"))
                                    .getActiveNetworkInfo();
                        }
                        boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
                        boolean shouldRetry;
                        if (task.retryCount > 0) {
                            task.retryCount = task.retryCount - 1;
                            shouldRetry = task.handler.shouldRetry(activeNetworkInfo);
                        } else {
                            shouldRetry = false;
                        }
                        boolean replayable = task.handler instanceof ReplayableRequestHandler;
                        boolean watchNetwork = requestQueue.watchNetwork;
                        if (!shouldRetry) {
                            boolean willReplay = watchNetwork && replayable;
                            requestQueue.fail(task, willReplay);
                            if (willReplay) {
                                requestQueue.markForReplay(task);
                            }
                            break;
                        }
                        if (watchNetwork && !connected) {
                            requestQueue.fail(task, replayable);
                            if (replayable) {
                                requestQueue.markForReplay(task);
                            }
                            break;
                        }
                        if (task.cause instanceof ForcedRetryPolicy) {
                            task.flags |= 1;
                        }
                        task.future = requestQueue.executor.submit(task);
                        break;
                    }
                    case 6:
                        requestQueue.fail((Task) message.obj, false);
                        break;
                    case 7: {
                        ArrayList batch = new ArrayList<>(requestQueue.batch);
                        requestQueue.batch.clear();
                        Handler mainHandler = requestQueue.mainHandler;
                        mainHandler.sendMessage(mainHandler.obtainMessage(8, batch));
                        if (batch.isEmpty()) {
                            break;
                        }
                        RequestCallback firstCallback = ((Task) batch.get(0)).callback;
                        break;
                    }
                    case 9: {
                        NetworkInfo networkInfo = (NetworkInfo) message.obj;
                        ExecutorService executorService = requestQueue.executor;
                        if (executorService instanceof ThrottledExecutor) {
                            ThrottledExecutor throttledExecutor = (ThrottledExecutor) executorService;
                            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                                switch (networkInfo.getType()) {
                                    case 0:
                                        switch (networkInfo.getSubtype()) {
                                            case 1:
                                            case 2:
                                                throttledExecutor.setThreadCount(1);
                                                break;
                                            case 3:
                                            case 4:
                                            case 5:
                                            case 6:
                                            case 12:
                                                throttledExecutor.setThreadCount(2);
                                                break;
                                            case 13:
                                            case 14:
                                            case 15:
                                                throttledExecutor.setThreadCount(3);
                                                break;
                                            default:
                                                throttledExecutor.setThreadCount(3);
                                                break;
                                        }
                                        break;
                                    case 1:
                                    case 6:
                                    case 9:
                                        throttledExecutor.setThreadCount(4);
                                        break;
                                    default:
                                        throttledExecutor.setThreadCount(3);
                                        break;
                                }
                            } else {
                                throttledExecutor.setThreadCount(3);
                            }
                        }
                        if (networkInfo != null && networkInfo.isConnected() && !requestQueue.failedRequests.isEmpty()) {
                            Iterator it = requestQueue.failedRequests.values().iterator();
                            while (it.hasNext()) {
                                Request request = (Request) it.next();
                                it.remove();
                                RequestCallback requestCallback = request.callback;
                                requestQueue.enqueue(request, false);
                            }
                        }
                        break;
                    }
                    case 10:
                        break;
                    case 11: {
                        Object tag = message.obj;
                        if (!requestQueue.pausedTags.add(tag)) {
                            break;
                        }
                        Iterator it = requestQueue.tasks.values().iterator();
                        while (it.hasNext()) {
                            Task task = (Task) it.next();
                            RequestCallback requestCallback = task.callback;
                            Request single = task.request;
                            ArrayList requests = task.requests;
                            boolean hasRequests = requests != null && !requests.isEmpty();
                            if (single == null && !hasRequests) {
                                continue;
                            }
                            if (single != null && single.tag.equals(tag)) {
                                task.detach(single);
                                requestQueue.pausedRequests.put(single.getTarget(), single);
                            }
                            if (hasRequests) {
                                for (int index = requests.size() - 1; index >= 0; index--) {
                                    Request request = (Request) requests.get(index);
                                    if (request.tag.equals(tag)) {
                                        task.detach(request);
                                        requestQueue.pausedRequests.put(request.getTarget(), request);
                                    }
                                }
                            }
                            if (task.cancel()) {
                                it.remove();
                            }
                        }
                        break;
                    }
                    case 12: {
                        Object tag = message.obj;
                        if (!requestQueue.pausedTags.remove(tag)) {
                            break;
                        }
                        ArrayList resumed = null;
                        Iterator it = requestQueue.pausedRequests.values().iterator();
                        while (it.hasNext()) {
                            Request request = (Request) it.next();
                            if (request.tag.equals(tag)) {
                                if (resumed == null) {
                                    resumed = new ArrayList<>();
                                }
                                resumed.add(request);
                                it.remove();
                            }
                        }
                        if (resumed != null) {
                            Handler mainHandler = requestQueue.mainHandler;
                            mainHandler.sendMessage(mainHandler.obtainMessage(13, resumed));
                        }
                        break;
                    }
                    default:
                        RequestCallback.MAIN_HANDLER.post(new MessageRunnable(message, (byte) 0));
                        break;
                }
                return;
            }

            case 1:
                if (message.what == 1) {
                    ItemCatalog catalog = (ItemCatalog) this.target;
                    while (true) {
                        int size;
                        PopupCallback2[] popupCallback2Arr;
                        synchronized ((HashMap) catalog.receivers) {
                            size = ((ArrayList) catalog.pendingBroadcasts).size();
                            if (size <= 0) {
                                return;
                            }
                            popupCallback2Arr = new PopupCallback2[size];
                            ((ArrayList) catalog.pendingBroadcasts).toArray(popupCallback2Arr);
                            ((ArrayList) catalog.pendingBroadcasts).clear();
                        }
                        for (int i3 = 0; i3 < size; i3++) {
                            PopupCallback2 popupCallback2 = popupCallback2Arr[i3];
                            int receiverCount = ((ArrayList) popupCallback2.receivers).size();
                            for (int i = 0; i < receiverCount; i++) {
                                ReceiverEntry receiverEntry = (ReceiverEntry) ((ArrayList) popupCallback2.receivers).get(i);
                                if (!receiverEntry.dead) {
                                    receiverEntry.receiver.onReceive((Context) catalog.context, (Intent) popupCallback2.intent);
                                }
                            }
                        }
                    }
                }
                super.handleMessage(message);
                return;

            case 2: {
                AcknowledgeCallback acknowledgeCallback = (AcknowledgeCallback) this.target;
                MediaBrowserServiceCompat service = (MediaBrowserServiceCompat) acknowledgeCallback.service;
                Bundle data = message.getData();
                switch (message.what) {
                    case 1: {
                        Bundle bundle = data.getBundle("data_root_hints");
                        MediaSessionCompat.ensureClassLoader(bundle);
                        String packageName = data.getString("data_package_name");
                        int pid = data.getInt("data_calling_pid");
                        int uid = data.getInt("data_calling_uid");
                        ClientBinder clientBinder = new ClientBinder(message.replyTo);
                        if (packageName != null) {
                            String[] packagesForUid = service.getPackageManager().getPackagesForUid(uid);
                            int length = packagesForUid.length;
                            for (int i = 0; i < length; i++) {
                                if (packagesForUid[i].equals(packageName)) {
                                    service.mHandler.runOrPost(new ConnectRunnable(acknowledgeCallback, clientBinder,
                                            packageName, pid, uid, bundle));
                                    return;
                                }
                            }
                        }
                        throw new IllegalArgumentException("Package/uid mismatch: uid=" + uid + " package=" + packageName);
                    }
                    case 2: {
                        ClientBinder clientBinder = new ClientBinder(message.replyTo);
                        service.mHandler.runOrPost(new SequentialExecutorWorker(acknowledgeCallback, clientBinder, (byte) 6, false));
                        break;
                    }
                    case 3: {
                        Bundle bundle = data.getBundle("data_options");
                        MediaSessionCompat.ensureClassLoader(bundle);
                        String mediaId = data.getString("data_media_item_id");
                        IBinder binder = data.getBinder("data_callback_token");
                        ClientBinder clientBinder = new ClientBinder(message.replyTo);
                        service.mHandler.runOrPost(new DispatchRunnable(acknowledgeCallback, clientBinder, mediaId, binder,
                                bundle, (byte) 0));
                        break;
                    }
                    case 4: {
                        String mediaId = data.getString("data_media_item_id");
                        IBinder binder = data.getBinder("data_callback_token");
                        ClientBinder clientBinder = new ClientBinder(message.replyTo);
                        service.mHandler.runOrPost(new ItemRunnable(acknowledgeCallback, clientBinder, mediaId, binder, (byte) 1));
                        break;
                    }
                    case 5: {
                        String mediaId = data.getString("data_media_item_id");
                        ResultReceiver resultReceiver = (ResultReceiver) data.getParcelable("data_result_receiver");
                        ClientBinder clientBinder = new ClientBinder(message.replyTo);
                        if (!TextUtils.isEmpty(mediaId) && resultReceiver != null) {
                            service.mHandler.runOrPost(new SearchRunnable(acknowledgeCallback, clientBinder, mediaId, resultReceiver));
                        }
                        break;
                    }
                    case 6: {
                        Bundle bundle = data.getBundle("data_root_hints");
                        MediaSessionCompat.ensureClassLoader(bundle);
                        ClientBinder clientBinder = new ClientBinder(message.replyTo);
                        String packageName = data.getString("data_package_name");
                        int pid = data.getInt("data_calling_pid");
                        int uid = data.getInt("data_calling_uid");
                        service.mHandler.runOrPost(new RegisterCallbackRunnable(acknowledgeCallback, clientBinder, packageName,
                                pid, uid, bundle));
                        break;
                    }
                    case 7: {
                        ClientBinder clientBinder = new ClientBinder(message.replyTo);
                        service.mHandler.runOrPost(new TaskRunnable(acknowledgeCallback, clientBinder, (byte) 8, false));
                        break;
                    }
                    case 8: {
                        Bundle bundle = data.getBundle("data_search_extras");
                        MediaSessionCompat.ensureClassLoader(bundle);
                        String query = data.getString("data_search_query");
                        ResultReceiver resultReceiver = (ResultReceiver) data.getParcelable("data_result_receiver");
                        ClientBinder clientBinder = new ClientBinder(message.replyTo);
                        if (!TextUtils.isEmpty(query) && resultReceiver != null) {
                            service.mHandler.runOrPost(new SearchRunnable(acknowledgeCallback, clientBinder, query, bundle,
                                    resultReceiver));
                        }
                        break;
                    }
                    case 9: {
                        Bundle bundle = data.getBundle("data_custom_action_extras");
                        MediaSessionCompat.ensureClassLoader(bundle);
                        String action = data.getString("data_custom_action");
                        ResultReceiver resultReceiver = (ResultReceiver) data.getParcelable("data_result_receiver");
                        ClientBinder clientBinder = new ClientBinder(message.replyTo);
                        if (!TextUtils.isEmpty(action) && resultReceiver != null) {
                            service.mHandler.runOrPost(new DispatchRunnable(acknowledgeCallback, clientBinder, action, bundle,
                                    resultReceiver));
                        }
                        break;
                    }
                    default:
                        Log.w("MBServiceCompat", "Unhandled message: " + message + "\n  Service version: 2\n  Client version: " + message.arg1);
                        break;
                }
                return;
            }

            case 3: {
                ScreenReaderServiceShared screenReaderService = (ScreenReaderServiceShared) this.target;
                int what = message.what;
                if (what != 1807) {
                    if (what != 1808) {
                        super.handleMessage(message);
                    } else {
                        BelrarenDroidMainActivity.notifyScreenReaderService(screenReaderService);
                    }
                } else {
                    Intent intent = new Intent();
                    Bundle data = message.getData();
                    data.setClassLoader(ScreenContentNode.class.getClassLoader());
                    if (data.getString("reply_type_string")
                            .equals(screenReaderService.getString(R.string.return_current_accessibility_service_version_indent))) {
                        if (data.getInt(screenReaderService.getString(R.string.current_accessibility_service_version)) >= 16) {
                            screenReaderService.unbindService(screenReaderService.accessibilityConnection);
                        }
                    } else {
                        intent.setAction(data.getString("reply_type_string"));
                        if (message.getData().getParcelable("reply_accessibility_data") != null) {
                            intent.putExtra(screenReaderService.getString(R.string.current_accessibility_data),
                                    (Bundle) data.getParcelable("reply_accessibility_data"));
                        }
                        screenReaderService.broadcastManager.sendBroadcast(intent);
                    }
                }
                return;
            }

            default: {
                StatsTracker statsTracker = (StatsTracker) this.target;
                int what = message.what;
                if (what != 0) {
                    if (what != 1) {
                        if (what != 2) {
                            if (what != 3) {
                                if (what != 4) {
                                    RequestCallback.MAIN_HANDLER.post(new MessageRunnable(message, (byte) 1));
                                } else {
                                    Long l = (Long) message.obj;
                                    statsTracker.downloadCount++;
                                    statsTracker.totalDownloadSize += l.longValue();
                                    statsTracker.averageDownloadSize = statsTracker.totalDownloadSize / statsTracker.downloadCount;
                                }
                            } else {
                                long j = (long) message.arg1;
                                statsTracker.transformCount++;
                                statsTracker.totalTransformedSize += j;
                                statsTracker.averageTransformedSize = statsTracker.totalTransformedSize / statsTracker.transformCount;
                            }
                        } else {
                            long j2 = (long) message.arg1;
                            statsTracker.decodeCount++;
                            statsTracker.totalDecodedSize += j2;
                            statsTracker.averageDecodedSize = statsTracker.totalDecodedSize / statsTracker.decodeCount;
                        }
                    } else {
                        statsTracker.missCount++;
                    }
                } else {
                    statsTracker.hitCount++;
                }
                return;
            }
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        switch (mode) {
            case 2:
                Bundle data = msg.getData();
                data.setClassLoader(MediaBrowserCompat.class.getClassLoader());
                data.putInt("data_calling_uid", Binder.getCallingUid());
                data.putInt("data_calling_pid", Binder.getCallingPid());
                return super.sendMessageAtTime(msg, uptimeMillis);
            default:
                break;
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }
}
