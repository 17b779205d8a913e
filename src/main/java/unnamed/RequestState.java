/*
 * Holds request settings: caching, retry, click tracking and debug flags, a priority, two
 * timestamps and an ItemSet. DEFAULT is one shared instance with every flag false, priority 1,
 * both timestamps -1 and its own ItemSet. equals and hashCode cover every one of these fields.
 */
package unnamed;

import java.util.HashSet;

public final class RequestState {
    public static final RequestState DEFAULT;
    public ItemSet extra;
    public boolean allowRetry;
    public boolean debugMode;
    public long expiryTime;
    public boolean trackClicks;
    public int priority;
    public long lastUpdate;
    public boolean useCache;

    static {
        ItemSet extra = new ItemSet();
        RequestState requestState = new RequestState(0);
        requestState.priority = 1;
        requestState.lastUpdate = -1L;
        requestState.expiryTime = -1L;
        new HashSet<>();
        requestState.useCache = false;
        requestState.allowRetry = false;
        requestState.priority = 1;
        requestState.trackClicks = false;
        requestState.debugMode = false;
        requestState.extra = extra;
        requestState.lastUpdate = -1L;
        requestState.expiryTime = -1L;
        DEFAULT = requestState;
    }

    public RequestState() {
        this.priority = 1;
        this.lastUpdate = -1L;
        this.expiryTime = -1L;
        this.extra = new ItemSet();
    }

    // Leaves every field at its Java default.
    public RequestState(int i) {
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other != null && RequestState.class == other.getClass()) {
                RequestState requestState = (RequestState) other;
                // Primitive fields are compared first, and extra is compared with equals only
                // after all of them match. A subclass never equals a RequestState, because the
                // classes must match exactly.
                if (this.useCache == requestState.useCache && this.allowRetry == requestState.allowRetry && this.trackClicks == requestState.trackClicks && this.debugMode == requestState.debugMode && this.lastUpdate == requestState.lastUpdate && this.expiryTime == requestState.expiryTime && this.priority == requestState.priority) {
                    return this.extra.equals(requestState.extra);
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with a factor of 31, priority through ErrorFactory.hashOf and
        // each flag as 1 or 0.
        int hash = ((((ErrorFactory.hashOf(this.priority) * 31 + (this.useCache ? 1 : 0)) * 31 + (this.allowRetry ? 1 : 0)) * 31 + (this.trackClicks ? 1 : 0)) * 31 + (this.debugMode ? 1 : 0)) * 31;
        final long lastUpdate = this.lastUpdate;
        final long expiryTime = this.expiryTime;
        // Each long is folded as (int)(v ^ v >>> 32). For -1 that gives 0xFFFFFFFF00000000, whose
        // low 32 bits are 0, so both -1 timestamps contribute 0.
        return this.extra.items.hashCode() + ((hash + (int) (lastUpdate ^ lastUpdate >>> 32)) * 31 + (int) (expiryTime ^ expiryTime >>> 32)) * 31;
    }
}
