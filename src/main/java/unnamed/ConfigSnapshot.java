/*
 * Immutable snapshot that copies eleven values out of a ConfigBuilder into public final fields
 * when it is built. Reassigning builder fields afterwards does not change the snapshot.
 */
package unnamed;

public final class ConfigSnapshot {

    public final String packageName;
    public final String versionName;

    public final String sourceId;
    public final String targetId;
    public final LocaleListCompat2 mode;

    public final String label;
    public final Boolean enabled;
    public final Boolean visible;
    public final Boolean flag;

    public final Integer retryCount;
    public final Integer limit;



    /**
     * Each builder field is cast to the declared type, so a value of another type throws
     * ClassCastException here. Null builder values stay null, so readers must check the boxed
     * Boolean and Integer fields before unboxing them.
     */
    public ConfigSnapshot(ConfigBuilder builder) {
        this.packageName = (String) builder.packageName;
        this.versionName = (String) builder.versionName;

        this.sourceId = (String) builder.sourceId;
        this.targetId = (String) builder.targetId;
        this.mode = (LocaleListCompat2) builder.mode;

        this.label = (String) builder.label;
        this.enabled = (Boolean) builder.enabled;
        this.visible = (Boolean) builder.visible;
        this.flag = (Boolean) builder.flag;

        this.retryCount = (Integer) builder.retryCount;
        this.limit = (Integer) builder.limit;
    }
}
