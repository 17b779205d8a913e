/*
 * Drives the dropdown end icon of a text input layout. setUp builds the open and close animators
 * and fetches the AccessibilityManager. onEditTextAttached wires touch and dismiss listeners onto
 * the AutoCompleteTextView, and onPopulateAccessibilityEvent calls toggleDropdown. setUp must run
 * first, because onEditTextAttached and the accessibility callbacks read accessibilityManager and
 * setDropdownShown uses both animators. dropdownShown holds the believed popup state, while
 * dropdownPopupTouched with lastTouchTimestamp let one toggle absorb a second toggle arriving
 * within 300 ms; tearDown removes the text view listeners.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.text.InputType;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.belraren.chinesesystem.R;

/**
 * End icon delegate for an exposed dropdown menu: the dropdown arrow toggles the popup of the
 * attached {@link AutoCompleteTextView}.
 */
public final class DropdownMenuEndIconDelegate extends FadeView {
  public AutoCompleteTextView autoCompleteTextView;
  public boolean dropdownShown;
  /**
   * Starting at Long.MAX_VALUE makes the first toggleDropdown see a negative time difference,
   * which resets dropdownPopupTouched.
   */
  public long lastTouchTimestamp = Long.MAX_VALUE;
  public boolean dropdownPopupDirty;
  public boolean dropdownPopupTouched;
  public ValueAnimator closeAnimator;
  public ValueAnimator openAnimator;
  public AccessibilityManager accessibilityManager;

  public final ViewClickAction iconClickListener =
      new ViewClickAction(this, (byte) 1);
  public final FocusChangeAction focusChangeListener =
      new FocusChangeAction(this, (byte) 2);
  public final TouchExplorationListener touchExplorationListener =
          new TouchExplorationListener(this);

  public final int openDuration;
  public final int closeDuration;
  public final TimeInterpolator interpolator;

  public DropdownMenuEndIconDelegate(TextInputDelegate endIconDelegate) {
      super(endIconDelegate);
      // Both durations read motionDurationShort3; 67 here and 50 below are only the fallbacks
      // handed to getIntFromTheme.
      openDuration =
              ThemeUtils2.getIntFromTheme(
                      endIconDelegate.getContext(),
                      R.attr.motionDurationShort3,
                      67);
      closeDuration =
              ThemeUtils2.getIntFromTheme(
                      endIconDelegate.getContext(),
                      R.attr.motionDurationShort3,
                      50);
      interpolator =
              InterpolatorResolver.resolve(
                      endIconDelegate.getContext(),
                      R.attr.motionEasingLinearInterpolator,
                      DefaultInterpolators.LINEAR);
  }

  @Override
  public final void afterEditTextChanged() {
    // With touch exploration on, an editable field drops its open popup on every text change
    // unless the icon holds focus.
    if (accessibilityManager.isTouchExplorationEnabled()
            && EditTextUtils.isEditable(autoCompleteTextView)
            && !iconView.hasFocus()) {
      autoCompleteTextView.dismissDropDown();
    }
    // Posting defers the delegate's code 6 action until the view's message queue runs it, after
    // this callback has returned.
    autoCompleteTextView.post(new DelegateRunnable(this, (byte) 6));
  }

  @Override
  public final void onEditTextAttached(EditText editText) {
    // Any other EditText type stops here after Errors.fail and leaves autoCompleteTextView as it
    // was.
    if (!(editText instanceof AutoCompleteTextView)) {
      Errors.fail("EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.");
      return;
    }
    autoCompleteTextView = (AutoCompleteTextView) editText;
    autoCompleteTextView.setOnTouchListener(new SearchViewTouchListener(this, (byte)0));
    autoCompleteTextView.setOnDismissListener(new AutoCompleteDismissListener(this));
    autoCompleteTextView.setThreshold(0);
    TextInputLayout textInputLayout = this.textInputLayout;
    // clear the end icon before applying the tint again
    TextInputDelegate endIconDelegate = textInputLayout.e;
    CheckableImageButton endIconView = endIconDelegate.iconButton;
    endIconView.setImageDrawable(null);
    endIconDelegate.refreshIcon();
    IconTintHelper.applyTint(
            endIconDelegate.parentLayout,
            endIconView,
            endIconDelegate.iconTint,
            endIconDelegate.iconTintMode);

    // a non-editable field is explored through the dropdown itself, not the icon
    if (editText.getInputType() == InputType.TYPE_NULL && accessibilityManager.isTouchExplorationEnabled()) {
        // 2 is View.IMPORTANT_FOR_ACCESSIBILITY_NO, so accessibility services skip the icon.
        iconView.setImportantForAccessibility(2);
    }

      endIconDelegate.setIconCheckable(true);
  }

