/*
 * Forwards a path unchanged to Outline.setConvexPath through a static helper.
 */
package unnamed;

import android.graphics.Outline;
import android.graphics.Path;

public abstract class OutlineCompat {
	public static void setConvexPath(Outline outline, Path path) {
		outline.setConvexPath(path);
	}
}
