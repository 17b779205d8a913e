/*
 * Keeps a view clear of system bars: each time insets are applied, it adds the system insets to
 * the padding stored at construction. When extraHeight is zero or more, it also sets the view's
 * layout height to that value plus the top inset. The same insets object is returned.
 */
package unnamed;

import android.view.View;

/** Applies stored padding plus the system insets to a view whenever the insets change. */
public final class PaddingInsetsListener implements InsetsListener {
  public final View target;
  public final int paddingLeft;
  public final int paddingTop;
  public final int paddingRight;
  public final int extraHeight;

  public PaddingInsetsListener(
      View view,
      int addBottomHeight,
      int startPadding,
      int topPadding,
      int endPadding) {
    this.extraHeight = addBottomHeight;
    this.target = view;
    this.paddingLeft = startPadding;
    this.paddingTop = topPadding;
    this.paddingRight = endPadding;
  }

  @Override
  public final InsetsCompat onApply(View view, InsetsCompat insets) {
    // These insets provide the left, top and right values used below. The bottom padding is left
    // as the view already has it.
    Insets systemInsets = insets.impl.getInsets(519);
    View v = this.target;
    int ah = this.extraHeight;
    int addedBottomHeight = ah;
    // A negative height keeps the view's own layout height
    if (addedBottomHeight >= 0) {
      // For example, an extra height of 56 with a top inset of 24 gives a layout height of 80.
      // setLayoutParams is called so that the change triggers a new layout.
      v.getLayoutParams().height= addedBottomHeight + systemInsets.top;
      v.setLayoutParams(v.getLayoutParams());
    } 
    v.setPadding(paddingLeft + systemInsets.left,
        paddingTop + systemInsets.top,
        paddingRight + systemInsets.right,
        v.getPaddingBottom());

    return insets;
  }
}
