/*
 * Mutable holder for a panel's header, footer, offsets and two flags.
 */
package unnamed;

import android.view.ViewGroup;

public final class PanelLayoutState
{
	public ViewGroup headerView;
	public ViewGroup footerView;
	public int offsetX;
	public int offsetY;
	public boolean pinned;
	public boolean expanded;
}
