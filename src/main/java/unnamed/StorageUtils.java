package unnamed;

import android.content.Context;
import android.net.Uri;
import java.io.File;

public abstract class StorageUtils {
	/** The file name of a file: URI, or null for other kinds of URI. */
	public static String getFileName(Context context, Uri uri) {
		if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
			return new File(uri.getPath()).getName();
		}
		return null;
	}
}
