/*
 * Holds a key and the two values that collided under it, and builds, without throwing, an
 * IllegalArgumentException describing the clash.
 */
package unnamed;

public final class DuplicateKeyExceptionFactory {
    public final Object firstValue;
    public final Object key;
    public final Object secondValue;

    public DuplicateKeyExceptionFactory(Object obj, Object obj2, Object obj3) {
        this.key = obj;
        this.firstValue = obj2;
        this.secondValue = obj3;
    }

    /**
     * The key is printed twice through String.valueOf, so nulls appear as "null"; key "a" with
     * values 1 and 2 gives "Multiple entries with same key: a=1 and a=2".
     */
    public final IllegalArgumentException duplicateKeyException() {
        Object obj = this.key;
        String valueOf = String.valueOf(obj);
        String valueOf2 = String.valueOf(this.firstValue);
        String valueOf3 = String.valueOf(obj);
        String valueOf4 = String.valueOf(this.secondValue);
        StringBuilder sb = new StringBuilder("Multiple entries with same key: ");
        sb.append(valueOf);
        sb.append("=");
        sb.append(valueOf2);
        sb.append(" and ");
        sb.append(valueOf3);
        sb.append("=");
        sb.append(valueOf4);
        return new IllegalArgumentException(sb.toString());
    }
}
