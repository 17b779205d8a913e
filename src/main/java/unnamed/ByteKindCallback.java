/*
 * Adapts a builder call to ThrowingFunction: apply uses its argument only for a cast to Void, then
 * asks the stored ConfigBuilder to create a result from the stored context, the options, and the
 * record's id and key.
 */
package unnamed;

public final class ByteKindCallback implements ThrowingFunction {
    public final byte kind;
    public final ConfigBuilder builder;
    public final RequestContext context;
    public final RequestOptions options;
    public final RecordInfo record;

    public ByteKindCallback(ConfigBuilder configBuilder, RequestContext context, RequestOptions options, RecordInfo record, byte b) {
        this.kind = b;
        this.builder = configBuilder;
        this.context = context;
        this.options = options;
        this.record = record;
    }

    @Override
    public final TransformResult apply(Object obj) {
        // Both branches make the same create call, so every kind value gives the same result. The
        // Void cast lets only null through.
        switch (this.kind) {
            case 0:
                RecordInfo record = this.record;
                Void ignored = (Void) obj;
                ConfigBuilder configBuilder = this.builder;
                return configBuilder.create(this.context, this.options, record.getId(), record.getKey());
            default:
                RecordInfo record2 = this.record;
                Void ignored2 = (Void) obj;
                ConfigBuilder configBuilder2 = this.builder;
                return configBuilder2.create(this.context, this.options, record2.getId(), record2.getKey());
        }
    }
}
