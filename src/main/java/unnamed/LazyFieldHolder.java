package unnamed;

public abstract class LazyFieldHolder extends LiteMessageBase implements Initializable {
    protected FieldSet fields = FieldSet.EMPTY;

    // Replaces a shared, immutable field set with a private copy before returning it.
    public final FieldSet getMutableFields() {
        FieldSet fields = this.fields;
        if (fields.immutable) {
            fields = fields.clone();
            this.fields = fields;
        }
        return fields;
    }
}
