/*
 * Ignores focus changes; onFocusChange has an empty body.
 */
package unnamed;

import android.view.View;

public final class NoOpFocusListener implements View.OnFocusChangeListener {
  @Override // android.view.View.OnFocusChangeListener
  public final void onFocusChange(View view, boolean gainFocus) {
  }
}
