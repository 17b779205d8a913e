/*
 * Applies drawable-related updates to one view, and the byte kind picks the view's type and the
 * action. Kind 0 treats the view as a ProgressIndicator and restores its saved progress as
 * determinate. Kind 1 restores the indicator's saved visibility. Any other kind treats the view as
 * a MaterialCheckBox and copies its tint list p onto the drawable. applyStateTint acts only for
 * kind 2, where it resolves a single colour for the checkbox's current state.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class CheckableViewTinter {

  /**
   * Chosen at construction, and it must match the view's real class, or the casts in the helpers
   * throw ClassCastException.
   */
  public final byte kind;
  public final View view;
  public TintHelper tintHelper;

  public CheckableViewTinter(View vv, byte k) {
    kind = k;
    view = vv;
  }

  public final void onDrawableChanged(Drawable drawable) {}

  public final void applyTint(Drawable drawable) {
    byte currentKind = kind;
    View currentView = view;
    switch (currentKind) {
      case 0:
      resetProgress(currentView, false);
      break;
      case 1:
      restoreVisibility(currentView);
      break;
      default:
      applyTintList(currentView, drawable);
    };
  }

  public void applyStateTint(Drawable drawable) {
    switch(kind){
      case 2:
      applyColorTint(view, drawable); break;
      default:;
    }
  }

  private static void resetProgress(View view, boolean indeterminate) {
    ((ProgressIndicator)view).setIndeterminate(indeterminate);
    ProgressIndicator pi = ((ProgressIndicator)view);
    // Re-applies savedProgress after switching to determinate mode, so the indicator shows the
    // stored value and not the animation.
    pi.refresh(pi.savedProgress);
  }

  private static void restoreVisibility(View view) {
    ProgressIndicator p = ((ProgressIndicator)view);
    // A hidden indicator stays as it is, so this step cannot undo an explicit hide.
    if (!p.hidden)
      p.setVisibility(p.savedVisibility);
  }

  private static void applyTintList(View view, Drawable d) {
    ColorStateList tintList = ((MaterialCheckBox)view).p;
    if (tintList != null)
      d.setTintList(tintList);
  }

  private static void applyColorTint(View view, Drawable d) {
    MaterialCheckBox cbox = ((MaterialCheckBox)view);
    ColorStateList tintList = cbox.p;
    if (tintList != null) {
      // Looks up the colour for the checkbox's state array t, and falls back to the default colour
      // when no state matches.
      int color = tintList.getColorForState(cbox.t, tintList.getDefaultColor());
      d.setTint(color);
    }
  }
}
