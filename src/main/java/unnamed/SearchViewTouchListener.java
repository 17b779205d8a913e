/*
 * Touch listener that does one of two things by mode and never consumes the event, always
 * returning false. Mode 0 toggles a dropdown on each finger lift. Any other mode clears focus on
 * the search view's m when g() returns true.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.search.SearchView;

public final class SearchViewTouchListener implements View.OnTouchListener {
    public final byte mode;
    public final Object target;

    public SearchViewTouchListener(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        DropdownEndIconHelper dropdownDelegate;
        boolean result = false;
        switch (mode) {
            case 0:
                dropdownDelegate = (DropdownEndIconHelper) target;
                // Action 1 is MotionEvent.ACTION_UP. A lift more than 300 ms after the last one,
                // or with a negative gap, first clears dropdownPopupTouched: a gap of 200 ms keeps
                // the flag and 500 ms resets it.
                if (event.getAction() == 1) {
                    long delta = SystemClock.uptimeMillis() - dropdownDelegate.lastTouchTimestamp;
                    if (delta < 0L || delta > 300L) {
                        dropdownDelegate.dropdownPopupTouched = false;
                    }
                    dropdownDelegate.toggleDropdown();
                    dropdownDelegate.dropdownPopupTouched = true;
                    dropdownDelegate.lastTouchTimestamp = SystemClock.uptimeMillis();
                }
                break;
            default:
                SearchView searchView = (SearchView) target;
                int n = SearchView.G;
                if (searchView.g()) {
                    searchView.m.clearFocus();
                }
        }
        return result;
    }
}
