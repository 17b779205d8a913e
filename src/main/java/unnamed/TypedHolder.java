package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

import com.google.mlkit.vision.digitalink.common.downloading.DigitalInkManifestParser$Pack;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * One class serves many kinds: the four untyped fields mean different things per kind, and every
 * method casts them to what its own kind stores, so calling a method on a holder of another kind
 * fails at the cast or reads the wrong object.
 */
public class TypedHolder implements DelegateFactory, PostResultListener, CancelListener, Provider, Callable3, AsyncComputer {

    public static TypedHolder sSharedInstance;
    public static TypedHolder sMainInstance;

    public final byte kind;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    /**
     * Kind 3: first holds the context and second the downloader built from it; third and fourth
     * start as empty maps.
     */
    public TypedHolder(Context context) {
        kind = 3;
        third = new HashMap<>();
        fourth = new HashMap<>();
        if (Log.isLoggable("DIRecoDownload", 4)) {
            Log.i("DIRecoDownload", "DigitalInkRecognitionFileDependencyManager()");
        }
        first = context;
        second = new com.google.mlkit.vision.digitalink.common.downloading.a(context);
    }

    /**
     * Sets up the fields each kind's methods expect. Kind 12 is the timeout holder, with first as
     * the lock and second as a main-looper handler. Kind 9 is the snap helper with its scroll
     * listener. Kind 5 holds an added list plus two maps. Unlisted kinds get the default graph
     * containers, whose second field visitDependency reads.
     */
    public TypedHolder(byte kind) {
        this.kind = kind;
        switch (kind) {
            default: {
                first = new RingBuffer(10);
                second = new ObjectMap(0);
                third = new ArrayList<>();
                fourth = new HashSet<>();
                break;
            }
            case 14: {
                first = new Cache2(0);
                second = new SparseArray<>();
                third = new StatePool();
                fourth = new Cache2(0);
                break;
            }
            case 12: {
                first = new Object();
                second = new Handler(Looper.getMainLooper(), new MessageCallback(this, (byte) 1));
                break;
            }
            case 9: {
                second = new SnapScrollListener(this);
                break;
            }
            case 8: {
                first = new Rect();
                break;
            }
            case 5: {
                first = new ArrayList<>();
                second = new HashMap<>();
                third = new HashMap<>();
                break;
            }
        }
    }

