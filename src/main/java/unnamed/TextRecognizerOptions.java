/*
 * An immutable value holding a configuration label, model directory, language hint and a
 * low-latency-in-background flag, with equals, hashCode and toString over all four fields.
 */
package unnamed;

public final class TextRecognizerOptions {
    public final String configLabel;
    public final String modelDir;
    public final String languageHint;
    public final boolean enableLowLatencyInBackground;

    public TextRecognizerOptions(
            String   configLabel,
            String   configHandle,
            String   modelFileList,
            boolean  currentVersion
    ) {
        this.configLabel = configLabel;
        // Parameters map by position, not by name: configHandle becomes modelDir, modelFileList
        // becomes languageHint and currentVersion becomes the flag.
        this.modelDir = configHandle;
        this.languageHint = modelFileList;
        this.enableLowLatencyInBackground = currentVersion;
    }

    @Override
    public boolean equals(Object param) {
        if (this == param) {
            return true;
        }

        if (!(param instanceof TextRecognizerOptions)) {
            return false;
        }

        TextRecognizerOptions other = (TextRecognizerOptions) param;
        // The three strings must be non-null, since equals and hashCode call methods on them.
        return configLabel.equals(other.configLabel) &&
                modelDir.equals(other.modelDir) &&
                languageHint.equals(other.languageHint) &&
                enableLowLatencyInBackground == other.enableLowLatencyInBackground
        ;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 1000003 and XORs in the next field's hash,
        // with int overflow wrapping; the flag adds 1231 when true and 1237 when false, the values
        // Boolean.hashCode uses.
        int result = configLabel.hashCode() ^ 1000003;
        result = (result * 1000003) ^ modelDir.hashCode();
        result = (result * 1000003) ^ languageHint.hashCode();
        result = (result * 1000003) ^ ((!enableLowLatencyInBackground ? 1237 : 1231));
        return result;
    }

    @Override
    public String toString() {
        // Lists all four fields in declaration order.
        return "VkpTextRecognizerOptions{" +
                "configLabel=" + configLabel +
                ", modelDir=" + modelDir +
                ", languageHint=" + languageHint +
                ", enableLowLatencyInBackground=" + enableLowLatencyInBackground +
                "}";
    }
}
