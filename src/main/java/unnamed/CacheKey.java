/*
 * Immutable key that equals only another key with the same string and version. key must be
 * non-null, because equals and hashCode dereference it directly.
 */
package unnamed;

public final class CacheKey {
    public final String key;
    public final Long version;

    public CacheKey(String key, long version) {
        this.key = key;
        this.version = version;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CacheKey other)) {
            return false;
        }

        if (!this.key.equals(other.key)) {
            return false;
        }
        Long otherVersion = other.version;
        Long thisVersion = this.version;

        if (thisVersion != null) {
            return thisVersion.equals(otherVersion);
        } else return otherVersion == null;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the key hash plus the version hash, or plus 0 when there is no
        // version.
        int result = 31 * this.key.hashCode();
        Long version = this.version;
        return result + (version != null ? version.hashCode() : 0);
    }
}
