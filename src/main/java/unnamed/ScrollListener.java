/*
 * Asks scrollability for an int argument and receives scroll offset with content size.
 */
package unnamed;

public interface ScrollListener {

	public boolean isScrollable(int barFontSize);

	public void onScrolled(int scrollOffset, int contentSize);
}
