/*
 * Value object made of a backend name, an extras byte array and an Origin priority. builder starts
 * a PackageImportTask with priority Origin.DEFAULT. Equality and hashing compare extras by
 * content, so two contexts holding equal bytes in different arrays match.
 */
package unnamed;

import android.util.Base64;

import java.util.Arrays;

public final class TransportContext {
    public final String backendName;
    public final byte[] extras;
    public final Origin priority;

    public TransportContext(String backendName, byte[] extras, Origin priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public static PackageImportTask builder() {
        PackageImportTask packageImportTask = new PackageImportTask((byte) 3);
        packageImportTask.priority = Origin.DEFAULT;
        return packageImportTask;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof TransportContext) {
            TransportContext transportContext = (TransportContext) obj;
            if (this.backendName.equals(transportContext.backendName) && Arrays.equals(this.extras, transportContext.extras) && this.priority.equals(transportContext.priority)) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Uses Arrays.hashCode on extras to agree with the content comparison in equals. Each step
        // multiplies by 1000003 and XORs in the next field.
        return ((((this.backendName.hashCode() ^ 1000003) * 1000003) ^ Arrays.hashCode(this.extras)) * 1000003) ^ this.priority.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        byte[] extras = this.extras;
        // Null extras print as an empty string; otherwise the bytes appear Base64-encoded.
        String extrasString = extras == null ? "" : Base64.encodeToString(extras, 2);
        return ErrorFactory.appendAll(new StringBuilder("TransportContext(").append(this.backendName).append(", ").append(this.priority).append(", "), extrasString, ")");
    }
}
