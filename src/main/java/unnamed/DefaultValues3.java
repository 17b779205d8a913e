/*
 * Holds one shared MapEntryDefaults whose key and value field types are both STRING.
 */
package unnamed;

public abstract class DefaultValues3 {
    public static final MapEntryDefaults DEFAULT_STRING_PAIR = new MapEntryDefaults(WireFieldType.STRING, "", WireFieldType.STRING, "");
}
