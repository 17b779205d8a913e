/*
 * Supplier whose kind byte picks what get returns from the builder: kind 0 gives a shared
 * completed null future, 1 gives its cached field, and any other value gives its holder after a
 * non-null check.
 */
package unnamed;

public final class DataSupplier implements Supplier {
    public final byte kind;
    public final EventInternalBuilder source;

    public DataSupplier(EventInternalBuilder EventInternalBuilder, byte b) {
        this.kind = b;
        this.source = EventInternalBuilder;
    }

    @Override
    public final Object get() {
        byte b = this.kind;
        EventInternalBuilder EventInternalBuilder = this.source;
        switch (b) {
            case 0:
                // getClass forces a NullPointerException when source is null.
                EventInternalBuilder.getClass();
                return CompletedFutures.nullFuture;
            case 1:
                return (CachedResult) EventInternalBuilder.cached;
            default:
                ValueHolder value = (ValueHolder) EventInternalBuilder.holder;
                Checks.checkNotNull(value);
                return value;
        }
    }
}
