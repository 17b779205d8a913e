/*
 * Immutable event record holding a transport name, an optional code, a payload, two millisecond
 * timestamps and a string-valued metadata map, with equality based on every field. Metadata is
 * read back either as text or parsed as an int, and an absent key yields "" or 0. toBuilder copies
 * the fields into a builder so a changed event can be made without touching this one.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class EventInternal {
    public final String transportName;
    public final Integer code;
    public final BodyWrapper encodedPayload;
    public final long eventMillis;
    public final long uptimeMillis;
    public final Map autoMetadata;

    public EventInternal(String str, Integer num, BodyWrapper bodyWrapper, long j, long j2, HashMap hashMap) {
        this.transportName = str;
        this.code = num;
        this.encodedPayload = bodyWrapper;
        this.eventMillis = j;
        this.uptimeMillis = j2;
        this.autoMetadata = hashMap;
    }

    public final String getStringMetadata(String str) {
        String str2 = (String) this.autoMetadata.get(str);
        return str2 == null ? "" : str2;
    }

    public final int getIntMetadata(String str) {
        // Integer.valueOf throws NumberFormatException when the stored text is not a decimal int,
        // for example "12a".
        String str2 = (String) this.autoMetadata.get(str);
        if (str2 == null) {
            return 0;
        }
        return Integer.valueOf(str2).intValue();
    }

    /**
     * transportName is checked first, and its failure path returns before encodedPayload is looked
     * at. Metadata goes into a new HashMap, so edits made through the builder never reach this
     * event's map.
     */
    public final EventInternalBuilder toBuilder() {
        EventInternalBuilder eventInternalBuilder = new EventInternalBuilder((byte) 2);
        String str = this.transportName;
        if (str != null) {
            eventInternalBuilder.transportName = str;
            eventInternalBuilder.code = this.code;
            BodyWrapper bodyWrapper = this.encodedPayload;
            if (bodyWrapper != null) {
                eventInternalBuilder.encodedPayload = bodyWrapper;
                eventInternalBuilder.eventMillis = this.eventMillis;
                eventInternalBuilder.uptimeMillis = this.uptimeMillis;
                eventInternalBuilder.autoMetadata = new HashMap(this.autoMetadata);
                return eventInternalBuilder;
            }
            NullChecks.fail("Null encodedPayload");
            return null;
        }
        NullChecks.fail("Null transportName");
        return null;
    }

    /**
     * Only code is compared null-safely; transportName, encodedPayload and autoMetadata are
     * dereferenced directly, so this method expects them to be non-null.
     */
    public final boolean equals(Object obj) {
        Integer num;
        if (obj == this) {
            return true;
        }
        if (obj instanceof EventInternal) {
            EventInternal eventInternal = (EventInternal) obj;
            if (this.transportName.equals(eventInternal.transportName) && ((num = this.code) != null ? num.equals(eventInternal.code) : eventInternal.code == null) && this.encodedPayload.equals(eventInternal.encodedPayload) && this.eventMillis == eventInternal.eventMillis && this.uptimeMillis == eventInternal.uptimeMillis && this.autoMetadata.equals(eventInternal.autoMetadata)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Folds the fields in the same order as equals, using the pattern of multiplying by 1000003
     * and then xoring. Each long is reduced to an int by xoring its high and low 32 bits, and a
     * null code contributes 0.
     */
    public final int hashCode() {
        int hashCode = (this.transportName.hashCode() ^ 1000003) * 1000003;
        Integer num = this.code;
        long j = this.eventMillis;
        long j2 = this.uptimeMillis;
        return this.autoMetadata.hashCode() ^ ((((((((hashCode ^ (num == null ? 0 : num.hashCode())) * 1000003) ^ this.encodedPayload.hashCode()) * 1000003) ^ ((int) (j ^ (j >>> 32)))) * 1000003) ^ ((int) (j2 ^ (j2 >>> 32)))) * 1000003);
    }

    public final String toString() {
        return "EventInternal{transportName=" + this.transportName + ", code=" + this.code + ", encodedPayload=" + this.encodedPayload + ", eventMillis=" + this.eventMillis + ", uptimeMillis=" + this.uptimeMillis + ", autoMetadata=" + this.autoMetadata + "}";
    }
}
