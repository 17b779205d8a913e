/*
 * Empty PanelSlideListener callbacks; subclasses may override only onPanelSlide, since
 * onPanelStateChanged is final.
 */
package unnamed;

import android.view.View;

public abstract class SlideListenerBase implements PanelSlideListener {
  @Override
  public final void onPanelStateChanged(int paramInt) {}
  
  @Override
  public void onPanelSlide(View paramView, float paramFloat) {}
}
