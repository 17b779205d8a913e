/*
 * Holds a kind, a code and display texts. For kind 1 only, the constructor looks up the code as a
 * download item handle. It then fills primaryText from author, falling back to name, and
 * secondaryText from iconUrl, falling back to category. If no item is found, both texts stay null.
 */
package unnamed;

public final class ResolvedEntry  {
    public String secondaryText;

    public String primaryText;

    public final int kind;

    public final int code;

    public int index;

    public int[] offsets;

    public ResolvedEntry(int i, int i2, DownloadManager dbHelper) {
        kind = i;
        code = i2;
        if (i == 1) {
            DownloadItem item = dbHelper.findItemByHandle(i2);
            if (item != null) {
                primaryText = item.author;
                secondaryText = item.iconUrl;
                if (primaryText == null) {
                    primaryText = item.name;
                }
                if (secondaryText == null) {
                    secondaryText = item.category;
                }
            }
        }
    }
}
