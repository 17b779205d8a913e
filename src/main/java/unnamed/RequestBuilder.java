/*
 * Collects a URI, a mode and an extras bundle, then builds a RequestInfo from them.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public interface RequestBuilder {
	RequestInfo build();

	void setExtras(Bundle extras);

	void setMode(int mode);

	void setUri(Uri uri);
}
