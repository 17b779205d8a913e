/*
 * Serves as a value key built from an account name and a flag, which equals and hashCode compare
 * together with fixed constants.
 */
package unnamed;

import java.util.Arrays;

public final class ModuleKey {
    public final String accountName;
    public final boolean enabled;

    public ModuleKey(String accountName, boolean enabled) {
        // The name passes through checkNotEmpty before it is stored; the second check is always
        // given the same constant string.
        Preconditions5.checkNotEmpty(accountName);
        this.accountName = accountName;
        Preconditions5.checkNotEmpty("com.google.android.gms");
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ModuleKey)) {
            return false;
        }
        ModuleKey moduleKey = (ModuleKey) obj;
        // Only accountName and enabled can differ between instances, because the middle two terms
        // compare constants with themselves.
        return NullSafeEquals.equalsNullSafe(this.accountName, moduleKey.accountName) && NullSafeEquals.equalsNullSafe("com.google.android.gms", "com.google.android.gms") && NullSafeEquals.equalsNullSafe((Object) null, (Object) null) && this.enabled == moduleKey.enabled;
    }

    @Override
    public final int hashCode() {
        // The constant entries add the same amount to every hash, so keys that are equal under
        // equals also hash alike.
        return Arrays.hashCode(new Object[]{this.accountName, "com.google.android.gms", null, 4225, Boolean.valueOf(this.enabled)});
    }

    @Override
    public final String toString() {
        String str = this.accountName;
        // If the name is null, this branch reports it through Preconditions5 and then throws;
        // throw null raises NullPointerException.
        if (str == null) {
            Preconditions5.reportNull(null);
            throw null;
        }
        return str;
    }
}
