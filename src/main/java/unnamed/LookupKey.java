/*
 * Key made of a string and a position: two keys are equal only when both match, and the hash is
 * the text's hash times 31 plus the position's hash.
 */
package unnamed;

public final class LookupKey {
    public String text;
    public int position;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof LookupKey) {
            LookupKey key = (LookupKey) other;
            // This key's text must be non-null, or equals and hashCode throw.
            return this.position == key.position && this.text.equals(key.text);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int hash = this.text.hashCode();
        hash *= 31;
        hash += ErrorFactory.hashOf(this.position);
        return hash;
    }
}
