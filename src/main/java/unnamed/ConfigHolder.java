/*
 * A message wrapper whose equality and hash depend only on its ConfigMap, which is constructed
 * with new ConfigMap(false).
 */
package unnamed;

public final class ConfigHolder extends BaseMessage {
    public final ConfigMap config;

    public ConfigHolder() {
        super();
        ConverterByte largeIntegerConverter = ConfigMap.defaultConverter;
        this.config = new ConfigMap(false);
    }

    @Override
    public final boolean equals(Object obj) {
        // Two holders are equal exactly when their maps are equal, which matches hashCode.
        return obj == this || ((obj instanceof ConfigHolder) && ((ConfigHolder) obj).config.equals(this.config));
    }

    @Override
    public final int hashCode() {
        return this.config.hashCode();
    }
}
