/*
 * Immutable value holding a network type and a mobile subtype, with equality, hashing and a
 * readable string built from both fields.
 */
package unnamed;

public final class NetworkConnectionInfo extends ConnectionInfo {

	public final NetworkType networkType;
	public final MobileSubtype mobileSubtype;

	public NetworkConnectionInfo(NetworkType networkType, MobileSubtype mobileSubtype) {
		super();
		this.networkType = networkType;
		this.mobileSubtype = mobileSubtype;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof ConnectionInfo) {
			ConnectionInfo that = (ConnectionInfo) obj;
			// Fields are compared null-safely: two nulls match, and otherwise equals decides.
			if (this.networkType == null ? ((NetworkConnectionInfo) that).networkType == null : this.networkType.equals(((NetworkConnectionInfo) that).networkType)) {
				if (this.mobileSubtype == null ? ((NetworkConnectionInfo) that).mobileSubtype == null : this.mobileSubtype.equals(((NetworkConnectionInfo) that).mobileSubtype)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public final int hashCode() {
		int n = 0;
		int n2 = this.networkType == null ? 0 : this.networkType.hashCode();
		int n3 = this.mobileSubtype != null ? this.mobileSubtype.hashCode() : n;
		// 0xF4243 is 1000003, so the hash is (h1 ^ 1000003) * 1000003 ^ h2, where a null field
		// contributes 0.
		return (n2 ^ 0xF4243) * 1000003 ^ n3;
	}

	public final String toString() {
		return "NetworkConnectionInfo{networkType=" + this.networkType + ", mobileSubtype=" + this.mobileSubtype + "}";
	}
}
