/*
 * Holds two raw HashSets, connected and pending, each new and empty per instance, next to the
 * owner passed in.
 */
package unnamed;

import java.util.HashSet;

public final class ConnectionSets {
	public final HashSet connected;
	public final HashSet pending;
	public final ConnectionOwner owner;

	public ConnectionSets(ConnectionOwner owner) {
		this.connected = new HashSet();
		this.pending = new HashSet();
		this.owner = owner;
	}
}
