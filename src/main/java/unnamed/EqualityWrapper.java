/*
 * Base for objects whose equality, hash code and string form all come from the key a subclass
 * returns.
 */
package unnamed;

public abstract class EqualityWrapper {
    public EqualityWrapper() {
    }

    /**
     * The result is called on directly by equals, hashCode and toString, so a null key throws
     * NullPointerException.
     */
    public abstract KeyValue getKey();

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof EqualityWrapper)) {
            return false;
        } else {
            EqualityWrapper wrapper = (EqualityWrapper) other;
            return this.getKey().equals(wrapper.getKey());
        }
    }

    @Override
    public final int hashCode() {
        return this.getKey().hashCode();
    }

    @Override
    public final String toString() {
        return this.getKey().toString();
    }

    /**
     * The int argument is ignored.
     */
    public EqualityWrapper(int i) {
    }
}