    /**
     * Leaves all four fields null; callers such as getInstance fill them in afterwards.
     */
    public TypedHolder(byte kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Kind 13: second is the context, first the wrapped callback, third the wrapper list and
     * fourth the menu cache.
     */
    public TypedHolder(Context context, ActionMode.Callback callback) {
        kind = 13;
        second = context;
        first = callback;
        third = new ArrayList<>();
        fourth = new ObjectMap(0);
    }

    /**
     * Kind 7: builds a char table with two slots per entry and indexes every entry in the
     * codepoint map.
     */
    public TypedHolder(Typeface typeface, TableReader reader) {
        this.kind = 7;
        this.fourth = typeface;
        this.first = reader;
        this.third = new CodepointMap(1024);
        // Length of the vector stored in table field 6
        int listOffset = reader.fieldOffset(6);
        int length;
        // A field offset of 0 means the field is absent, so the length is taken as 0. Otherwise
        // the stored int is a relative offset, followed to reach the length word.
        if (listOffset != 0) {
            int vectorPosition = listOffset + reader.position;
            int lengthPosition = reader.buffer.getInt(vectorPosition) + vectorPosition;
            length = reader.buffer.getInt(lengthPosition);
        } else {
            length = 0;
        }
        // Each entry gets two chars because Character.toChars writes a surrogate pair for
        // codepoints above U+FFFF. For example, 3 entries give 6 chars, with entry 2 at slots 4
        // and 5. A BMP codepoint leaves its second slot as '\0'.
        this.second = new char[length * 2];
        int countOffset = reader.fieldOffset(6);
        int count;
        if (countOffset != 0) {
            int vectorPosition = countOffset + reader.position;
            int lengthPosition = reader.buffer.getInt(vectorPosition) + vectorPosition;
            count = reader.buffer.getInt(lengthPosition);
        } else {
            count = 0;
        }
        for (int index = 0; index < count; index++) {
            CodepointEntry entry = new CodepointEntry(this, index);
            ItemTable item = entry.view();
            int codepointOffset = item.fieldOffset(4);
            // An absent codepoint field writes codepoint 0.
            Character.toChars(codepointOffset != 0 ? item.buffer.getInt(codepointOffset + item.position) : 0,
                    (char[]) second, index * 2);
            ItemTable lengthItem = entry.view();
            int sequenceOffset = lengthItem.fieldOffset(16);
            int sequenceLength;
            if (sequenceOffset != 0) {
                int vectorPosition = sequenceOffset + lengthItem.position;
                int lengthPosition = lengthItem.buffer.getInt(vectorPosition) + vectorPosition;
                sequenceLength = lengthItem.buffer.getInt(lengthPosition);
            } else {
                sequenceLength = 0;
            }
            // Each entry must have a non-empty sequence in field 16 before it is indexed.
            Preconditions2.checkArgument("invalid metadata codepoint length", sequenceLength > 0);
            CodepointMap map = (CodepointMap) third;
            ItemTable insertItem = entry.view();
            int insertOffset = insertItem.fieldOffset(16);
            int insertLength;
            if (insertOffset != 0) {
                int vectorPosition = insertOffset + insertItem.position;
                int lengthPosition = insertItem.buffer.getInt(vectorPosition) + vectorPosition;
                insertLength = insertItem.buffer.getInt(lengthPosition);
            } else {
                insertLength = 0;
            }
            // The last argument is the final index of the sequence, one less than its length.
            map.insert(entry, 0, insertLength - 1);
        }
    }

    public TypedHolder(Object o, Object o2, Object o3, Object o4, final byte kind) {
        this.kind = kind;
        this.first = o;
        this.second = o2;
        this.third = o3;
        this.fourth = o4;
    }

    /**
     * Unlike the other five-argument form, the first argument goes to fourth and the rest shift
     * down by one field.
     */
    public TypedHolder(Object o, Serializable o2, Object o3, Object o4, final byte kind) {
        this.kind = kind;
        this.first = o2;
        this.second = o3;
        this.third = o4;
        this.fourth = o;
    }

    /**
     * Only the first download URL is used, and an empty URL list makes get(0) throw. Each setter
     * is preceded by ensureMutable on the same builder; keep that pairing for new fields. The
     * nested settings are built inside out: item, then block, then settings.
     */
    public static final ProductInfo buildInkPackProto(final DigitalInkManifestParser$Pack digitalInkManifestParser$Pack) {
        final ServiceControllerTest builder = ProductInfo.newBuilder();
        final String s = (String) digitalInkManifestParser$Pack.getDownloadUrls().get(0);
        builder.ensureMutable();
        ProductInfo.setUrl((ProductInfo) builder.instance, s);
        final long compressedSize = digitalInkManifestParser$Pack.getCompressedSize();
        builder.ensureMutable();
        ProductInfo.setTimestamp((ProductInfo) builder.instance, compressedSize);
        final String sha1Checksum = digitalInkManifestParser$Pack.getSha1Checksum();
        builder.ensureMutable();
        ProductInfo.setDescription((ProductInfo) builder.instance, sha1Checksum);
        final ServiceControllerTest builder2 = Settings.newBuilder();
        final ServiceControllerTest builder3 = SettingsBlock.newBuilder();
        final ServiceControllerTest builder4 = SettingsItem.newBuilder();
        builder4.ensureMutable();
        SettingsItem.setDefaults((SettingsItem) builder4.instance);
        final SettingsItem build = (SettingsItem) builder4.build();
        builder3.ensureMutable();
        SettingsBlock.setItem((SettingsBlock) builder3.instance, build);
        builder2.ensureMutable();
        Settings.setBlock((Settings) builder2.instance, (SettingsBlock) builder3.build());
        final Settings build2 = (Settings) builder2.build();
        builder.ensureMutable();
        ProductInfo.setSettings((ProductInfo) builder.instance, build2);
        final String name = digitalInkManifestParser$Pack.getName();
        builder.ensureMutable();
        ProductInfo.setName((ProductInfo) builder.instance, name);
        return (ProductInfo) builder.build();
    }

    /**
     * Signed distance from the child's decorated center to the center of the padded space.
     * Example: start 100 and measurement 60 give a child center of 130; padding start 10 and total
     * space 200 give 110, so the result is 20. A negative value means the child center lies before
     * the middle.
     */
    public static int computeCenterOffset(final View view, final LayoutOrientationHelper layoutOrientationHelper) {
        final int start = layoutOrientationHelper.getDecoratedStart(view);
        final int childCenter = layoutOrientationHelper.getDecoratedMeasurement(view) / 2 + start;
        final int startAfterPadding = layoutOrientationHelper.getStartAfterPadding();
        return childCenter - (layoutOrientationHelper.getTotalSpace() / 2 + startAfterPadding);
    }

    /**
     * Returns null when k.v() is 0. Otherwise it picks the view whose decorated center is nearest
     * the middle. Only a strictly smaller distance replaces the best, so on a tie the lowest index
     * wins.
     */
    public static View findCenterMostChild(final androidx.recyclerview.widget.k k, final LayoutOrientationHelper layoutOrientationHelper) {
        final int v = k.v();
        View u = null;
        if (v == 0) {
            return null;
        }
        final int startAfterPadding = layoutOrientationHelper.getStartAfterPadding();
        final int n = layoutOrientationHelper.getTotalSpace() / 2 + startAfterPadding;
        int n2 = Integer.MAX_VALUE;
        for (int i = 0; i < v; ++i) {
            final View u2 = k.u(i);
            final int start = layoutOrientationHelper.getDecoratedStart(u2);
            final int abs = Math.abs(layoutOrientationHelper.getDecoratedMeasurement(u2) / 2 + start - n);
            if (abs < n2) {
                u = u2;
                n2 = abs;
            }
        }
        return u;
    }

    /**
     * Creates the kind 12 holder on first use; unlike getInstance, this path is not synchronized.
     */
    public static TypedHolder getDefault() {
        TypedHolder sMainInstance = TypedHolder.sMainInstance;
        if (sMainInstance == null) {
            sMainInstance = new TypedHolder((byte) 12);
            TypedHolder.sMainInstance = sMainInstance;
        }
        return sMainInstance;
    }

    /**
     * Only the first call builds the instance, so later context and map arguments are ignored. The
     * trackers get the application context rather than the one passed in.
     */
    public static synchronized TypedHolder getInstance(final Context context, final DownloadFutureMap downloadFutureMap) {
        TypedHolder sSharedInstance = TypedHolder.sSharedInstance;
        if (sSharedInstance == null) {
            sSharedInstance = new TypedHolder((byte) 0, false);
            final Context applicationContext = context.getApplicationContext();
            sSharedInstance.first = new BatteryChargeTracker(applicationContext, downloadFutureMap);
            sSharedInstance.second = new ConnectivityTracker(applicationContext, downloadFutureMap);
            sSharedInstance.third = new StorageTracker(applicationContext, downloadFutureMap);
            sSharedInstance.fourth = new LocaleTracker(applicationContext, downloadFutureMap);
            // The static is published only after all four fields are set.
            TypedHolder.sSharedInstance = sSharedInstance;
        }
        return sSharedInstance;
    }

    @Override
    public void onPostResult(final BillingResult billingResult, final MultiRoleDelegate multiRoleDelegate) {
        // A non-zero response code only sets updateRunning and leaves every layout config
        // untouched.
        if (billingResult.responseCode != 0) {
            ((DownloadManager) ((ItemCatalog) this.fourth).extra).updateRunning = true;
            return;
        }
        for (final ProductDetailsHolder productDetailsHolder : (List<ProductDetailsHolder>) multiRoleDelegate.delegate) {
            // Falls back to the first listed offer when there is no primary one; a product with
            // neither is skipped.
            OfferDetails primaryOffer = productDetailsHolder.getPrimaryOffer();
            if (primaryOffer == null) {
                final ArrayList offers = productDetailsHolder.offers;
                if (offers != null && !offers.isEmpty()) {
                    primaryOffer = (OfferDetails) offers.get(0);
                }
            }
            // Configs are grouped by product key in first. Every config for that key gets the
            // offer value and is marked installed.
            final List list = (List) ((HashMap) this.first).get(productDetailsHolder.key);
            if (list != null && primaryOffer != null) {
                for (final LayoutConfig layoutConfig : (List<LayoutConfig>) list) {
                    layoutConfig.extra = primaryOffer.value;
                    layoutConfig.installed = true;
                }
            }
        }
        final Context context = (Context) this.second;
        // The refresh is posted to the UI thread, and only when second is an Activity; otherwise
        // nothing is refreshed.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new DeferredAction((LinkListener) this.third, (byte) 0));
        }
    }

