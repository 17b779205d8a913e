/*
 * Holds one paragraph's layout attributes (start offset, alignment, indents, spacing, scale, and
 * quote and bullet flags), which rendering fills in and reads while turning markup into spanned
 * text.
 */
package unnamed;

import android.text.Layout;

/** The state of one open paragraph while BelrarenDroid.buildSpannedLines renders markup. */
public final class CharStyle {
	public int start;
	public int tabPosition = -1;
	public Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
	public float indent;
	public float firstLineIndent;
	public float spaceBefore;
	public float spaceAfter;
	public float horizontalScale;
	public float offsetEnd;
	public boolean absoluteIndent;
	public boolean quoted;
	public boolean quoteSuppressed;
	public boolean hangingBullet;
}
