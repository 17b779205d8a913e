package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Icon;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.LocaleList;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.graphics.drawable.IconCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.sharetarget.ShortcutInfoCompatSaverImpl;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.ConstraintProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import com.google.gson.JsonParser;
import com.belraren.chinesesystem.ImportCardsTask;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;

import java.io.File;
import java.io.FileReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.evvitia.java.vtapi.EngineInfo;

import org.json.JSONObject;

// Runnable that performs one of several tasks, selected by its kind code.
public final class DispatchTask implements Runnable {

    /**
     * Which of first, second and third are used, and their types, depend on kind. run() casts them
     * unchecked, so a mismatch throws ClassCastException.
     */
    public final byte kind;
    public Object first;
    public Object second;
    public Object third;

    public DispatchTask(Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    // Stores the arguments rotated: the first one ends up in third.
    public DispatchTask(Object first, Object second, Object third, byte kind, boolean extra) {
        this.kind = kind;
        this.first = second;
        this.second = third;
        this.third = first;
    }

    /**
     * Leaves first, second and third null; they must be set before run() for any kind that reads
     * them.
     */
    public DispatchTask(byte kind) {
        this.kind = kind;
    }

    /**
     * Fixes kind at 19, which run() handles in its default branch.
     */
    public DispatchTask(RecognitionLogger logger, LogEventBuilder builder, String apiName) {
        this.kind = 19;
        this.first = logger;
        this.second = builder;
        this.third = apiName;
    }

    /**
     * Waits for the first future before starting the worker. The worker's future is stored in
     * runner.innerFuture and chained into resultFuture. Any Throwable, whether from the wait or
     * from startWork(), fails resultFuture instead of propagating.
     */
    private final void runStartWork() {
        SettableResultFuture resultFuture = (SettableResultFuture) second;
        WorkRunner runner = (WorkRunner) third;
        try {
            ((SettableResultFuture) first).get();
            Logger2.getInstance().debug(WorkRunner.TAG, "Starting work for " + runner.workSpec.workerClassName);
            resultFuture.setFuture(runner.innerFuture = runner.worker.startWork());
            return;
        } catch (Throwable e) {
            resultFuture.setException(e);
            return;
        }
    }

    /**
     * onWorkFinished() runs in finally on every path, including cancellation, caught exceptions
     * and a null result. A null result is only logged and leaves runner.result as it was.
     */
    private final void handleWorkResult() {
        String workDescription = (String) second;
        WorkRunner runner = (WorkRunner) third;
        try {
            WorkResult result = (WorkResult) ((SettableResultFuture) first).get();
            if (result == null) {
                Logger2.getInstance().error(WorkRunner.TAG,
                        runner.workSpec.workerClassName + " returned a null result. Treating it as a failure.");
            } else {
                Logger2.getInstance().debug(WorkRunner.TAG,
                        String.format("%s returned a %s result.", runner.workSpec.workerClassName, result));
                runner.result = result;
            }
        } catch (CancellationException e) {
            Logger2.getInstance().info(WorkRunner.TAG, workDescription + " was cancelled", e);
            return;
        } catch (InterruptedException | ExecutionException e) {
            Logger2.getInstance().error(WorkRunner.TAG, workDescription + " failed because it threw an exception/error", e);
            return;
        } finally {
            runner.onWorkFinished();
        }
    }

    /**
     * If reading the source result throws, the callback receives the source itself. Otherwise next
     * is given the value and passed to the callback.
     */
    private final void forwardResult() {
        ChainedTask task = (ChainedTask) first;
        TaskResult source = (TaskResult) second;
        Object value = source;
        TaskCallback callback = (TaskCompletion) third;
        try {
            value = TaskUtils.getResult(source);
        } catch (Throwable e) {
            callback.onComplete(source);
            return;
        }
        TaskCallback next = (TaskResult) task.next;
        next.setValue(value);
        callback.onComplete(next);
    }

    /**
     * The queue lock is held for the whole cancellation, and the request's own lock guards the
     * flag. The connection for the key is disconnected even when no request is known, but
     * processNext() runs only when a request was found.
     */
    private final void cancelRequest() {
        DownloadRequestHandle handle = (DownloadRequestHandle) first;
        File file = (File) second;
        String name = (String) third;
        HttpRequestQueue queue = handle.queue;
        synchronized (queue) {
            HashMap requests = queue.requests;
            String key = HttpRequestQueue.requestKey(file, name);
            PendingRequest request = (PendingRequest) requests.get(key);
            if (request != null) {
                synchronized (request) {
                    request.canceled = true;
                }
            } else {
                Log.v("q12", "Attempted to setCanceled unknown request: ".concat(key));
            }
            HttpRequestQueue.disconnect((HttpURLConnection) queue.connections.get(key));
            if (request == null) {
                return;
            }
            queue.processNext();
        }
    }

    private final void runConsume() {
        BillingConnection.executeConsume((BillingConnection) first, (ConsumeParams) second, (AcknowledgeCallback) third);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Enables or disables the constraint proxy receivers as requested by the intent
                BroadcastReceiver.PendingResult result = (BroadcastReceiver.PendingResult) third;
                Context context = (Context) second;
                Intent intent = (Intent) first;

                try {
                    // A missing extra reads as false, so an intent without these keys disables all
                    // four proxies.
                    boolean batteryNotLowProxyEnabled = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean batteryChargingProxyEnabled = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean storageNotLowProxyEnabled = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean enabled = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    Logger2.getInstance().debug(ConstraintProxyUpdateReceiver.TAG,
                            "Updating proxies: " + "BatteryNotLowProxy enabled (" + batteryNotLowProxyEnabled + "), " + "BatteryChargingProxy enabled ("
                                    + batteryChargingProxyEnabled + "), " + "StorageNotLowProxy ("
                                    + storageNotLowProxyEnabled + "), " + "NetworkStateProxy enabled (" + enabled + ")"
                    );
                    ComponentUtils.setEnabled(context, ConstraintProxy.BatteryNotLowProxy.class, batteryNotLowProxyEnabled);
                    ComponentUtils.setEnabled(context, ConstraintProxy.BatteryChargingProxy.class, batteryChargingProxyEnabled);
                    ComponentUtils.setEnabled(context, ConstraintProxy.StorageNotLowProxy.class, storageNotLowProxyEnabled);
                    ComponentUtils.setEnabled(context, ConstraintProxy.NetworkStateProxy.class, enabled);
                } finally {
                    result.finish();
                }
                return;
            }

            case 3: {
                // Switches the main content area to another fragment
                String fragName = (String) second;
                ToolbarHost targetFragment = (ToolbarHost) first;
                BelrarenDroidMainActivity holder = (BelrarenDroidMainActivity) third;

                // Mark the current fragment as in transition
                ToolbarHost previous = holder.currentContent;
                if (previous instanceof NavigationFragment) {
                    ((NavigationFragment) previous).navigatingBack = true;
                }
                // Mark the new fragment as in transition
                if (targetFragment instanceof NavigationFragment) {
                    NavigationFragment navFrag = (NavigationFragment) targetFragment;
                    navFrag.navigatingBack = true;
                    // A fragment keeps the first name it was opened under.
                    if (navFrag.section == null) {
                        navFrag.section = fragName;
                    }
                }
                FragmentManager fragMgr = holder.getSupportFragmentManager();
                FragmentTransaction transaction = fragMgr.beginTransaction();

                // Hide the currently displayed fragment view
                if (holder.currentContent != null) {
                    transaction.hide(holder.currentContent.getFragment());
                }

                // Remove any stray fragment currently in the container that isn't the current one
                try {
                    androidx.fragment.app.Fragment existing = holder.getSupportFragmentManager()
                            .findFragmentById(R.id.MainDrawerContentContainer);
                    if (existing != null && (holder.currentContent == null || existing != holder.currentContent.getFragment())) {
                        Log.w("Main Fragment Manager", "Found additional fragment, removing");
                        transaction.remove(existing);
                    }
                } catch (Exception e) {
                }

                // Show the fragment again or add it
                if (targetFragment.getFragment().getFragmentManager() == holder.getSupportFragmentManager()) {
                    androidx.fragment.app.Fragment fragObj = targetFragment.getFragment();
                    transaction.attach(fragObj);
                } else {
                    transaction.add(R.id.MainDrawerContentContainer, targetFragment.getFragment(), null);
                }

                try {
                    transaction.commitAllowingStateLoss();
                } catch (IllegalStateException e) {
                    return;
                }

                // These updates run only after the commit has succeeded.
                holder.currentName = fragName;
                holder.currentContent = targetFragment;
                holder.updateToolbar();
                holder.updateDrawerSelection();
                holder.onContentChanged(fragName);
                holder.invalidateOptionsMenu();
                ToolbarHost cur = holder.currentContent;
                if (cur instanceof NavigationFragment) {
                    ((NavigationFragment) cur).updateToolbar();
                }
                holder.handler.postDelayed(new SequentialExecutorWorker(previous, (Object) targetFragment, (byte) 13), 100L);
                break;
            }

            case 4: {
                // Opens a drawer entry, or returns to its root if it is already shown
                String newLabel = (String) first;
                View drawerView = (View) second;
                BelrarenDroidMainActivity navHolder = (BelrarenDroidMainActivity) ((ActivityHolder) third).activity;
                boolean doNothing = false;
                String curNav = navHolder.currentName;
                // The same label means the page is already open. From flashSessions, the expected
                // session label also counts as already open: flashActiveSession when a session is
                // active in the activity or the application, and flashNewSession otherwise.
                if (curNav != null) {
                    if (newLabel.equals(curNav)) {
                        doNothing = true;
                    } else if (navHolder.currentName.equals("flashSessions")) {
                        if ((navHolder.hasActiveSession() || ((BelrarenDroid) navHolder.getApplicationContext()).hasActiveFlashSession())
                                ? newLabel.equals("flashActiveSession") : newLabel.equals("flashNewSession")) {
                            doNothing = true;
                        }
                    }
                }

                // An already-open page is reopened only for readerFile and ocrStill without
                // sub-pages. Otherwise its child back stack is popped to "root", the root page is
                // notified and the drawer closes. When the current content is not a
                // NavigationFragment, navigateTo runs even for the same label.
                if (doNothing && navHolder.currentContent instanceof NavigationFragment) {
                    if ((navHolder.currentName.equals("readerFile") || navHolder.currentName.equals("ocrStill")) && !((NavigationFragment) navHolder.currentContent).hasBackStack()) {
                        navHolder.navigateTo(newLabel, drawerView, null, false);
                    } else {
                        NavigationFragment nav2 = (NavigationFragment) navHolder.currentContent;
                        if (nav2.hasBackStack()) {
                            // inTransition is true only while popping and notifying the root page.
                            nav2.navigatingBack = true;
                            nav2.getChildFragmentManager().popBackStackImmediate("root", 0);
                            if (nav2.currentPage(false) != null) {
                                nav2.currentPage(false).setCallback(nav2);
                            }
                            nav2.navigatingBack = false;
                        }
                        navHolder.drawerLayout.closeDrawer(3);
                    }
                } else {
                    navHolder.navigateTo(newLabel, drawerView, null, false);
                }
                break;
            }

            case 5: {
                // Starts the purchase flow for the first product returned
                final PreclearTask task = (PreclearTask) ((BillingContext) third).preclearTask;
                // Nothing happens without an activity to launch the flow from.
                if (((DownloadManager) task.manager).activity == null) {
                    return;
                }
                @SuppressWarnings("unchecked")
                List<ProductDetailsHolder> productDetailsList = (List<ProductDetailsHolder>) ((MultiRoleDelegate) first).payload;
                BillingResult br = (BillingResult) second;

                if (br.responseCode == 0 && !productDetailsList.isEmpty()) {
                    // Only the first product is bought; any others in the list are ignored.
                    final ProductDetailsHolder skuDetails = productDetailsList.get(0);
                    final BackupCallback builder = new BackupCallback((byte) 6, false);
                    builder.first = skuDetails;
                    if (skuDetails.getOfferDetails() != null) {
                        skuDetails.getOfferDetails().getClass();
                        String purchaseToken = skuDetails.getOfferDetails().offerToken;
                        if (purchaseToken != null) {
                            builder.second = purchaseToken;
                        }
                    }

                    // A token from getOfferDetails(), or else from the first entry of offers,
                    // overrides any earlier value. An empty token stops the purchase, while a null
                    // one leaves the token as it was.
                    OfferDetails viewClasses = skuDetails.getOfferDetails();
                    if (viewClasses == null) {
                        java.util.ArrayList subClasses = skuDetails.offers;
                        if (subClasses != null && !subClasses.isEmpty()) {
                            viewClasses = (OfferDetails) subClasses.get(0);
                        }
                    }
                    if (viewClasses != null) {
                        String offerToken = viewClasses.offerToken;
                        if (offerToken != null) {
                            if (TextUtils.isEmpty(offerToken)) {
                                Preconditions3.illegalArgument("offerToken can not be empty");
                                return;
                            }
                            builder.second = offerToken;
                        }
                    }

                    if (((ProductDetailsHolder) builder.first) != null) {
                        ProductDetailsParams detailsParams = new ProductDetailsParams(builder);
                        java.util.ArrayList values = new java.util.ArrayList(Collections.singletonList(detailsParams));
                        if (!values.isEmpty()) {
                            int size = values.size();
                            for (int i = 0; i < size; i++) {
                                ProductDetailsParams p = (ProductDetailsParams) values.get(i);
                                if (p == null) {
                                    Preconditions3.illegalArgument("ProductDetailsParams cannot be null.");
                                    return;
                                }
                            }
                            BillingFlowParams params = new BillingFlowParams((byte) 0);
                            // optString returns "" for a missing key, so hasPackageName is true
                            // only for a non-empty packageName.
                            params.hasPackageName = !((ProductDetailsParams) values.get(0)).productDetails.json.optString("packageName").isEmpty();
                            boolean noOldSkuInfo = TextUtils.isEmpty(null) && TextUtils.isEmpty(null);
                            boolean noExternalId = TextUtils.isEmpty(null);
                            if (noOldSkuInfo || noExternalId) {
                                params.updateParams = new ProductDetailsSet((byte) 3);
                                params.extraList = new java.util.ArrayList();
                                params.productParamsList = Tasks.unmodifiableList(values);
                                ((DownloadManager) task.manager).label = task.googleSku;
                                ((DownloadManager) task.manager).timestamp = System.currentTimeMillis();
                                DownloadManager manager = (DownloadManager) task.manager;
                                int responseCode = manager.billingClient.launchBillingFlow(manager.activity, params).responseCode;
                                // 7 is the already-owned response, matching the dialog text.
                                // silent suppresses only that dialog; any other nonzero code calls
                                // showConnectionError().
                                if (responseCode == 7) {
                                    if (!task.silent) {
                                        BelrarenDroid.showCharSequenceDialog(
                                                ((DownloadManager) task.manager).activity,
                                                "Error",
                                                "Could not purchase this item because Google's system indicates that it has already been purchased; please tap \"Restore Purchases\" in the main \"Add-ons\" screen to reactivate it."
                                        );
                                    }
                                    return;
                                }
                                if (responseCode != 0) {
                                    task.showConnectionError();
                                }
                                return;
                            } else {
                                Preconditions3.illegalArgument("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                                return;
                            }
                        } else {
                            Preconditions3.illegalArgument("Details of the products must be provided.");
                            return;
                        }
                    } else {
                        Preconditions3.illegalArgument("ProductDetails is required for constructing ProductDetailsParams.");
                        return;
                    }
                } else {
                    task.showConnectionError();
                    return;
                }
            }

            case 6: {
                // Acknowledges pending purchases and registers the purchased items
                PreclearTask task = (PreclearTask) ((MultiRoleDelegate) third).payload;
                BillingResult br = (BillingResult) first;
                @SuppressWarnings("unchecked")
                List<PurchaseHolder> purchasesList = (List<PurchaseHolder>) second;

                // On any nonzero response, nothing is acknowledged or registered.
                if (br.responseCode != 0) {
                    int startWhat = PreclearTask.MODE_REGISTER;
                    task.showConnectionError();
                    return;
                }

                java.util.ArrayList<String> items = new java.util.ArrayList<String>();

                for (PurchaseHolder purchase : purchasesList) {
                    JSONObject json = purchase.json;
                    JSONObject object = purchase.json;
                    // Purchases with state 4 are skipped entirely. A missing purchaseState counts
                    // as 1, and a missing acknowledged flag counts as true, so such a purchase is
                    // registered but not consumed.
                    if (json.optInt("purchaseState", 1) != 4) {
                        boolean forKey = object.optBoolean("acknowledged", true);
                        if (!forKey) {
                            DownloadManager mgr = (DownloadManager) task.manager;
                            // The token is read from "token", falling back to "purchaseToken".
                            String purchaseToken = object.optString("token", object.optString("purchaseToken"));
                            if (purchaseToken == null) {
                                Preconditions3.illegalArgument("Purchase token must be set");
                                return;
                            }
                            ConsumeParams paramsBuilder = new ConsumeParams();
                            paramsBuilder.purchaseToken = purchaseToken;
                            mgr.billingClient.consumeAsync(paramsBuilder, new AcknowledgeCallback(mgr, (byte) 20));
                        }
                        java.util.ArrayList skus = purchase.getSkus();
                        int skusSize = skus.size();
                        // Items are stored as triples per SKU: SKU, original JSON, signature. A
                        // purchase with two SKUs adds six strings and repeats its JSON and
                        // signature.
                        for (int j = 0; j < skusSize; j++) {
                            Object obj = skus.get(j);
                            items.add((String) obj);
                            items.add(purchase.originalJson);
                            items.add(purchase.signature);
                        }
                    }
                }

                String[] args = new String[items.size()];
                items.toArray(args);
                // The registration task runs even when items is empty.
                new RegistrationTask2((DownloadManager) task.manager, task.silent).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
                return;
            }

            case 1: {
                // Asks the user how to handle a duplicate card during import
                ((ImportCardsTask) this.third).promptResult = 1;
                Activity diaActivity = ((ImportCardsTask) this.third).activity;
                if (diaActivity == null) {
                    synchronized (((ImportCardsTask) this.third).handler) {
                        ((ImportCardsTask) this.third).handler.notifyAll();
                    }
                } else {
                    Dialog dupeDialog = BelrarenDroid.createAlertDialog(diaActivity);
                    dupeDialog.requestWindowFeature(1);
                    dupeDialog.setContentView(R.layout.import_dupe_dialog);
                    // The dialog cannot be dismissed by back or outside taps. The only exits are
                    // the five choice buttons (codes 0-4) and the stop button.
                    dupeDialog.setCancelable(false);
                    ((TextView) dupeDialog.findViewById(R.id.DupeDialogLineText)).setText((String) first);
                    TextView matchText = (TextView) dupeDialog.findViewById(R.id.DupeDialogMatchText);
                    // Converts the text size from pixels to density-independent units; for
                    // example, 42 px at density 2.625 gives 16.
                    int textPx = (int) (matchText.getTextSize() / BelrarenDroid.density);
                    matchText.setText(BelrarenDroid.buildStyledText((BelrarenDroid) ((ImportCardsTask) this.third).activity.getApplicationContext(), (String) second, textPx));
                    CheckBox dontAsk = (CheckBox) dupeDialog.findViewById(R.id.DupeDialogDontAskCheckbox);
                    ((Button) dupeDialog.findViewById(R.id.DupeDialogAllowButton))
                            .setOnClickListener(new ImportDialogClickListener(this, dontAsk, dupeDialog, (byte) 0));
                    ((Button) dupeDialog.findViewById(R.id.DupeDialogUpdateButton))
                            .setOnClickListener(new ImportDialogClickListener(this, dontAsk, dupeDialog, (byte) 1));
                    ((Button) dupeDialog.findViewById(R.id.DupeDialogAddCatsButton))
                            .setOnClickListener(new ImportDialogClickListener(this, dontAsk, dupeDialog, (byte) 2));
                    ((Button) dupeDialog.findViewById(R.id.DupeDialogUpdateAddCatsButton))
                            .setOnClickListener(new ImportDialogClickListener(this, dontAsk, dupeDialog, (byte) 3));
                    ((Button) dupeDialog.findViewById(R.id.DupeDialogSkipButton))
                            .setOnClickListener(new ImportDialogClickListener(this, dontAsk, dupeDialog, (byte) 4));
                    ((Button) dupeDialog.findViewById(R.id.DupeDialogStopButton))
                            .setOnClickListener(new DupeDialogStopListener(this, dupeDialog, (byte) 0));
                    dupeDialog.show();
                }
                break;
            }

            case 2: {
                // Speaks the text in first through the TTS engine for the current language
                ((BelrarenDroid) this.third).stopTts();
                int lang = -1;
                VoiceEngineType tp = BelrarenDroid.currentLanguageType;
                if (tp == VoiceEngineType.VOICE_0) {
                    lang = 0;
                } else if (tp == VoiceEngineType.VOICE_1) {
                    lang = 1;
                } else if (tp == VoiceEngineType.VOICE_2) {
                    lang = 2;
                } else if (tp == VoiceEngineType.VOICE_3) {
                    lang = 3;
                } else if (tp == VoiceEngineType.VOICE_4) {
                    lang = 4;
                } else if (tp == VoiceEngineType.VOICE_5) {
                    lang = 5;
                } else if (tp == VoiceEngineType.VOICE_6) {
                    lang = 6;
                }

                // An engine type not listed gives -1 and nothing is spoken, although stopTts() has
                // already run.
                if (lang < 0) {
                    return;
                }

                String text = (String) first;
                SyncWordCallback callback = (SyncWordCallback) second;
                ArrayList<EngineInfo> engines = ((BelrarenDroid) third).pendingTasks;
                BelrarenDroid me = (BelrarenDroid) third;
                me.dictionaryLoader = callback;
                me.voiceText.vtapiStopBuffer(me.lastPlayed);

                // Wait up to three seconds for the previous playback to stop
                if (me.isExpanded) {
                    // Polls every 500 ms at most six times, delaying playback by up to 3 seconds
                    // while isExpanded stays true. An interrupt only cuts one sleep short.
                    for (int i = 0; i < 6; i++) {
                        try {
                            Thread.sleep(500);
                        } catch (Exception ignored) {
                        }
                        if (!me.isExpanded) {
                            break;
                        }
                    }
                }

                String fullText = text.replaceAll("\uff64", ",");
                if ((lang != 5 && lang != 6) || fullText.contains("<vtml_phoneme")) {
                    // For languages other than 5 and 6, or for text that already carries phoneme
                    // markup, rare characters become spaces instead of readings: one space per
                    // Extension A character and two per supplementary character, one for each
                    // UTF-16 unit. ü is written as v.
                    fullText = fullText.replaceAll("\u207a", "")
                            .replaceAll("\u2006", "")
                            .replaceAll("[\\x{3400}-\\x{4dff}]", " ")
                            .replaceAll("[\\x{20000}-\\x{2ffff}]", "  ")
                            .replaceAll("\u00fc", "v");
                } else {
                    // Replace rare characters with their Jyutping readings where known
                    HashSet<String> chars = new HashSet<String>();
                    Pattern p = Pattern.compile("[\\x{3400}-\\x{4dff}\\x{20000}-\\x{2ffff}]");
                    Matcher m = p.matcher(fullText);
                    while (m.find()) {
                        chars.add(m.group());
                    }
                    if (chars.size() > 0) {
                        // The reading map is parsed lazily. If the file is missing or unreadable,
                        // configJson stays null, the rare characters are left unchanged, and
                        // loading is tried again on the next call.
                        if (me.configJson == null) {
                            String rarefile = me.resolveDataPath("rarecantomap.json");
                            try {
                                FileReader reader = new FileReader(rarefile);
                                me.configJson = new JsonParser().parse((java.io.Reader) reader).getAsJsonObject();
                            } catch (Exception ignored) {
                            }
                        }
                        if (me.configJson != null) {
                            for (String ch : chars) {
                                // Characters above U+9FFF here can only be high surrogates from
                                // the 0x20000-0x2FFFF range, so they get two spaces and Extension
                                // A characters get one. Either way the UTF-16 length of the text
                                // is unchanged, as in the plain branch above.
                                String replacement = ch.charAt(0) > '\u9fff' ? "  " : " ";
                                if (me.configJson.has(ch)) {
                                    fullText = fullText.replaceAll(ch, StringUtils2.concat("<vtml_phoneme alphabet=\"x-jyutping\" ph=\"",
                                            me.configJson.get(ch).getAsString(), "\">", replacement, "</vtml_phoneme>"));
                                } else {
                                    fullText = fullText.replaceAll(ch, replacement);
                                }
                            }
                        }
                    }
                }

                if (fullText == null || fullText.length() == 0) {
                    return;
                }
                try {
                    fullText.getBytes("GB18030");
                } catch (Exception e) {
                    return;
                }

                String targetSpeaker = BelrarenDroid.ttsSpeakerNames[lang];
                EngineInfo engineInfo = null;
                // Speakers are matched by name ignoring case, and the first match wins.
                for (int i = 0; i < engines.size(); i++) {
                    if (engines.get(i).getSpeaker().equalsIgnoreCase(targetSpeaker)) {
                        engineInfo = engines.get(i);
                        break;
                    }
                }
                // The engine handle is switched only when the chosen engine differs from the
                // current one. A nonzero return or an exception abandons speaking.
                if (((BelrarenDroid) third).engineInfo != engineInfo) {
                    ((BelrarenDroid) third).engineInfo = engineInfo;
                    try {
                        int ret = ((BelrarenDroid) third).voiceText.vtapiSetEngineHandle(((BelrarenDroid) third).lastPlayed, engineInfo);
                        if (ret != 0) {
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }
                }

                int sampling = engineInfo.getSampling();
                AudioTrack trk = me.audioTrack;
                if (trk == null) {
                    // The track is created once and then reused. A failed creation leaves
                    // audioTrack null, so this call returns below and the next call tries again.
                    int bufSize = AudioTrack.getMinBufferSize(sampling, 4, 2);
                    try {
                        trk = new AudioTrack(Integer.MIN_VALUE, sampling, 4, 2, bufSize, 1);
                        // Position callbacks fire every sampling/64 frames. For example, at 16000
                        // Hz that is every 250 frames, about 15.6 ms.
                        trk.setPositionNotificationPeriod(sampling / 64);
                        trk.setPlaybackPositionUpdateListener(new SyncPlaybackListener(me));
                        trk.setVolume(100.0f);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        trk = null;
                    }
                    me.audioTrack = trk;
                } else {
                    trk.stop();
                }
                me.audioTrackSecondary = me.audioTrack;
                if (me.audioTrackSecondary == null) {
                    return;
                }
                // 3 is AudioTrack.PLAYSTATE_PLAYING, so play() is only called when the track is
                // not already playing.
                if (me.audioTrackSecondary.getPlayState() != 3) {
                    me.audioTrackSecondary.play();
                }
                me.retryCount = 0;
                me.pendingActions.clear();
                // Both times start from the current head position rather than zero, so later
                // positions are measured from here.
                int pos = me.audioTrackSecondary.getPlaybackHeadPosition();
                me.endTime = pos;
                me.startTime = pos;

                // Speech rate: 90 by default, otherwise kept within 50..200
                int speed = (int) BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 937L);
                if (speed == 0) {
                    speed = 90;
                } else if (speed < 50) {
                    speed = 50;
                } else if (speed > 200) {
                    speed = 200;
                }
                try {
                    me.voiceText.vtapiSetAttr(me.lastPlayed, 1, speed);
                } catch (Exception e) {
                }
                // Synthesis and playback run on a separate thread, so run() returns once setup is
                // done.
                new Thread(new SpeakRunnable(me, fullText)).start();
                return;
            }

            case 7: {
                // Reports whether the work finished, treating a failed lookup as finished
                boolean success = true;
                try {
                    success = (Boolean) ((SettableResultFuture) third).get();
                } catch (InterruptedException | ExecutionException e) {
                }
                ((ExecutionListener) first).onExecuted((String) second, success);
                return;
            }

            case 8: {
                // Runs the callable and posts its result to the handler
                Object result = null;
                // An exception from the callable is swallowed and null is posted, so the callback
                // always runs, on the handler's thread.
                try {
                    result = ((ResultCallable) first).call();
                } catch (Exception e) {
                }
                ResultCallback callback = (ResultCallback) second;
                ((Handler) third).post(new SequentialExecutorWorker(callback, result, (byte) 16));
                return;
            }

            case 9: {
                // Finishes a scheduled bitmap save and forwards its failure
                DispatchTask outer = (DispatchTask) third;
                ((ShortcutInfoCompatSaverImpl) outer.third).mScheduledBitmapTasks.remove((String) first);
                BaseFuture saveFuture = (CompletableResult) second;
                // A cancelled save, such as one replaced by a newer save for the same id, is not
                // waited on. Calling get() on it would throw, and that would be reported as a
                // failure of the whole call.
                if (!(saveFuture.value instanceof Cancellation)) {
                    try {
                        saveFuture.get();
                    } catch (Exception e) {
                        ((CompletableResult) outer.second).setException(e);
                    }
                }
                return;
            }

            case 10: {
                // Stores the given shortcuts and schedules saving their icons and the cache
                ShortcutInfoCompatSaverImpl saver = (ShortcutInfoCompatSaverImpl) third;
                ThreadPoolExecutor cacheExecutor = saver.mCacheUpdateService;
                ExecutorService diskExecutor = saver.mDiskIoService;
                ContainerMap containers = saver.mShortcutsMap;
                ArrayList shortcuts = (ArrayList) first;
                int count = shortcuts.size();
                int index = 0;
                while (index < count) {
                    Object item = shortcuts.get(index);
                    index++;
                    ShortcutData shortcut = (ShortcutData) item;
                    Set categories = shortcut.categories;
                    // Shortcuts without categories get no entry and no bitmap save.
                    if (categories == null || categories.isEmpty()) {
                        continue;
                    }
                    IconCompat icon = shortcut.icon;
                    String resourceName;
                    String bitmapPath;
                    pickIcon: {
                        if (icon != null) {
                            // An mType of -1 means the icon wraps a platform Icon, so its real
                            // type is read from that Icon. Types 1 and 5 (bitmap and adaptive
                            // bitmap) get a new random file path for the saved image. Type 2 keeps
                            // the resource name, and any other type stores neither.
                            int type = icon.mType;
                            if (type == -1) {
                                type = ((Icon) icon.mObj1).getType();
                            }
                            if (type != 1) {
                                if (type == 2) {
                                    resourceName = saver.mContext.getResources().getResourceName(icon.getResId());
                                    bitmapPath = null;
                                    break pickIcon;
                                }
                                if (type != 5) {
                                    resourceName = null;
                                    bitmapPath = null;
                                    break pickIcon;
                                }
                            }
                            bitmapPath = new File(saver.mBitmapsDir, UUID.randomUUID().toString()).getAbsolutePath();
                            resourceName = null;
                        } else {
                            resourceName = null;
                            bitmapPath = null;
                        }
                    }
                    ShortcutData copy = new ShortcutData();
                    copy.context = shortcut.context;
                    copy.id = shortcut.id;
                    Intent[] intents = shortcut.intents;
                    copy.intents = Arrays.copyOf(intents, intents.length);
                    copy.activity = shortcut.activity;
                    copy.label = shortcut.label;
                    copy.longLabel = shortcut.longLabel;
                    copy.disabledMessage = shortcut.disabledMessage;
                    copy.icon = shortcut.icon;
                    copy.badged = shortcut.badged;
                    copy.locusId = shortcut.locusId;
                    copy.longLived = shortcut.longLived;
                    PersonData[] persons = shortcut.persons;
                    if (persons != null) {
                        copy.persons = Arrays.copyOf(persons, persons.length);
                    }
                    if (shortcut.categories != null) {
                        copy.categories = new HashSet<>(shortcut.categories);
                    }
                    PersistableBundle extras = shortcut.extras;
                    if (extras != null) {
                        copy.extras = extras;
                    }
                    // The stored copy never holds the icon; the entry keeps only bitmapPath or
                    // resourceName for it.
                    copy.icon = null;
                    // Earlier shortcuts are already in containers at this point. Returning here
                    // skips the remaining shortcuts, the cache write and the result future for
                    // this call.
                    if (TextUtils.isEmpty(copy.label)) {
                        Preconditions3.illegalArgument("Shortcut must have a non-empty label");
                        return;
                    }
                    Intent[] copiedIntents = copy.intents;
                    if (copiedIntents == null || copiedIntents.length == 0) {
                        Preconditions3.illegalArgument("Shortcut must have an intent");
                        return;
                    }
                    ShortcutEntry entry = new ShortcutEntry(copy, resourceName, bitmapPath);
                    IconCompat sourceIcon = shortcut.icon;
                    Bitmap bitmap;
                    if (bitmapPath != null) {
                        int type = sourceIcon.mType;
                        if (type == -1) {
                            Object obj = sourceIcon.mObj1;
                            if (obj instanceof Bitmap) {
                                bitmap = (Bitmap) obj;
                            } else {
                                bitmap = null;
                            }
                        } else if (type == 1) {
                            bitmap = (Bitmap) sourceIcon.mObj1;
                        } else {
                            if (type != 5) {
                                Preconditions3.illegalState(StringUtils2.concat("called getBitmap() on ", sourceIcon));
                                return;
                            }
                            // Draw the adaptive bitmap as a shadowed circle
                            Bitmap source = (Bitmap) sourceIcon.mObj1;
                            // Worked example: a 108×108 source gives a 72 px bitmap with centre 36
                            // and radius 33 (11/12 of the centre). Blur is 0.75 and the downward
                            // shadow offset is 1.5. The matrix shifts the source by -18 on both
                            // axes, so its middle 72 px fill the circle.
                            int bitmapSize = (int) (Math.min(source.getWidth(), source.getHeight()) * 0.6666667F);
                            bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            Paint paint = new Paint(3);
                            float sizeF = bitmapSize;
                            float center = sizeF * 0.5F;
                            float radius = center * 0.9166667F;
                            float blur = sizeF * 0.010416667F;
                            // Because the paint colour is fully transparent, the first two circles
                            // draw only their shadow layers. The third pass uses opaque black with
                            // the bitmap shader, so the image is clipped to the circle.
                            paint.setColor(0);
                            paint.setShadowLayer(blur, 0.0F, sizeF * 0.020833334F, 1023410176);
                            canvas.drawCircle(center, center, radius, paint);
                            paint.setShadowLayer(blur, 0.0F, 0.0F, 503316480);
                            canvas.drawCircle(center, center, radius, paint);
                            paint.clearShadowLayer();
                            paint.setColor(-16777216);
                            Shader.TileMode mode = Shader.TileMode.CLAMP;
                            Shader shader = new BitmapShader(source, mode, mode);
                            Matrix matrix = new Matrix();
                            matrix.setTranslate(-(source.getWidth() - bitmapSize) / 2.0F, -(source.getHeight() - bitmapSize) / 2.0F);
                            shader.setLocalMatrix(matrix);
                            paint.setShader(shader);
                            canvas.drawCircle(center, center, radius, paint);
                            canvas.setBitmap(null);
                        }
                    } else {
                        bitmap = null;
                    }
                    String id = shortcut.id;
                    // The entry is recorded before its bitmap save is scheduled.
                    containers.put(id, entry);
                    if (bitmap != null) {
                        CompoundRunnable saveTask = new CompoundRunnable(saver, bitmap, bitmapPath, (byte) 20);
                        BaseFuture saveFuture = new CompletableResult();
                        diskExecutor.submit(new SequentialExecutorWorker(saveFuture, saveTask, (byte) 19));
                        // Only one save per shortcut id is tracked. Scheduling a new one replaces
                        // the earlier future in mScheduledBitmapTasks and cancels it without
                        // interrupting a save already running.
                        Future previousTask = (PendingFuture) saver.mScheduledBitmapTasks.put(id, saveFuture);
                        if (previousTask != null) {
                            previousTask.cancel(false);
                        }
                        // The five-argument constructor rotates its arguments, so this task gets
                        // first = id, second = saveFuture and third = this outer task. Case 9
                        // relies on that layout to reach the saver through outer.third and this
                        // call's result future through outer.second.
                        saveFuture.addListener(new DispatchTask(this, id, saveFuture, (byte) 9, false), cacheExecutor);
                    }
                }
                CompletableResult resultFuture = (CompletableResult) second;
                // The disk write gets a snapshot of every stored entry, not only those added by
                // this call. The caller's result future completes through the listener once the
                // write finishes.
                ArrayList containerList = new ArrayList<>(containers.values());
                SequentialExecutorWorker writeTask = new SequentialExecutorWorker(saver, containerList, (byte) 17, false);
                BaseFuture writeFuture = new CompletableResult();
                diskExecutor.submit(new SequentialExecutorWorker(writeFuture, writeTask, (byte) 19));
                writeFuture.addListener(new CompoundRunnable(writeFuture, resultFuture, (byte) 19), cacheExecutor);
                return;
            }

            case 11: {
                ((WorkStarter) first).processor.startWork((String) second, (WorkExtras) third);
                return;
            }

            case 12: {
                // Starts tracking the work spec if it has constraints
                WorkSpecData spec = ((WorkDatabase) first).workSpecDao().getWorkSpec((String) second);
                if (spec != null && spec.hasConstraints()) {
                    Object lock = ((GreedyTracker) third).lock;
                    synchronized (lock) {
                        ((GreedyTracker) third).specsById.put((String) second, spec);
                        ((GreedyTracker) third).trackedSpecs.add(spec);
                        GreedyTracker tracker = (GreedyTracker) third;
                        tracker.constraintsTracker.replace(tracker.trackedSpecs);
                    }
                }
                return;
            }

            case 13:
                runStartWork();
                return;

            case 14:
                handleWorkResult();
                return;

            case 15:
                forwardResult();
                return;

            case 16:
                cancelRequest();
                return;

            case 17:
                BillingConnection.executeRequest((BillingConnection) first, (BillingContext) second, (QueryCallback) third);
                return;

            case 18:
                runConsume();
                return;

            // Kind 19 and any other code not listed above end up here.
            default: {
                // Fills in the logging details of the event and sends it
                RecognitionLogger logger = (RecognitionLogger) first;
                LogEventBuilder builder = (LogEventBuilder) second;
                EventType eventType = EventType.INPUT_IMAGE_CONSTRUCTION;
                String apiName = (String) third;
                EventDetails details = (EventDetails) builder.details;
                details.eventType = eventType;
                ModelOptions options = (ModelOptions) details.options;
                String modelName;
                if (options != null) {
                    modelName = options.modelName;
                    int marker = StringChecks.marker;
                    // A null or empty model name, or missing options, is logged as "NA".
                    if (modelName == null || modelName.isEmpty()) {
                        modelName = "NA";
                    }
                } else {
                    modelName = "NA";
                }
                LoggingInfo info = new LoggingInfo(0);
                info.packageName = logger.packageName;
                info.appVersion = logger.appVersion;
                ImmutableStringList locales;
                // The system locale tags are collected once and cached
                synchronized (RecognitionLogger.class) {
                    locales = RecognitionLogger.cachedLocales;
                    if (locales == null) {
                        LocaleList systemLocales = Resources.getSystem().getConfiguration().getLocales();
                        LocaleListWrapper wrapper = new LocaleListWrapper(new LocaleListPlatform(systemLocales));
                        Object[] tags = new Object[4];
                        int tagCount = 0;
                        int i = 0;
                        while (i < wrapper.size()) {
                            Locale locale = wrapper.get(i);
                            ListHelper helper = ListDefaults.instance;
                            String tag = locale.toLanguageTag();
                            tag.getClass();
                            int needed = tagCount + 1;
                            int length = tags.length;
                            if (length < needed) {
                                // Capacity grows to length + length/2 + 1. For example, 4 slots
                                // grow to 7 on the fifth tag and to 11 on the eighth. A negative
                                // result from int overflow is capped at Integer.MAX_VALUE.
                                int newLength = length + (length >> 1) + 1;
                                if (newLength < needed) {
                                    int highestOneBit = Integer.highestOneBit(tagCount);
                                    newLength = highestOneBit + highestOneBit;
                                }
                                if (newLength < 0) {
                                    newLength = Integer.MAX_VALUE;
                                }
                                tags = Arrays.copyOf(tags, newLength);
                            }
                            tags[tagCount] = tag;
                            i++;
                            tagCount = needed;
                        }
                        ListFactory factory = ListFactories.defaultFactory;
                        if (tagCount == 0) {
                            locales = ImmutableStringList.EMPTY;
                        } else {
                            locales = new ImmutableStringList(tags, tagCount);
                        }
                        RecognitionLogger.cachedLocales = locales;
                    }
                }
                info.locales = locales;
                info.firstParty = Boolean.TRUE;
                info.modelName = modelName;
                info.apiName = apiName;
                // A present sdk version override takes precedence over versionProvider.
                info.sdkVersion = logger.sdkVersionOverride.isPresent()
                        ? (String) logger.sdkVersionOverride.get() : logger.versionProvider.get();
                info.optionLevel = 10;
                info.buildId = logger.buildId;
                builder.languageInfo = info;
                logger.transport.send(builder);
                return;
            }
        }
    }
}
