/*
 * Abstract access to child views by position, plus a readiness check.
 */
package unnamed;

import android.view.View;

public abstract class ChildViewAccess
{
	public abstract View getChildAt(final int position);
	public abstract boolean isReady();
}
