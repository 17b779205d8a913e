/*
 * Value holder that pairs an exception type, stored as a byte, with an optional remote exception;
 * it is compared, hashed and printed over both fields. remoteException must be non-null, since all
 * three of those methods call it.
 */
package unnamed;

public final class VkpStatus
    {
    public final byte exceptionType;
    public final OptionalBase remoteException;

    public VkpStatus(final int exceptionType, final OptionalBase remoteException) {
        // The int is narrowed, so 300 is stored as 44.
        this.exceptionType = (byte) exceptionType;
        this.remoteException = remoteException;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof VkpStatus &&
            this.exceptionType == ((VkpStatus) obj).exceptionType &&
            this.remoteException.equals(((VkpStatus) obj).remoteException)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        final int hashCode = 1000003;
        // For exceptionType 0 this is 1000003 times 1000003, which overflows and wraps in int
        // arithmetic.
        final int n = 1000003 * (hashCode ^ this.exceptionType);
        return n ^ this.remoteException.hashCode();
    }

    @Override
    public final String toString() {
        final String s = this.remoteException.toString();
        return "VkpStatus{exceptionType=" + this.exceptionType + ", remoteException=" + s + "}";
    }
}