  @Override
  public final void onInitializeAccessibilityNodeInfo(NodeInfoWrapper info) {
      final AccessibilityNodeInfo accessibilityNodeInfo = info.nodeInfo;
      if (!EditTextUtils.isEditable(autoCompleteTextView)) {
          // a non-editable dropdown is announced as a spinner
          info.setClassName(Spinner.class.getName());
      }
      // The hint is cleared only while the node is showing hint text in place of content.
      if (accessibilityNodeInfo.isShowingHintText()) {
        accessibilityNodeInfo.setHintText(null);
      }
  }

  @Override
  public final void onPopulateAccessibilityEvent(AccessibilityEvent event) {
    // Only non-editable fields react, and only while accessibility is enabled.
    if (!accessibilityManager.isEnabled() || EditTextUtils.isEditable(autoCompleteTextView)) {
      return;
    }
    // Focus arriving while dropdownShown is true but no popup is showing is handled the same as a
    // click.
    boolean isClickOnDropDownIcon =
        (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
                || event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED)
            && dropdownShown
            && !autoCompleteTextView.isPopupShowing();
    if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED || isClickOnDropDownIcon) {
      toggleDropdown();
      // Setting the flag and the time makes any toggleDropdown within the next 300 ms clear the
      // flag instead of toggling a second time.
      dropdownPopupTouched = true;
      lastTouchTimestamp = SystemClock.uptimeMillis();
    }
  }

  @Override
  public final boolean isModeSupported(int mode) {
    // Mode 0 is the only mode rejected.
    return mode != 0;
  }

  @Override
  public final void setUp() {
    // The open animator runs from 0 to 1 and the close animator from 1 to 0, with the same
    // interpolator and update handler code. Only the close animator gets an end listener.
    ValueAnimator openAnim = ValueAnimator.ofFloat(0f, 1f);
    openAnim.setInterpolator(interpolator);
    openAnim.setDuration(openDuration);
    openAnim.addUpdateListener(
        new AnimatorUpdateHandler(this, (byte) 2));
    openAnimator = openAnim;
    ValueAnimator closeAnim = ValueAnimator.ofFloat(1f, 0f);
    closeAnim.setInterpolator(interpolator);
    closeAnim.setDuration(closeDuration);
    closeAnim.addUpdateListener(
        new AnimatorUpdateHandler(this, (byte) 2));
    closeAnimator = closeAnim;
    closeAnim.addListener(
        new AnimatorEndAction(this, (byte) 4));
    accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
  }

  @Override
  public final void tearDown() {
    // Stays null until onEditTextAttached accepts an AutoCompleteTextView.
    if (autoCompleteTextView != null) {
        autoCompleteTextView.setOnTouchListener(null);
        autoCompleteTextView.setOnDismissListener(null);
    }
  }

  public final void setDropdownShown(boolean shown) {
      // Only a real change of state touches the animators; passing the current value does nothing.
      if (dropdownShown != shown) {
          dropdownShown = shown;
      openAnimator.cancel();
      closeAnimator.start();
    }
  }

  public final void toggleDropdown() {
    if (autoCompleteTextView == null) {
      return;
    }
    // Example: an accessibility click at time 1000 sets the flag. A toggle at 1200 gives 200, so
    // the flag is kept and then merely cleared. A toggle at 1400 gives 400, so the flag is cleared
    // and the dropdown flips.
    long curTime = SystemClock.uptimeMillis();
    long timeDiff = curTime - lastTouchTimestamp;
    // a touch within the last 300 ms already handled the toggle
    if (timeDiff < 0 || timeDiff > 300) {
      dropdownPopupTouched = false;
    }
    if (!dropdownPopupTouched) {
      // The state flips first and the popup follows it: true requests focus and shows the list,
      // false dismisses it.
      setDropdownShown(!dropdownShown);
      if (dropdownShown) {
        autoCompleteTextView.requestFocus();
        autoCompleteTextView.showDropDown();
    } else {
        autoCompleteTextView.dismissDropDown();
      }

    } else {
      dropdownPopupTouched = false;
    }
  }

  @Override
  public final int getIconContentDescription() {
    return R.string.exposed_dropdown_menu_content_description;
  }

  @Override
  public final boolean isIconChecked() {
      return dropdownShown;
  }

  @Override
  public final int getIconDrawable() {
    return R.drawable.mtrl_dropdown_arrow;
  }

  @Override
  public final View.OnFocusChangeListener getOnEditTextFocusChangeListener() {
        return focusChangeListener;
    }

  @Override
  public final View.OnClickListener getOnIconClickListener() {
    return iconClickListener;
  }

  @Override
  public final AccessibilityManager.TouchExplorationStateChangeListener getTouchExplorationStateChangeListener() {
      return touchExplorationListener;
  }
}