    /**
     * Resolves all four providers on each call and returns a new kind 15 holder in the same field
     * order.
     */
    @Override
    public Object get() {
        final Executor executor = (Executor) ((Provider) this.first).get();
        final ServiceComponent component = (ServiceComponent) ((Provider) this.second).get();
        final InstanceProvider instanceProvider = (InstanceProvider) ((InstanceProvider) this.third).get();
        final ServiceComponent component2 = (ServiceComponent) ((Provider) this.fourth).get();
        return new TypedHolder(executor, component, instanceProvider, component2, (byte) 15);
    }

    /**
     * Entries are keyed by mFragment.h. An existing non-null entry makes this a no-op with nothing
     * logged, while a key holding null, as removeActiveFragment leaves it, counts as free.
     */
    public void addActiveFragment(final androidx.fragment.app.e e) {
        final androidx.fragment.app.Fragment mFragment = e.c;
        final String who = mFragment.h;
        final HashMap active = (HashMap) this.second;
        if (active.get(who) != null) {
            return;
        }
        active.put(mFragment.h, e);
        // E is acted on once: D decides between adding to and removing from the store, then E is
        // cleared.
        if (mFragment.E) {
            final boolean retained = mFragment.D;
            final FragmentStore store = (FragmentStore) this.fourth;
            if (retained) {
                store.add(mFragment);
            }
            else {
                store.remove(mFragment);
            }
            mFragment.E = false;
        }
        if (androidx.fragment.app.FragmentManager.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "Added fragment to active set " + mFragment);
        }
    }

    public void addFragment(final androidx.fragment.app.Fragment b) {
        // The contains check runs outside the lock; only the add is synchronized, on the same list
        // getAddedFragments locks. A duplicate is not added and only produces a warning.
        if (!((ArrayList) this.first).contains(b)) {
            synchronized ((ArrayList) this.first) {
                ((ArrayList) this.first).add(b);
            }
            b.n = true;
            return;
        }
        Preconditions3.illegalState(StringUtils2.concat("Fragment already added: ", b));
    }

    /**
     * Attaching the view already held is a no-op. The old view loses the scroll listener and has W
     * cleared before the new one is stored; passing null just detaches.
     */
    public void attachRecyclerView(final RecyclerView recyclerView) {
        final SnapScrollListener snapScrollListener = (SnapScrollListener) this.second;
        final RecyclerView current = (RecyclerView) this.first;
        if (current == recyclerView) {
            return;
        }
        if (current != null) {
            final ArrayList scrollListeners = current.j0;
            if (scrollListeners != null) {
                scrollListeners.remove(snapScrollListener);
            }
            ((RecyclerView) this.first).W = null;
        }
        this.first = recyclerView;
        if (recyclerView != null) {
            // A view whose W is already set is passed to Preconditions3.illegalState instead of being
            // attached.
            if (recyclerView.W == null) {
                recyclerView.h(snapScrollListener);
                ((RecyclerView) this.first).W = this;
                new Scroller(((RecyclerView) this.first).getContext(), new DecelerateInterpolator());
                // Runs the snap check once, immediately after attaching.
                this.scrollToFocusedChild();
                return;
            }
            Preconditions3.illegalState("An instance of OnFlingListener already set.");
        }
    }

    /**
     * Slot 0 comes from the vertical helper and slot 1 from the horizontal one; a slot stays 0
     * when its k check is false.
     */
    public int[] computeScrollDistance(final androidx.recyclerview.widget.k k, final View view) {
        final int[] array = new int[2];
        if (k.d()) {
            array[0] = computeCenterOffset(view, this.getVerticalHelper(k));
        }
        else {
            array[0] = 0;
        }
        if (k.e()) {
            array[1] = computeCenterOffset(view, this.getHorizontalHelper(k));
        }
        else {
            array[1] = 0;
        }
        return array;
    }

    @Override
    public PendingResult computeAsync() {
        final byte kind = this.kind;
        final DirectExecutor instance = DirectExecutor.INSTANCE;
        switch (kind) {
            // Chains one step per list item, each starting only after the previous result. futures
            // must line up with list by index and already be done, since getDone reads them. With
            // an empty list, the mapper is applied to an immediate TRUE.
            default: {
                final TaskSet set = (TaskSet) this.first;
                final Executor executor = set.executor;
                final List list = (List) this.second;
                final ArrayList futures = (ArrayList) this.third;
                final Boolean flag = (Boolean) this.fourth;
                PendingResult result = FutureHelpers.immediateFuture(Boolean.TRUE);
                for (int i = 0; i < list.size(); i++) {
                    final RecordMessage2 recordMessage2 = (RecordMessage2) list.get(i);
                    final ItemState itemState = (ItemState) FutureHelpers.getDone((Future) futures.get(i));
                    final FutureStep step = new FutureStep(set, recordMessage2, itemState, (byte) 0);
                    final int traceMode = TraceSettings.mode;
                    final TraceToken token = ExecutorFactory.newExecutor();
                    result = FutureHelpers.transformAsync(result, new AsyncFunction(token, step, (byte) 3), executor);
                }
                final FlagMapper mapper = new FlagMapper(flag, (byte) 1);
                final int traceMode = TraceSettings.mode;
                final TraceToken token = ExecutorFactory.newExecutor();
                return FutureHelpers.transform(result, new MappedFunction(token, mapper, (byte) 0), executor);
            }
            case 19: {
                // Kind 19: the group runs after second completes, on the direct executor.
                final TaskGroup group = new TaskGroup((InitializationContext) this.first, (AsyncFunction) this.third, (Executor) this.fourth, (byte) 1);
                final int traceMode = TraceSettings.mode;
                final TraceToken token = ExecutorFactory.newExecutor();
                final AsyncFunction function = new AsyncFunction(token, group, (byte) 3);
                return FutureHelpers.transformAsync((WorkCompleter) this.second, function, instance);
            }
            case 18: {
                // Kind 18: g1 transforms second through the task holder, g2 applies third on
                // fourth's executor, and the final step receives both g1 and g2.
                final TaskHolder taskHolder = (TaskHolder) this.first;
                final TaskTransform transform = new TaskTransform(taskHolder, (byte) 1);
                final TransformedFuture g1 = FutureHelpers.transformAsync((PendingResult) this.second, transform, instance);
                final TransformedFuture g2 = FutureHelpers.transformAsync(g1, (AsyncFunction) this.third, (Executor) this.fourth);
                final TaskGroup group = new TaskGroup(taskHolder, g1, g2, (byte) 0);
                final int traceMode = TraceSettings.mode;
                final TraceToken token = ExecutorFactory.newExecutor();
                return FutureHelpers.transformAsync(g2, new AsyncFunction(token, group, (byte) 3), instance);
            }
        }
    }

    /**
     * Looks up by the active-map key, the same h value addActiveFragment stores under, and returns
     * null for a missing or cleared entry.
     */
    public androidx.fragment.app.Fragment findFragmentByTag(final String s) {
        final androidx.fragment.app.e e = (androidx.fragment.app.e) ((HashMap) this.second).get(s);
        if (e != null) {
            return e.c;
        }
        return null;
    }

    /**
     * Returns a fragment whose h matches, or else the first match found by descending into
     * fragment.w.c. With several matches, the HashMap's iteration order decides which one wins.
     */
    public androidx.fragment.app.Fragment findFragmentRecursive(final String s) {
        for (final androidx.fragment.app.e e : (Collection<androidx.fragment.app.e>) ((HashMap) this.second).values()) {
            if (e != null) {
                androidx.fragment.app.Fragment fragment = e.c;
                if (!s.equals(fragment.h)) {
                    fragment = fragment.w.c.findFragmentRecursive(s);
                }
                if (fragment != null) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * The e() check is tried first, so when both e() and d() hold, only the horizontal helper is
     * used.
     */
    public View findSnapView(final androidx.recyclerview.widget.k k) {
        if (k.e()) {
            return findCenterMostChild(k, this.getHorizontalHelper(k));
        }
        if (k.d()) {
            return findCenterMostChild(k, this.getVerticalHelper(k));
        }
        return null;
    }

    /**
     * Wrappers are matched by identity of mode. A miss creates a wrapper and appends it, so the
     * list keeps one wrapper per key seen.
     */
    public ActionModeWrapper getActionModeWrapper(final ModeKey key) {
        final ArrayList list = (ArrayList) this.third;
        for (int size = list.size(), i = 0; i < size; ++i) {
            final ActionModeWrapper actionModeWrapper = (ActionModeWrapper) list.get(i);
            if (actionModeWrapper != null && actionModeWrapper.mode == key) {
                return actionModeWrapper;
            }
        }
        final ActionModeWrapper wrapper = new ActionModeWrapper((Context) this.second, key);
        list.add(wrapper);
        return wrapper;
    }

    /**
     * Skips null values, which removeActiveFragment leaves in place of removed entries.
     */
    public ArrayList getActiveFragments() {
        final ArrayList list = new ArrayList<>();
        for (final androidx.fragment.app.e e : (Collection<androidx.fragment.app.e>) ((HashMap) this.second).values()) {
            if (e != null) {
                list.add(e);
            }
        }
        return list;
    }

    /**
     * An empty list returns the shared immutable empty list. Otherwise the result is a copy taken
     * under the list's lock, so callers may iterate it freely.
     */
    public List getAddedFragments() {
        if (((ArrayList) this.first).isEmpty()) {
            return Collections.EMPTY_LIST;
        }
        synchronized ((ArrayList) this.first) {
            return new ArrayList<>((ArrayList) this.first);
        }
    }

    /**
     * Unlike getActiveFragments, null entries are kept as null, so the result has one slot per map
     * key.
     */
    public ArrayList getFragmentsList() {
        final ArrayList list = new ArrayList<>();
        for (final androidx.fragment.app.e e : (Collection<androidx.fragment.app.e>) ((HashMap) this.second).values()) {
            if (e != null) {
                list.add(e.c);
            }
            else {
                list.add(null);
            }
        }
        return list;
    }

    /**
     * Cached in third and rebuilt only when the layout manager changes; getVerticalHelper does the
     * same with fourth.
     */
    public LayoutOrientationHelper getHorizontalHelper(final androidx.recyclerview.widget.k k) {
        final LayoutOrientationHelper helper = (androidx.recyclerview.widget.f) this.third;
        if (helper != null && helper.layoutManager == k) {
            return helper;
        }
        final androidx.recyclerview.widget.f created = new androidx.recyclerview.widget.f(k);
        this.third = created;
        return created;
    }

    public LayoutOrientationHelper getVerticalHelper(final androidx.recyclerview.widget.k k) {
        final LayoutOrientationHelper helper = (androidx.recyclerview.widget.e) this.fourth;
        if (helper != null && helper.layoutManager == k) {
            return helper;
        }
        final androidx.recyclerview.widget.e created = new androidx.recyclerview.widget.e(k);
        this.fourth = created;
        return created;
    }

    /**
     * True only when a current state exists and its reference still points to this exact wrapper;
     * a cleared reference never matches.
     */
    public boolean isCurrentTimer(final Wrapper wrapper) {
        final TimeoutState timeoutState = (TimeoutState) this.third;
        return timeoutState != null && wrapper != null && timeoutState.ref.get() == wrapper;
    }

    @Override
    public void onCancel() {
        // The animation is cleared before endViewTransition, and the loader is cancelled last.
        final View view = (View) this.first;
        view.clearAnimation();
        ((ViewGroup) this.second).endViewTransition(view);
        ((FragmentAnimationLoader) this.third).cancel();
        if (androidx.fragment.app.FragmentManager.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "Animation from operation " + this.fourth + " has been cancelled.");
        }
    }

    /**
     * Menu wrappers are cached per compat menu in fourth, so repeated calls hand the callback the
     * same Menu.
     */
    public boolean onCreateActionModeWrapper(final ModeKey key, final CompatMenu compatMenu) {
        final ActionMode.Callback callback = (ActionMode.Callback) this.first;
        final ActionModeWrapper actionModeWrapper = this.getActionModeWrapper(key);
        final ObjectMap menus = (ObjectMap) this.fourth;
        Menu menu = (Menu) menus.get(compatMenu);
        if (menu == null) {
            menu = new MenuWrapper((Context) this.second, compatMenu);
            menus.put(compatMenu, menu);
        }
        return callback.onCreateActionMode(actionModeWrapper, menu);
    }

    /**
     * A new item wrapper is made per click; only mode wrappers are reused.
     */
    public boolean onMenuItemClicked(final ModeKey key, final MenuItem menuItem) {
        return ((ActionMode.Callback) this.first).onActionItemClicked(this.getActionModeWrapper(key),
                new MenuItemWrapper((Context) this.second, (CompatMenuItem) menuItem));
    }

    @Override
    public void onRestoreResult(boolean b) {
        // Kind 6 restores into the dictionary fragment (first path, second Uri, third File, fourth
        // fragment). The default kind restores through the main activity (first path, second File,
        // third Uri, fourth activity).
        switch (this.kind) {
            case 6: {
                final String s2 = (String) this.first;
                final DictionaryManageFragment dictionaryManageFragment = (DictionaryManageFragment) this.fourth;
                // False means the selected file could not be read; only a dialog is shown.
                if (!b) {
                    BelrarenDroid.showCharSequenceDialog(dictionaryManageFragment.getActivity(), "File Not Found", "Sorry, but we were not able to access your selected backup file.");
                }
                else if (!plecoengineJNI.px(EngineHandle.getCPtr(dictionaryManageFragment.engineHandle), s2)) {
                    // A true pw result selects the message naming the other restore command.
                    if (plecoengineJNI.pw(EngineHandle.getCPtr(dictionaryManageFragment.engineHandle), s2)) {
                        BelrarenDroid.showCharSequenceDialog(dictionaryManageFragment.getActivity(), "Not a Dictionary Backup", "This file appears to be a flashcard database backup, not a user dictionary one; you can install it in Lexora via the Restore Database command in the main Flashcards screen.");
                    }
                    else {
                        BelrarenDroid.showCharSequenceDialog(dictionaryManageFragment.getActivity(), "Not a Dictionary Backup", "Sorry, but this file does not appear to be a valid user dictionary database. (you may see this error if you've already installed another copy of the same dictionary)");
                    }
                }
                else {
                    // The target is the databases folder under dataDirectory, named after the
                    // display name with .pqb appended when missing.
                    final String string = BelrarenDroid.dataDirectory.concat("/databases").concat("/");
                    String s3 = BelrarenDroid.getDisplayName(dictionaryManageFragment.getActivity(), (Uri) this.second);
                    if (!s3.endsWith(".pqb")) {
                        s3 = s3.concat(".pqb");
                    }
                    String s4 = string.concat(s3);
                    File file2 = new File(s4);
                    // On a name clash, one retry adds the number from dj() as a prefix. If that
                    // name also exists, the restore stops with no file moved.
                    if (file2.exists()) {
                        s4 = string.concat(String.format(Locale.getDefault(), "%d%s", plecoengineJNI.dj(), s3));
                        file2 = new File(s4);
                        if (file2.exists()) {
                            BelrarenDroid.showCharSequenceDialog(dictionaryManageFragment.getActivity(), "Cannot Create File", "Could not create file due to an unknown error - contact Lexora support for assistance.");
                            return;
                        }
                    }
                    // A failed rename deletes whatever is at the target path and reports the
                    // failure.
                    if (!((File) this.third).renameTo(file2)) {
                        file2.delete();
                        BelrarenDroid.showCharSequenceDialog(dictionaryManageFragment.getActivity(), "Cannot Move File", "Could not move file due to an unknown error - contact Lexora support for assistance.");
                    }
                    else {
                        dictionaryManageFragment.ensureDatabase().getClass();
                        // Only a true result from ei stores the path in defaultTags and advances
                        // flashcardRequestCode.
                        if (plecoengineJNI.ei(EngineHandle.getCPtr(BelrarenDroid.engineHandle), s4)) {
                            plecoengineJNI.fb(EngineHandle.getCPtr(BelrarenDroid.engineHandle));
                            BelrarenDroid.defaultTags[BelrarenDroid.flashcardRequestCode++] = s4;
                        }
                        // The list is refreshed after any successful move, whether or not ei
                        // returned true.
                        dictionaryManageFragment.adapter.notifyDataSetChanged();
                    }
                }
                return;
            }
            default: {
                final File backupFile = (File) this.second;
                final String s = (String) this.first;
                final BelrarenDroidMainActivity belrarenDroidMainActivity = (BelrarenDroidMainActivity) this.fourth;
                if (!b) {
                    BelrarenDroid.showCharSequenceDialog(belrarenDroidMainActivity, "File Not Found", "Sorry, but we were not able to access your selected backup file.");
                }
                else if (!plecoengineJNI.pw(EngineHandle.getCPtr(belrarenDroidMainActivity.engineHandle), s)) {
                    // The hint about the other restore command is shown only when isNzActive holds
                    // and px returns true.
                    if (BelrarenEngineApi.isEngineActive(belrarenDroidMainActivity.engineHandle) && plecoengineJNI.px(EngineHandle.getCPtr(belrarenDroidMainActivity.engineHandle), s)) {
                        BelrarenDroid.showCharSequenceDialog(belrarenDroidMainActivity, "Not a Flashcard Backup", "This file appears to be a user dictionary database backup, not a flashcard one; to install it in Lexora, go into Settings / Dictionary / Manage Dicts and tap \"Add User.\"");
                    }
                    else {
                        BelrarenDroid.showCharSequenceDialog(belrarenDroidMainActivity, "Not a Flashcard Backup", "Sorry, but this file does not appear to be a valid flashcard database.");
                    }
                    // A rejected backup file is deleted after its message.
                    backupFile.delete();
                }
                else {
                    // Nothing is replaced until the user confirms: Yes passes the path and file
                    // on, No deletes the file.
                    final AlertDialog.Builder alertDialog$Builder = new AlertDialog.Builder(belrarenDroidMainActivity);
                    alertDialog$Builder.setTitle("Restore from Backup");
                    alertDialog$Builder.setMessage("Are you sure you want to restore your flashcard database from the backup file "
                            + BelrarenDroid.getDisplayName(belrarenDroidMainActivity, (Uri) this.third)
                            + "?\n\nThis will COMPLETELY REPLACE your current flashcard database, so we STRONGLY recommend that you back up that database first if there's anything in it you might possibly want.");
                    alertDialog$Builder.setPositiveButton("Yes", new ClickHandler(this, s, backupFile, (byte) 7));
                    alertDialog$Builder.setNegativeButton("No", new FileDeleteClickListener(backupFile, (byte) 1));
                    alertDialog$Builder.show();
                }
                return;
            }
        }
    }

    /**
     * Removal writes null under the key rather than dropping it, and the store entry is removed
     * only when D is set. The log appears only if a non-null entry was replaced.
     */
    public void removeActiveFragment(final androidx.fragment.app.e e) {
        final androidx.fragment.app.Fragment c = e.c;
        if (c.D) {
            ((FragmentStore) this.fourth).remove(c);
        }
        if ((androidx.fragment.app.e) ((HashMap) this.second).put(c.h, null) != null && androidx.fragment.app.FragmentManager.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "Removed fragment from active set " + c);
        }
    }

    /**
     * Runs under the lock in first. Resuming reschedules with the full delay, not the time left
     * when suspended.
     */
    public void resumeTimer(final Wrapper wrapper) {
        synchronized (this.first) {
            if (!this.isCurrentTimer(wrapper)) {
                return;
            }
            final TimeoutState timeoutState = (TimeoutState) this.third;
            if (timeoutState.paused) {
                timeoutState.paused = false;
                this.scheduleTimeout(timeoutState);
            }
        }
    }

    /**
     * Delay -2 is never scheduled; -1 becomes 1500 ms, any other value up to 0 becomes 2750 ms,
     * and positive values are used as milliseconds.
     */
    public void scheduleTimeout(final TimeoutState obj) {
        final Handler handler = (Handler) this.second;
        final int delay = obj.delay;
        if (delay == -2) {
            return;
        }
        int n = delay;
        if (delay <= 0) {
            if (delay == -1) {
                n = 1500;
            }
            else {
                n = 2750;
            }
        }
        // Earlier messages for the same state are dropped first, so at most one timeout per state
        // is pending.
        handler.removeCallbacksAndMessages(obj);
        handler.sendMessageDelayed(Message.obtain(handler, 0, obj), n);
    }

    /**
     * Returns early when there is no view, no o, no snap view, or when both distances are 0.
     */
    public void scrollToFocusedChild() {
        final RecyclerView recyclerView = (RecyclerView) this.first;
        if (recyclerView == null) {
            return;
        }
        final androidx.recyclerview.widget.k o = recyclerView.o;
        if (o == null) {
            return;
        }
        final View snapView = this.findSnapView(o);
        if (snapView == null) {
            return;
        }
        final int[] computeScrollDistance = this.computeScrollDistance(o, snapView);
        final int n = computeScrollDistance[0];
        if (n != 0 || computeScrollDistance[1] != 0) {
            ((RecyclerView) this.first).e0(n, computeScrollDistance[1], false);
        }
    }

    /**
     * Uses the same lock as resumeTimer, and repeated suspends are no-ops. The pending message is
     * removed so it cannot fire while paused.
     */
    public void suspendTimer(final Wrapper wrapper) {
        synchronized (this.first) {
            if (!this.isCurrentTimer(wrapper)) {
                return;
            }
            final TimeoutState timeoutState = (TimeoutState) this.third;
            if (timeoutState.paused) {
                return;
            }
            timeoutState.paused = true;
            ((Handler) this.second).removeCallbacksAndMessages(timeoutState);
        }
    }

    /**
     * Promotes the queued state in fourth to current. If its wrapper has been collected, current
     * is cleared again and nothing is sent.
     */
    public void dispatchPendingTimeout() {
        final TimeoutState pending = (TimeoutState) this.fourth;
        if (pending != null) {
            this.third = pending;
            this.fourth = null;
            final Wrapper wrapper = (Wrapper) pending.ref.get();
            if (wrapper != null) {
                final Handler handler = MessageDispatcher.handler;
                handler.sendMessage(handler.obtainMessage(0, wrapper.delegate));
                return;
            }
            this.third = null;
        }
    }

    /**
     * Returns false, touching nothing, when the wrapper is gone. Otherwise this state's pending
     * messages are removed before message 1 with n is sent.
     */
    public boolean dispatchTimeoutMessage(final TimeoutState obj, final int n) {
        final Wrapper wrapper = (Wrapper) obj.ref.get();
        boolean b = false;
        if (wrapper != null) {
            b = true;
            ((Handler) this.second).removeCallbacksAndMessages(obj);
            final Handler handler = MessageDispatcher.handler;
            handler.sendMessage(handler.obtainMessage(1, n, 0, wrapper.delegate));
        }
        return b;
    }

    /**
     * Each call resolves the three lazy providers and builds a new delegate.
     */
    @Override
    public ScreenDelegate createDelegate() {
        final Context context = ((MultiAdapter) this.first).getContext();
        final PrimaryInput primaryInput = (PrimaryInput) ((LazyProvider) this.second).provide();
        final SecondaryInput secondaryInput = (SecondaryInput) ((LazyProvider) this.third).provide();
        final TertiaryInput tertiaryInput = (TertiaryInput) ((LazyProvider) this.fourth).provide();
        return new ScreenDelegate(context, primaryInput, secondaryInput, tertiaryInput);
    }

    // Depth-first topological visit; cycles are reported as errors
    public void visitDependency(final Object key, final ArrayList list, final HashSet set) {
        // Keys already output are skipped, so shared dependencies appear once.
        if (list.contains(key)) {
            return;
        }
        // set holds only keys on the current path. A key found there again is a cycle, which is
        // logged, and the key is not visited.
        if (!set.contains(key)) {
            set.add(key);
            final ArrayList list2 = (ArrayList) ((ObjectMap) this.second).get(key);
            if (list2 != null) {
                for (int size = list2.size(), i = 0; i < size; ++i) {
                    this.visitDependency(list2.get(i), list, set);
                }
            }
            set.remove(key);
            // A key is appended only after all its dependencies, so it follows everything it
            // depends on.
            list.add(key);
            return;
        }
        Preconditions3.illegalState("This graph contains cyclic dependencies");
    }

}
