/*
 * Setters that build the passed builder and store the result as the entry or settings of the
 * wrapped ConfigMessage.
 */
package unnamed;

public final class FieldSetWrapper extends DataSourceBase {
    public final void setMessage(EntryBuilder entryBuilder) {
        ensureMutable();
        // The cast throws ClassCastException if the wrapped instance is not a ConfigMessage, or if
        // the builder produces the wrong message type.
        ConfigMessage.setEntry((ConfigMessage) this.instance, (EntryMessage) entryBuilder.build());
    }

    public final void setFieldValue(SettingsBuilder settingsBuilder) {
        ensureMutable();
        ConfigMessage.setSettings((ConfigMessage) this.instance, (SettingsData) settingsBuilder.build());
    }

    public FieldSetWrapper(ProtoBaseClass protoBaseClass) {
        super(protoBaseClass);
    }
}
