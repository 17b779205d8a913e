/*
 * Builder setters for SettingsMessage: each calls ensureMutable first, then writes count or
 * enabled into the held message through SettingsMessage's static setter.
 */
package unnamed;

public final class SettingsBuilder extends DataSourceBase {
    public SettingsBuilder(ProtoBaseClass messageType) {
        super(messageType);
    }
    public final void setCount(int value) {
        this.ensureMutable();
        SettingsMessage.setCountValue((SettingsMessage) this.message, value);
    }
    public final void setEnabled(boolean value) {
        this.ensureMutable();
        SettingsMessage.setEnabledValue((SettingsMessage) this.message, value);
    }
}
