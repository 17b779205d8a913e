package unnamed;

import com.belraren.chinesesystem.MainSearchFragment;

import android.content.Context;
import android.content.Intent;
import android.content.LocusId;
import android.content.pm.ShortcutInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenPopupReaderView;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Implements many callback interfaces in one class. The kind picks the role, and delegate must
 * hold the type that role casts it to.
 */
public final class MultiRoleDelegate
implements WindowInsetsHandler,
SelectionCallback,
FontLoadCallback,
DataObserver,
ValueProvider,
CornerTransform,
ExceptionCallback,
ScrollListener,
UpdateCallback,
AddCallback,
ResultListener,
ResultCallback {
    /**
     * Kind 1 gets no delegate from the constructor's switch.
     */
    public static final MultiRoleDelegate INSTANCE = new MultiRoleDelegate((byte)1);
    public static final ProfileInstallerCallback SHARED_HELPER = new ProfileInstallerCallback();
    public final byte kind;
    public Object delegate;

    public MultiRoleDelegate(byte kind) {
        this.kind = kind;
        // Only kind 2 sets delegate here; every other kind leaves it null.
        switch (kind) {
            case 2: {
                ModuleRegistry registry = ModuleRegistry.INSTANCE;
                Module[] modules = new Module[]{Modules.DEFAULT, SHARED_HELPER};
                // The order is kept: Modules.DEFAULT comes first, SHARED_HELPER second.
                CompositeModule compositeModule = new CompositeModule(modules);
                Charset charset = TextEncodings.DEFAULT_CHARSET;
                this.delegate = compositeModule;
                return;
            }
            default: {
                return;
            }
        }
    }

    public MultiRoleDelegate(Object delegate, byte kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    public MultiRoleDelegate(PrefsSource source) {
        this.kind = (byte)0;
        this.delegate = SourceAdapters.adapt(source);
    }

    public MultiRoleDelegate(NestedScrollView nestedScrollView) {
        this.kind = (byte)28;
        // API 35 and above gets a ScrollFeedbackDelegate; older releases get a ServiceRegistry.
        if (Build.VERSION.SDK_INT >= 35) {
            this.delegate = new ScrollFeedbackDelegate(nestedScrollView);
        } else {
            this.delegate = new ServiceRegistry();
        }
    }

    public MultiRoleDelegate(Object object, byte kind) {
        this.kind = kind;
        this.delegate = object;
    }

    /**
     * Copies a ShortcutInfo field by field into an AppContext held as delegate.
     */
    public MultiRoleDelegate(Context context, ShortcutInfo shortcutInfo) {
        this.kind = (byte)29;
        AppContext appContext = new AppContext();
        this.delegate = appContext;
        appContext.context = context;
        appContext.id = shortcutInfo.getId();
        shortcutInfo.getPackage();
        Intent[] intents = shortcutInfo.getIntents();
        // Shallow copy: the array is new, but the Intent objects are shared.
        appContext.intents = Arrays.copyOf(intents, intents.length);
        appContext.activity = shortcutInfo.getActivity();
        appContext.shortLabel = shortcutInfo.getShortLabel();
        appContext.longLabel = shortcutInfo.getLongLabel();
        appContext.disabledMessage = shortcutInfo.getDisabledMessage();
        shortcutInfo.getDisabledReason();
        appContext.categories = shortcutInfo.getCategories();
        PersistableBundle extras = shortcutInfo.getExtras();
        ShortcutLocus locus = null;
        PersonData[] persons;
        // Persons are read only when extraPersonCount is present. Otherwise persons stays null,
        // not an empty array.
        if (extras != null && ((BaseBundle)extras).containsKey("extraPersonCount")) {
            int count = ((BaseBundle)extras).getInt("extraPersonCount");
            persons = new PersonData[count];
            int next;
            for (int index = 0; index < count; index = next) {
                next = index + 1;
                // Bundle keys are 1-based. For a count of 2, extraPerson_1 and extraPerson_2 fill
                // slots 0 and 1.
                BaseBundle personBundle = extras.getPersistableBundle("extraPerson_" + next);
                String name = personBundle.getString("name");
                String uri = personBundle.getString("uri");
                String key = personBundle.getString("key");
                boolean bot = personBundle.getBoolean("isBot");
                boolean important = personBundle.getBoolean("isImportant");
                PersonData personData = new PersonData();
                personData.name = name;
                personData.uri = uri;
                personData.key = key;
                personData.bot = bot;
                personData.important = important;
                persons[index] = personData;
            }
        } else {
            persons = null;
        }
        appContext.persons = persons;
        shortcutInfo.getUserHandle();
        shortcutInfo.getLastChangedTimestamp();
        int sdk = Build.VERSION.SDK_INT;
        // isCached is only called on API 30 and above.
        if (sdk >= 30) {
            shortcutInfo.isCached();
        }
        shortcutInfo.isDynamic();
        shortcutInfo.isPinned();
        shortcutInfo.isDeclaredInManifest();
        shortcutInfo.isImmutable();
        shortcutInfo.isEnabled();
        shortcutInfo.hasKeyFieldsOnly();
        AppContext shortcut = (AppContext)this.delegate;
        // From API 29 the locus comes from getLocusId. Before that it comes from the extraLocusId
        // string in the extras.
        if (sdk >= 29) {
            if (shortcutInfo.getLocusId() != null) {
                LocusId locusId = shortcutInfo.getLocusId();
                Arguments.requireNonNull(locusId, "locusId cannot be null");
                String id = LocusIds.getId(locusId);
                if (TextUtils.isEmpty(id)) {
                    Failures.failArgument("id cannot be empty");
                    // Ends the branch with a NullPointerException if failArgument returns.
                    throw null;
                }
                locus = new ShortcutLocus(id);
            }
        } else {
            BaseBundle legacyExtras = shortcutInfo.getExtras();
            if (legacyExtras != null) {
                String locusString = legacyExtras.getString("extraLocusId");
                if (locusString != null) {
                    locus = new ShortcutLocus(locusString);
                }
            }
        }
        shortcut.locusId = locus;
        ((AppContext)this.delegate).rank = shortcutInfo.getRank();
        ((AppContext)this.delegate).extras = shortcutInfo.getExtras();
    }

    /**
     * Moves the entry at from to position to and shifts the entries between by one. With order
     * [a,b,c,d], from 1 to 3 gives [a,c,d,b].
     */
    @Override
    public void onScrolled(int from, int to) {
        OrderedListHost host = (OrderedListHost)this.delegate;
        int[] order = host.order;
        // With no order array, nothing is notified or flagged.
        if (order == null) {
            return;
        }
        // Equal or too-large positions skip the move but still notify and mark the order changed.
        if (from < order.length && to < order.length && from != to) {
            int moved = order[from];
            if (from < to) {
                while (from < to) {
                    int[] current = host.order;
                    current[from] = current[from + 1];
                    ++from;
                }
            } else {
                while (from > to) {
                    int[] current = host.order;
                    current[from] = current[from - 1];
                    --from;
                }
            }
            host.order[to] = moved;
        }
        host.adapter.notifyDataSetChanged();
        host.orderChanged = true;
    }

    @Override
    public boolean isScrollable(int position) {
        return true;
    }

    /**
     * Insets are returned unconsumed in both roles.
     */
    @Override
    public InsetsSnapshot onApplyWindowInsets(View view, InsetsSnapshot insets) {
        switch (this.kind) {
            case 4: {
                AppBarLayout appBarLayout = (AppBarLayout)this.delegate;
                InsetsSnapshot applied;
                // The app bar keeps the insets only when it fits system windows. Redraw and
                // relayout happen only when the stored value changes.
                if (appBarLayout.getFitsSystemWindows()) {
                    applied = insets;
                } else {
                    applied = null;
                }
                if (!Objects.equals(appBarLayout.i, applied)) {
                    appBarLayout.i = applied;
                    appBarLayout.setWillNotDraw(!(appBarLayout.y != null && appBarLayout.f() > 0));
                    appBarLayout.requestLayout();
                }
                return insets;
            }
            default: {
                InsetsPaddingHelper helper = (InsetsPaddingHelper)this.delegate;
                // Only start, top and end are taken; the bottom inset is not copied.
                helper.insetStart = insets.getInsetStart();
                helper.insetTop = insets.getInsetTop();
                helper.insetEnd = insets.getInsetEnd();
                helper.applyInsets();
                return insets;
            }
        }
    }

    @Override
    public void onItemPicked(int position) {
        ((CategoryPickerFragment)this.delegate).onCategoryPicked(position);
    }

    @Override
    public void onSelectionChanged(ActionMenu menu, boolean allMenusAreClosing) {
        ((WindowDelegate)this.delegate).closeMenu(menu);
    }

    /**
     * Returns true even when the window has no callback to notify.
     */
    @Override
    public boolean isSelectable(ActionMenu menu) {
        Window.Callback callback = ((WindowDelegate)this.delegate).window.getCallback();
        if (callback != null) {
            callback.onMenuOpened(108, menu);
        }
        return true;
    }

    /**
     * Posts to the main looper, so the follow-up runs on the UI thread whatever thread delivers
     * the result.
     */
    @Override
    public void onResult(BillingOutcome outcome) {
        Looper looper = Looper.getMainLooper();
        new Handler(looper).post(new SequentialExecutorWorker(this, outcome, (byte)14, false));
    }

    @Override
    public void onResults(BillingOutcome outcome, List list) {
        Looper looper = Looper.getMainLooper();
        new Handler(looper).post(new DispatchTask(this, outcome, list, (byte)6, false));
    }

    /**
     * RelativeCornerMeasure passes through unchanged. Any other measure is offset by minus the
     * source's offset.
     */
    @Override
    public CornerMeasure transform(CornerMeasure measure) {
        if (measure instanceof RelativeCornerMeasure) {
            return measure;
        }
        return new OffsetCornerMeasure(-((CornerSource)this.delegate).getOffset(), measure);
    }

    /**
     * The content view is set only when the owner is non-null, showsDialog is set, the view has no
     * parent and a dialog exists.
     */
    @Override
    public void onChanged(Object object) {
        LifecycleHost owner = (LifecycleHost)object;
        DialogHostFragment fragment = (DialogHostFragment)this.delegate;
        if (owner == null) return;
        if (!fragment.showsDialog) return;
        View view = fragment.requireView();
        // A view already inside a container fails with a state error.
        if (view.getParent() != null) {
            Failures.failState("DialogFragment can not be attached to a container view");
            return;
        }
        if (fragment.dialog == null) return;
        if (androidx.fragment.app.FragmentManager.isLoggingEnabled(3)) {
            Log.d("FragmentManager", "DialogFragment " + this + " setting the content view on " + fragment.dialog);
        }
        fragment.dialog.setContentView(view);
    }

    @Override
    public void onTypefaceLoaded(Typeface typeface) {
        TypefaceTarget target = (TypefaceTarget)this.delegate;
        // Text is invalidated only when updateTypeface reports a change.
        if (!target.updateTypeface(typeface)) return;
        target.invalidateText(false);
    }

    /**
     * Kind 10 builds a ContextComposite. Any other kind returns the package name of the context
     * from the nested ValueProvider.
     */
    @Override
    public Object get() {
        switch (this.kind) {
            case 10: {
                Context context = (Context)((ContextHolder)this.delegate).value;
                KindedSupplier supplier = new KindedSupplier((byte)7);
                KindedFactory factory = new KindedFactory((byte)7);
                return new ContextComposite(context, supplier, factory, (byte)9, false);
            }
            default: {
                String packageName = ((Context)((ValueProvider)this.delegate).get()).getPackageName();
                // A null package name goes to failNull; null is returned only if that call
                // returns.
                if (packageName == null) {
                    Preconditions3.reportNull("Cannot return null from a non-@Nullable @Provides method");
                    packageName = null;
                }
                return packageName;
            }
        }
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onAdded() {
        // Kinds 19 and 21 go to fragments; every other kind treats delegate as the popup reader
        // view.
        switch (this.kind) {
            case 19: {
                ((OcrFragment)this.delegate).updateAddFlashIcon();
                return;
            }
            case 20: {
                ((MainSearchFragment)this.delegate).refreshList(false);
                return;
            }
            case 21: {
                ((DictBrowserFragment)this.delegate).refreshIfChanged();
                return;
            }
            default: {
                BelrarenPopupReaderView readerView = (BelrarenPopupReaderView)this.delegate;
                int state = BelrarenPopupReaderView.DEFAULT_STATE;
                readerView.updateFlashIcon();
                return;
            }
        }
    }

    /**
     * Only the first failure, while both flags are clear, sets them, drops the data source and
     * starts a reload on the thread pool. Later failures are only logged.
     */
    @Override
    public void onException(Exception exception) {
        BelrarenDroid activity = (BelrarenDroid)this.delegate;
        Log.w("Dict HWR", "Handwriting recognition failed", exception);
        if (activity.ankiSyncEnabled) return;
        if (activity.ankiEnabled) {
            return;
        }
        activity.ankiSyncEnabled = true;
        RecognizerSession session = activity.dataSource;
        if (session != null) {
            // Close errors are swallowed so the reload still starts.
            try {
                session.close();
            }
            catch (Exception ignored) {}
            activity.dataSource = null;
        }
        activity.ankiEnabled = true;
        new BackgroundTask((byte)1, activity, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
