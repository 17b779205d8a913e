/*
 * Adapts AddCallback to the history list fragment: every onAdded call is passed on to its
 * refreshIfEnabled.
 */
package unnamed;

public final class ActionCallback2 implements AddCallback {
	public final HistoryFragment.HistoryListFragment listener;
	public ActionCallback2(HistoryFragment.HistoryListFragment listenerParam) {
		this.listener = listenerParam;
	}
	@Override
	public final void onAdded() {
		this.listener.refreshIfEnabled();
	}
}
