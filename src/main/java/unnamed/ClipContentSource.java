/*
 * Interface giving read access to a clip's source value, its ClipData, its ContentInfo and its
 * flags.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ClipContentSource {
    public int getSource();

    public ClipData getClipData();

    public ContentInfo getContentInfo();

    public int getFlags();
}
