/*
 * Runs one of six jobs, chosen by the kind byte: switching the main fragment, handling a drawer
 * tap, launching a billing purchase flow, processing returned purchases, prompting about a
 * duplicate card during import, and speaking text through the voice engine. Each job reads its
 * inputs from the three untyped slots first, second and third, and casts them to the types that
 * job expects. The caller must fill the slots with matching objects before run is called, or the
 * casts throw. The jobs do not return results; they write into the activity, billing manager,
 * import task or application object found in the slots.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonParser;
import com.belraren.chinesesystem.ImportCardsTask;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.evvitia.java.vtapi.EngineInfo;

import org.json.JSONObject;

// Runnable that performs one of several tasks, selected by its kind code.
public final class DispatchTask implements Runnable {

    /**
     * Selects the job in run; kinds 1 to 6 have a branch, and any other value makes run do
     * nothing.
     */
    public final byte kind;
    /**
     * Untyped argument slots whose meaning depends on kind; for example kind 3 expects the target
     * fragment here, its section name in second and the main activity in third.
     */
    public Object first;
    public Object second;
    public Object third;

    /**
     * Stores the arguments in the same slots they are passed in.
     */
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
     * Leaves all three slots null, so they must be assigned before run for any kind that reads
     * them.
     */
    public DispatchTask(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Each case reads the slots in its own order, so adding a kind means choosing which slot
        // holds which object and matching every caller.
        switch (kind) {
            case 3: {
                // Switches the main content area to another fragment
                String fragName = (String) second;
                ToolbarHost targetFragment = (ToolbarHost) first;
                BelrarenDroidMainActivity holder = (BelrarenDroidMainActivity) third;

                // Mark the current fragment as in transition
                ToolbarHost previous = holder.currentFragment;
                if (previous instanceof NavigationFragment) {
                    ((NavigationFragment) previous).navigatingBack = true;
                }
                // Mark the new fragment as in transition
                if (targetFragment instanceof NavigationFragment) {
                    // The section name is written only when the fragment has none, so a reused
                    // fragment keeps the name from its first display.
                    NavigationFragment navFrag = (NavigationFragment) targetFragment;
                    navFrag.navigatingBack = true;
                    if (navFrag.section == null) {
                        navFrag.section = fragName;
                    }
                }
                // Every fragment change below goes into this one transaction, so the detach,
                // removal and attach or add are committed together.
                FragmentManager fragMgr = holder.getSupportFragmentManager();
                FragmentTransaction transaction = fragMgr.beginTransaction();

                // Detach the currently displayed fragment (attached again when its section is shown again)
                if (holder.currentFragment != null) {
                    transaction.detach(holder.currentFragment.getFragment());
                }

                // Remove any stray fragment currently in the container that isn't the current one
                try {
                    androidx.fragment.app.Fragment existing = holder.getSupportFragmentManager()
                            .findFragmentById(R.id.MainDrawerContentContainer);
                    // Anything else sitting in the container is removed so that only the target
                    // fragment ends up there; the surrounding catch means a lookup failure only
                    // skips this cleanup.
                    if (existing != null && (holder.currentFragment == null || existing != holder.currentFragment.getFragment())) {
                        Log.w("Main Fragment Manager", "Found additional fragment, removing");
                        transaction.remove(existing);
                    }
                } catch (Exception e) {
                }

                // Show the fragment again or add it
                if (targetFragment.getFragment().getFragmentManager() == holder.getSupportFragmentManager()) {
                    // A fragment already owned by this manager was detached earlier, so it is
                    // attached again with its state; any other fragment is added to the container
                    // for the first time.
                    androidx.fragment.app.Fragment fragObj = targetFragment.getFragment();
                    transaction.attach(fragObj);
                } else {
                    transaction.add(R.id.MainDrawerContentContainer, targetFragment.getFragment(), null);
                }

                try {
                    // State loss is allowed so the switch can still happen after the activity
                    // saved its state; if the commit throws anyway, run returns before the holder
                    // is updated, so currentSection and currentFragment keep pointing at the old
                    // fragment.
                    transaction.commitAllowingStateLoss();
                } catch (IllegalStateException e) {
                    return;
                }

                // The holder is updated only after a successful commit, so the theme, drawer
                // indicator, selected drawer item and menu are all rebuilt for the new fragment.
                holder.currentSection = fragName;
                holder.currentFragment = (BaseFragment) targetFragment;
                holder.updateReaderTheme();
                holder.updateDrawerIndicator();
                holder.selectDrawerItem(fragName);
                holder.invalidateOptionsMenu();
                ToolbarHost cur = holder.currentFragment;
                if (cur instanceof NavigationFragment) {
                    ((NavigationFragment) cur).updateToolbar();
                }
                // Both the old and new fragment go to a kind-13 worker, posted 100 ms later so it
                // runs after this transaction has been queued.
                holder.handler.postDelayed(new SequentialExecutorWorker(previous, (Object) targetFragment, (byte) 13), 100L);
                break;
            }

            case 4: {
                // Opens a drawer entry, or returns to its root if it is already shown
                String newLabel = (String) first;
                View drawerView = (View) second;
                // third is the drawer click listener, used only to reach its activity.
                BelrarenDroidMainActivity navHolder = ((DrawerItemClickListener) third).activity;
                boolean doNothing = false;
                String curNav = navHolder.currentSection;
                // doNothing is set when the tapped entry is already shown. For example, in
                // "flashSessions" with a saved session, tapping "flashActiveSession" counts as
                // already shown, while without an active or saved session "flashNewSession" does.
                if (curNav != null) {
                    if (newLabel.equals(curNav)) {
                        doNothing = true;
                    } else if (navHolder.currentSection.equals("flashSessions")) {
                        if ((navHolder.hasActiveFlashSession() || ((BelrarenDroid) navHolder.getApplicationContext()).hasSavedFlashSession())
                                ? newLabel.equals("flashActiveSession") : newLabel.equals("flashNewSession")) {
                            doNothing = true;
                        }
                    }
                }

                // Reselecting an entry only resets navigation when the current fragment can hold a
                // page stack; otherwise the section is opened normally.
                if (doNothing && navHolder.currentFragment instanceof NavigationFragment) {
                    // A reader file or still OCR screen with no pages stacked on it is reopened
                    // through openSection instead of being left as is.
                    if ((navHolder.currentSection.equals("readerFile") || navHolder.currentSection.equals("ocrStill")) && !((NavigationFragment) navHolder.currentFragment).hasBackStack()) {
                        navHolder.openSection(newLabel, drawerView, null, false);
                    } else {
                        NavigationFragment nav2 = (NavigationFragment) navHolder.currentFragment;
                        if (nav2.hasBackStack()) {
                            nav2.navigatingBack = true;
                            // Pops every child entry above the one named "root" and keeps "root"
                            // itself, because flag 0 does not include the named entry.
                            nav2.getChildFragmentManager().popBackStackImmediate("root", 0);
                            // The page left on top after the pop gets the navigation fragment as
                            // its callback again.
                            if (nav2.currentPage(false) != null) {
                                nav2.currentPage(false).setCallback(nav2);
                            }
                            // navigatingBack stays true only during the pop, so page changes made
                            // by it can be told apart from normal navigation.
                            nav2.navigatingBack = false;
                        }
                        // Closes the drawer on the left edge, since 3 is the Gravity.LEFT value;
                        // openSection is not called in this path.
                        navHolder.drawerLayout.closeDrawer(3);
                    }
                } else {
                    navHolder.openSection(newLabel, drawerView, null, false);
                }
                break;
            }

            case 5: {
                // Starts the purchase flow for the first product returned
                final PreclearTask task = (PreclearTask) ((BillingContext) third).preclearTask;
                // If the billing manager has no activity, no purchase flow can be shown, so the
                // job stops silently.
                if (((DownloadManager) task.holder).activity == null) {
                    return;
                }
                @SuppressWarnings("unchecked")
                List<ProductDetailsHolder> productDetailsList = (List<ProductDetailsHolder>) ((MultiRoleDelegate) first).delegate;
                BillingResult br = (BillingResult) second;

                // A purchase flow starts only when the query succeeded with code 0 and returned at
                // least one product; only the first product is used.
                if (br.responseCode == 0 && !productDetailsList.isEmpty()) {
                    final ProductDetailsHolder skuDetails = productDetailsList.get(0);
                    // The kind-6 builder carries the product in first and the chosen offer token
                    // in second, and those two slots become the product parameters.
                    final BackupCallback builder = new BackupCallback((byte) 6, false);
                    builder.first = skuDetails;
                    if (skuDetails.getOfferDetails() != null) {
                        skuDetails.getOfferDetails().getClass();
                        String purchaseToken = skuDetails.getOfferDetails().offerToken;
                        if (purchaseToken != null) {
                            builder.second = purchaseToken;
                        }
                    }

                    // If the product has no single offer, the first entry of its offers list is
                    // used; the token found here replaces any token set above.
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
                            // A non-null but empty offer token stops the flow through
                            // illegalArgument instead of being passed to billing.
                            if (TextUtils.isEmpty(offerToken)) {
                                Preconditions3.illegalArgument("offerToken can not be empty");
                                return;
                            }
                            builder.second = offerToken;
                        }
                    }

                    // Product parameters are built only when the builder still holds a product.
                    if (((ProductDetailsHolder) builder.first) != null) {
                        ProductDetailsParams detailsParams = new ProductDetailsParams(builder);
                        // The flow always gets a one-element list here, and each element is
                        // checked for null before any parameters are built.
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
                            // hasPackageName is true only when the product JSON has a non-empty
                            // "packageName" string.
                            params.hasPackageName = !((ProductDetailsParams) values.get(0)).productDetails.json.optString("packageName").isEmpty();
                            boolean noOldSkuInfo = TextUtils.isEmpty(null) && TextUtils.isEmpty(null);
                            boolean noExternalId = TextUtils.isEmpty(null);
                            if (noOldSkuInfo || noExternalId) {
                                params.updateParams = new ProductDetailsSet((byte) 3);
                                params.extraList = new java.util.ArrayList();
                                params.productParamsList = Tasks.unmodifiableList(values);
                                ((DownloadManager) task.holder).label = task.googleSku;
                                ((DownloadManager) task.holder).timestamp = System.currentTimeMillis();
                                DownloadManager manager = (DownloadManager) task.holder;
                                // The SKU and a timestamp are stored on the manager before the
                                // flow launches, so code reacting to the result can tell what was
                                // bought and when.
                                int responseCode = manager.billingClient.launchBillingFlow(manager.activity, params).responseCode;
                                // Code 7 shows the already-purchased dialog unless dialogs are
                                // suppressed, and does not show the connection error.
                                if (responseCode == 7) {
                                    if (!task.dontShowProgressDialog) {
                                        BelrarenDroid.showCharSequenceDialog(
                                                ((DownloadManager) task.holder).activity,
                                                "Error",
                                                "Could not purchase this item because Google's system indicates that it has already been purchased; please tap \"Restore Purchases\" in the main \"Add-ons\" screen to reactivate it."
                                        );
                                    }
                                    return;
                                }
                                // Any other non-zero launch result is reported as a connection
                                // error; 0 leaves the flow running with no further work here.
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
                    // A failed query or an empty product list is reported the same way as a failed
                    // launch.
                    task.showConnectionError();
                    return;
                }
            }

            case 6: {
                // Acknowledges pending purchases and registers the purchased items
                PreclearTask task = (PreclearTask) ((MultiRoleDelegate) third).delegate;
                // The purchase result is in first, the purchase list in second, and the task is
                // wrapped in third.
                BillingResult br = (BillingResult) first;
                @SuppressWarnings("unchecked")
                List<PurchaseHolder> purchasesList = (List<PurchaseHolder>) second;

                // Any non-zero result stops before any purchase is examined, so nothing is
                // registered.
                if (br.responseCode != 0) {
                    int startWhat = PreclearTask.REGISTER_ALWAYS;
                    task.showConnectionError();
                    return;
                }

                java.util.ArrayList<String> items = new java.util.ArrayList<String>();

                // Purchases are handled in list order, and each adds its SKUs to the flat list
                // sent for registration.
                for (PurchaseHolder purchase : purchasesList) {
                    JSONObject json = purchase.json;
                    JSONObject object = purchase.json;
                    // A purchase whose "purchaseState" is 4 is skipped entirely; a missing field
                    // defaults to 1, so such a purchase is processed.
                    if (json.optInt("purchaseState", 1) != 4) {
                        // A missing "acknowledged" field counts as true, so only purchases
                        // explicitly marked false get the consume request.
                        boolean forKey = object.optBoolean("acknowledged", true);
                        if (!forKey) {
                            DownloadManager mgr = (DownloadManager) task.holder;
                            // The token is read from "token", falling back to "purchaseToken", and
                            // to an empty string when neither exists.
                            String purchaseToken = object.optString("token", object.optString("purchaseToken"));
                            if (purchaseToken == null) {
                                Preconditions3.illegalArgument("Purchase token must be set");
                                return;
                            }
                            ConsumeParams paramsBuilder = new ConsumeParams();
                            paramsBuilder.purchaseToken = purchaseToken;
                            // consumeAsync returns at once; its result goes to the kind-20
                            // callback, and the loop continues without waiting for it.
                            mgr.billingClient.consumeAsync(paramsBuilder, new AcknowledgeCallback(mgr, (byte) 20));
                        }
                        java.util.ArrayList skus = purchase.getSkus();
                        int skusSize = skus.size();
                        for (int j = 0; j < skusSize; j++) {
                            Object obj = skus.get(j);
                            // Each SKU adds a triple of SKU, original JSON and signature. For
                            // example, a purchase with two SKUs adds six strings, with its JSON
                            // and signature repeated for each.
                            items.add((String) obj);
                            items.add(purchase.originalJson);
                            items.add(purchase.signature);
                        }
                    }
                }

                // The triples are flattened into one array; the registration task receives it even
                // when it is empty.
                String[] args = new String[items.size()];
                items.toArray(args);
                // Registration runs on the shared thread pool, so several registrations can
                // overlap.
                new RegistrationTask2((DownloadManager) task.holder, task.dontShowProgressDialog).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
                return;
            }

            case 1: {
                // Asks the user how to handle a duplicate card during import
                ((ImportCardsTask) this.third).promptResult = 1;
                // promptResult is set to 1 before the dialog is shown; the import thread waits on
                // the handler and reads this value once it is woken.
                Activity diaActivity = ((ImportCardsTask) this.third).activity;
                if (diaActivity == null) {
                    // With no activity to host a dialog, the waiting import thread is woken at
                    // once and continues with promptResult 1.
                    synchronized (((ImportCardsTask) this.third).handler) {
                        ((ImportCardsTask) this.third).handler.notifyAll();
                    }
                } else {
                    Dialog dupeDialog = BelrarenDroid.createAlertDialog(diaActivity);
                    // Feature 1 is Window.FEATURE_NO_TITLE, so the dialog has no title bar.
                    dupeDialog.requestWindowFeature(1);
                    dupeDialog.setContentView(R.layout.import_dupe_dialog);
                    // The dialog cannot be cancelled, so one of its buttons must close it and
                    // settle the prompt.
                    dupeDialog.setCancelable(false);
                    ((TextView) dupeDialog.findViewById(R.id.DupeDialogLineText)).setText((String) first);
                    TextView matchText = (TextView) dupeDialog.findViewById(R.id.DupeDialogMatchText);
                    // The text size is converted from pixels to density-independent units for
                    // formatText; for example, 42 px at density 3.0 gives 14.
                    int textPx = (int) (matchText.getTextSize() / BelrarenDroid.density);
                    matchText.setText(BelrarenDroid.formatText((BelrarenDroid) ((ImportCardsTask) this.third).activity.getApplicationContext(), (String) second, textPx));
                    // The five choice buttons pass codes 0 to 4 to the same listener class along
                    // with the "don't ask" box, while Stop uses its own listener.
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
                // lang is the index into voiceNames for the current language type, and stays -1
                // for any other type.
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

                // Without a known voice nothing is spoken, and playback stopped by stopTts above
                // stays stopped.
                if (lang < 0) {
                    return;
                }

                String text = (String) first;
                SyncWordCallback callback = (SyncWordCallback) second;
                ArrayList<EngineInfo> engines = ((BelrarenDroid) third).pendingTasks;
                BelrarenDroid me = (BelrarenDroid) third;
                // The callback is stored on the application before playback starts, so progress
                // reports during this utterance go to it.
                me.dictionaryLoader = callback;
                me.voiceText.vtapiStopBuffer(me.lastPlayed);

                // Wait up to three seconds for the previous playback to stop
                if (me.isExpanded) {
                    // isExpanded is checked after each sleep, so the wait ends early once the
                    // previous playback has stopped; interruptions are ignored.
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

                // The halfwidth ideographic comma is turned into an ASCII comma before any other
                // rewriting.
                String fullText = text.replaceAll("\uff64", ",");
                // Voices 5 and 6 get phoneme markup for rare characters, but text that already
                // holds phoneme markup, and every other voice, only has unsupported characters
                // blanked out.
                if ((lang != 5 && lang != 6) || fullText.contains("<vtml_phoneme")) {
                    // Extension A characters become one space and supplementary-plane characters
                    // become two, matching their UTF-16 lengths of one and two chars, so the text
                    // length does not change.
                    fullText = fullText.replaceAll("\u207a", "")
                            .replaceAll("\u2006", "")
                            .replaceAll("[\\x{3400}-\\x{4dff}]", " ")
                            .replaceAll("[\\x{20000}-\\x{2ffff}]", "  ")
                            .replaceAll("\u00fc", "v");
                } else {
                    // Replace rare characters with their Jyutping readings where known
                    HashSet<String> chars = new HashSet<String>();
                    // Each distinct rare character is collected once, so the replacements below
                    // run once per character rather than once per occurrence.
                    Pattern p = Pattern.compile("[\\x{3400}-\\x{4dff}\\x{20000}-\\x{2ffff}]");
                    Matcher m = p.matcher(fullText);
                    while (m.find()) {
                        chars.add(m.group());
                    }
                    if (chars.size() > 0) {
                        // The reading map is loaded on first need and kept on the application
                        // object; if loading fails it stays null, rare characters are left
                        // unchanged, and loading is retried next time.
                        if (me.configJson == null) {
                            String rarefile = me.copyAssetToCache("rarecantomap.json");
                            try {
                                FileReader reader = new FileReader(rarefile);
                                try {
                                    me.configJson = new JsonParser().parse((java.io.Reader) reader).getAsJsonObject();
                                } finally {
                                    reader.close();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        if (me.configJson != null) {
                            for (String ch : chars) {
                                String replacement = ch.charAt(0) > '\u9fff' ? "  " : " ";
                                if (me.configJson.has(ch)) {
                                    // A mapped character is wrapped in a Jyutping phoneme tag
                                    // around the blank, so the voice reads it aloud while the text
                                    // length inside the tag stays the same.
                                    fullText = fullText.replaceAll(ch, StringUtils2.concat("<vtml_phoneme alphabet=\"x-jyutping\" ph=\"",
                                            me.configJson.get(ch).getAsString(), "\">", replacement, "</vtml_phoneme>"));
                                } else {
                                    fullText = fullText.replaceAll(ch, replacement);
                                }
                            }
                        }
                    }
                }

                // Empty text is never passed to the engine.
                if (fullText == null || fullText.length() == 0) {
                    return;
                }
                try {
                    // Encoding to GB18030 ends the job only when the charset is unavailable on the
                    // device.
                    fullText.getBytes("GB18030");
                } catch (Exception e) {
                    return;
                }

                String targetSpeaker = BelrarenDroid.voiceNames[lang];
                EngineInfo engineInfo = null;
                // Speakers are compared case-insensitively; if none matches, engineInfo stays
                // null.
                for (int i = 0; i < engines.size(); i++) {
                    if (engines.get(i).getSpeaker().equalsIgnoreCase(targetSpeaker)) {
                        engineInfo = engines.get(i);
                        break;
                    }
                }
                // The engine handle is switched only when the selected engine changes; a non-zero
                // result or an exception ends the job before playback is set up.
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

                // A missing engine is checked after the handle is updated, so a failed lookup is
                // still recorded as the current engine.
                if (engineInfo == null) {
                    return;
                }
                int sampling = engineInfo.getSampling();
                AudioTrack trk = me.audioTrack;
                if (trk == null) {
                    // The track is mono (channel mask 4) with 16-bit PCM (encoding 2), sized to
                    // the minimum buffer for the engine's sample rate.
                    int bufSize = AudioTrack.getMinBufferSize(sampling, 4, 2);
                    try {
                        // Mode 1 is AudioTrack.MODE_STREAM, so speech is written to the track as
                        // it is produced.
                        trk = new AudioTrack(Integer.MIN_VALUE, sampling, 4, 2, bufSize, 1);
                        // Position callbacks arrive every sampling / 64 frames; at 16000 Hz that
                        // is every 250 frames, or 64 times a second.
                        trk.setPositionNotificationPeriod(sampling / 64);
                        trk.setPlaybackPositionUpdateListener(new SyncPlaybackListener(me));
                        trk.setVolume(100.0f);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        trk = null;
                    }
                    // A failed construction is stored as null, so the next call tries to build the
                    // track again.
                    me.audioTrack = trk;
                } else {
                    trk.stop();
                }
                // An existing track is stopped and reused; the secondary reference is the one used
                // for the rest of this job.
                me.audioTrackSecondary = me.audioTrack;
                if (me.audioTrackSecondary == null) {
                    return;
                }
                // Playback is started unless the track is already playing (state 3 is
                // PLAYSTATE_PLAYING).
                if (me.audioTrackSecondary.getPlayState() != 3) {
                    me.audioTrackSecondary.play();
                }
                // Retries and queued actions are reset, and both start and end marks are set to
                // the current head position, so this utterance is timed from here.
                me.retryCount = 0;
                me.pendingActions.clear();
                int pos = me.audioTrackSecondary.getPlaybackHeadPosition();
                me.endTime = pos;
                me.startTime = pos;

                // Speech rate: 90 by default, otherwise kept within 50..200
                int speed = (int) BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 937L);
                // For example, a stored value of 0 gives 90, 30 gives 50, 250 gives 200 and 120
                // stays 120.
                if (speed == 0) {
                    speed = 90;
                } else if (speed < 50) {
                    speed = 50;
                } else if (speed > 200) {
                    speed = 200;
                }
                try {
                    // A failure to set the rate is ignored, and speech continues at the engine's
                    // current rate.
                    me.voiceText.vtapiSetAttr(me.lastPlayed, 1, speed);
                } catch (Exception e) {
                }
                // Synthesis runs on a new thread so the caller is not blocked while the text is
                // spoken.
                new Thread(new SpeakRunnable(me, fullText)).start();
                return;
            }
        }
    }
}
