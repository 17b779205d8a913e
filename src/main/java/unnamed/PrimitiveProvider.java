/*
 * One class that serves several factory and adapter interfaces. Two shared instances are built at
 * class load with types 1 and 2, and the View constructor sets type 7 and builds a view controller
 * chosen by API level. Only map reads the type byte. The other methods build fresh builders, maps
 * or single-thread executors, report sizes and names, or fetch message info from
 * GeneratedMessageBase subclasses.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zboi;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class PrimitiveProvider
                                                        implements
                                                            MessageInfoSource,
                                                            ComponentFactory,
                                                            ResultMapper,
                                                            TypeAdapter,
                                                            InstanceSupplier,
                                                            ValueFactory,
                                                            MapFactory {
    public static final PrimitiveProvider SINGLE_THREAD;

    public static final PrimitiveProvider MAIN_THREAD;

    public final byte type;

    public PrimitiveProvider(byte b) {
        type = b;
    }

    static {
        SINGLE_THREAD = new PrimitiveProvider((byte) 1);
        MAIN_THREAD = new PrimitiveProvider((byte) 2);
    }

    public PrimitiveProvider(View view) {
        type = (byte) 7;
        // On API level 30 and above, a ViewControllerApi30 is built and its view field is set to
        // the same view. Older levels use ViewControllerLegacy.
        if (Build.VERSION.SDK_INT >= 30) {
            new ViewControllerApi30(view).view = view;
        } else {
            new ViewControllerLegacy(view);
        }
    }

    @Override
    public int sizeOf(Object value) {
        // true maps to 3 and false to 4. A null or non-Boolean value throws.
        return ((Boolean) value).booleanValue() ? 3 : 4;
    }

    @Override
    public Object newBuilder() {
        return new ValueBuilder();
    }

    @Override
    public String nameOf(Object value) {
        // Casts to zboi and returns its c field, so a value of any other type throws
        // ClassCastException.
        return ((zboi) value).c;
    }

    @Override
    public Object map(ComponentContainer container) {
        // Type 9 asks the container for a RequiredComponent and then returns a new
        // ComponentInstance. Every other type falls through to the module path below.
        switch (type) {
            case 9:
                RequiredComponent dependency = (RequiredComponent) container.get(RequiredComponent.class);
                return new ComponentInstance((byte) 0);
        }
        Object marker = ModuleComponent.MARKER;
        LoadedModule module;
        // Locking on the LoaderRegistry class guards the one-time creation of the shared
        // LoaderCache and serializes every load call. The nested block re-enters the same monitor,
        // which Java allows.
        synchronized (LoaderRegistry.class) {
            LoaderKey key = new LoaderKey();
            synchronized (LoaderRegistry.class) {
                LoaderCache loader = LoaderRegistry.loader;
                if (loader == null) {
                    loader = new LoaderCache((byte) 0);
                    LoaderRegistry.loader = loader;
                }
                module = (LoadedModule) loader.load(key);
            }
        }
        return new ModuleComponent(module);
    }

    public boolean isEnabled() {
        // True only for ProviderVariant instances, so a plain PrimitiveProvider reports false.
        return this instanceof ProviderVariant;
    }

    public float scaleFactor(float f) {
        return 1;
    }

    public void applyLayout(float first, float second, float third, PointSink sink) {
        // Only the first value is used, and it is emitted as the point (first, 0).
        sink.addPoint(first, 0);
    }

    @Override
    public Object get() {
        // Each call creates a new single-thread executor wrapped in an ExecutorHolder, so no
        // executor is shared between callers.
        return new ExecutorHolder(Executors.newSingleThreadExecutor(), (byte) 0);
    }

    @Override
    public RawMessageInfo getMessageInfo(Class clz) {
        // Only GeneratedMessageBase subclasses are handled. Their default instance is asked for
        // dynamicMethod index 3, which in the message classes here reaches case 2 and builds a
        // RawMessageInfo. Any exception is logged and yields null. Other classes go to
        // Checks.fail, and null is returned if that call returns.
        if (GeneratedMessageBase.class.isAssignableFrom(clz)) {
            try {
                Class asSubclass = clz.asSubclass(GeneratedMessageBase.class);
                GeneratedMessageBase defaultMessageInstance = GeneratedMessageBase.getDefaultInstance(asSubclass);
                return (RawMessageInfo) defaultMessageInstance.dynamicMethod(3, null);
            } catch (Exception e) {
                Logger3.logError("Unable to get message info for ".concat(clz.getName()), e);
                return null;
            }
        }
        Checks.fail("Unsupported message type: ".concat(clz.getName()));
        return null;
    }

    @Override
    public boolean isMessageType(Class cls) {
        return GeneratedMessageBase.class.isAssignableFrom(cls);
    }

    @Override
    public Object createMap() {
        // A ConcurrentHashMap, so the map rejects null keys and null values.
        return new ConcurrentHashMap<>();
    }

    /**
     * Returns obj unchanged when obj2 is empty. Otherwise obj is replaced by its mutableCopy if it
     * is not mutable, and then all of obj2's entries are put into it. Both arguments must be
     * MapFieldMap, or the casts throw ClassCastException.
     */
    public static final MapFieldMap mergeMaps(Object obj, Object obj2) {
        MapFieldMap merged = (MapFieldMap) obj;
        AbstractMap other = (MapFieldMap) obj2;
        if (!other.isEmpty()) {
            if (!merged.isMutable) {
                merged = merged.mutableCopy();
            }
            merged.ensureMutable();
            if (!other.isEmpty()) {
                merged.putAll(other);
            }
        }
        return merged;
    }
}
