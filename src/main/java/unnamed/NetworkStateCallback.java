/*
 * Relays connectivity changes to a NetworkStateTracker. When capabilities change or a network is
 * lost, it logs under the tracker's tag and has the tracker recompute and store its state.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Network callback implementation for monitoring network state changes.
 */
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkStateTracker presenter;

    /**
     * Creates a callback that reports back to the given presenter.
     */
    public NetworkStateCallback(NetworkStateTracker presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        Logger2.getInstance().debug(
            NetworkStateTracker.TAG,
            "Network capabilities changed: " + capabilities
        );
        // The network and capabilities are only logged. The new state comes from getActiveState,
        // not from these arguments.
        presenter.setState(presenter.getActiveState());
    }

    @Override
    public void onLost(Network network) {
        Logger2.getInstance().debug(
            NetworkStateTracker.TAG,
            "Network connection lost"
        );
        presenter.setState(presenter.getActiveState());
    }
}
