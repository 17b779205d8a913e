/*
 * Packs several small callbacks into one class: the byte kind picks a role and the single payload
 * holds whatever that role needs, so each method casts payload to the type it expects. The
 * constructors fix that pairing: kind 5 stores a TaskCallable, kind 8 a Lazies.of wrapper around a
 * SourceWrapper, and kind 12 a fresh CompleterHolder, while the general constructor stores any
 * object under any kind. A method whose cast does not match the stored payload fails with
 * ClassCastException.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.internal.TelemetryData;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;
import java.util.concurrent.Executor;

public final class DelegatingTask implements ClientCall, SuccessCallback, Callable3, InstanceFactory, InstanceProvider {

    public final byte kind;
    public Object payload;

    public DelegatingTask(Object object, byte kind) {
        this.kind = kind;
        this.payload = object;
    }

    public DelegatingTask(WorkCompleter completer, TaskCallable callable) {
        this.kind = 5;
        this.payload = callable;
    }

    public DelegatingTask(ComponentSource source) {
        this.kind = 8;
        this.payload = Lazies.of(new SourceWrapper(source, (byte) 0));
    }

    @Override
    public FutureResult call() throws Exception {
        // Kind 4 returns the payload as an already stored future; every other kind runs the
        // TaskCallable now and wraps its value with UncheckedConverter2.immediate, so an exception
        // from call() reaches the caller.
        return switch (kind) {
            case 4 -> (StoredFuture) payload;
            default -> UncheckedConverter2.immediate(((TaskCallable) payload).call());
        };
    }

    public DelegatingTask(byte kind) {
        this.kind = kind;
        this.payload = kind == 12 ? new CompleterHolder((byte) 7) : null;
    }

    @Override
    public Object obtain() {
        return switch (kind) {
            // Kind 10 returns the ProviderModule's valueProvider after a non-null check; other
            // kinds call supply() on a DependencySupplier and return a new SimpleInstance.
            case 10 -> {
                final ValueProvider delegate = (ValueProvider) ((ProviderModule) payload).valueProvider;
                Checks.checkNotNull(delegate);
                yield delegate;
            }
            default -> {
                final SuppliedDependency handler = (SuppliedDependency) ((DependencySupplier) payload).supply();
                yield new SimpleInstance();
            }
        };
    }

    public FutureResult chain(Callable3 callable3, Executor executor) {
        // Needs a CompleterHolder payload, which the byte-only constructor creates for kind 12;
        // the callable is adapted before it is chained on the executor.
        return ((WorkCompleter) ((CompleterHolder) payload).completer).chainAsync(CallableAdapters.wrap(callable3), executor);
    }

    public ProvidedInstance getResult() {
        return (ProvidedInstance) ((ValueProvider) payload).get();
    }

    @Override
    public void accept(Object obj1, Object obj2) {
        try {
            final TelemetryServiceClient client = (TelemetryServiceClient) obj1;
            final CompletionSource completionSource = (CompletionSource) obj2;
            final TelemetryServiceProxy service = (TelemetryServiceProxy) client.p();
            final TelemetryData telemetryData = (TelemetryData) this.payload;
            // The parcel carries the service's interface token and then the TelemetryData;
            // transact uses code 1, no reply parcel and flag 1, Binder's one-way flag, and the
            // finally block recycles the parcel even when transact throws.
            final Parcel obtain = Parcel.obtain();
            obtain.writeInterfaceToken(service.descriptor);
            ParcelUtils.writeParcelable(obtain, telemetryData);
            try {
                service.remote.transact(1, obtain, (Parcel) null, 1);
            } finally {
                obtain.recycle();
            }
            // The task completes with null only after transact returns; a failure skips this and
            // is rethrown unchanged through sneakyThrow.
            completionSource.task.setResult((Object) null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        final PendingCall pendingCall = (PendingCall) this.payload;
        ((CompletionSource) pendingCall.completionSource).task.complete();
    }

    @Override
    public String toString() {
        return switch (kind) {
            case 5 -> ((TaskCallable) payload).toString();
            default -> super.toString();
        };

    }

    @Override
    public Object create() {
        Type type = (Type) this.payload;
        // Only a parameterized type whose first argument is a Class is accepted: EnumSet<Color>
        // gives EnumSet.noneOf(Color.class), an empty set, while a raw EnumSet or EnumSet<T>
        // throws MappingException naming the type.
        if (!(type instanceof ParameterizedType)) {
            throw new MappingException("Invalid EnumSet type: ".concat(String.valueOf(type.toString())), (byte) 5);
        }
        Type type2 = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(type2 instanceof Class)) {
            throw new MappingException("Invalid EnumSet type: ".concat(String.valueOf(type.toString())), (byte) 5);
        }
        return EnumSet.noneOf((Class) type2);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
