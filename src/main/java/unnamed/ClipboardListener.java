/*
 * Reacts to primary clipboard changes by sending copied text to the dictionary search or the
 * document reader of the main activity, depending on the open section. It does nothing on API
 * level 29 and above, on desktop devices, with no open section, or when the activity is paused
 * outside multi-window mode.
 */
package unnamed;

import android.content.ClipboardManager;
import android.os.Build;
import android.os.Bundle;

import com.belraren.chinesesystem.MainSearchFragment;
import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;

import java.lang.ref.WeakReference;

public final class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener {
    /**
     * Weak, so the listener does not keep the activity reachable; once it is collected, get
     * returns null and the handler does nothing.
     */
    public WeakReference activityRef;

    @Override
    public final void onPrimaryClipChanged() {
        BelrarenDroidMainActivity belrarenDroidMainActivity = (BelrarenDroidMainActivity) this.activityRef.get();
        if (belrarenDroidMainActivity != null && Build.VERSION.SDK_INT < 29) {
            if (Build.MANUFACTURER.equals("chromium") && Build.HARDWARE.equals("")) {
                return;
            }
            if (BelrarenDroid.isDesktopDevice || belrarenDroidMainActivity.currentSection == null) {
                return;
            }
            if (!belrarenDroidMainActivity.activityPaused || belrarenDroidMainActivity.isInMultiWindowMode()) {
                // Dictionary search reacts only in multi-window mode and only while the navigation
                // fragment's current page is the main search page.
                if (belrarenDroidMainActivity.currentSection.equals("dictSearch")) {
                    if (belrarenDroidMainActivity.isInMultiWindowMode()) {
                        ToolbarHost toolbarHost = belrarenDroidMainActivity.currentFragment;
                        if ((toolbarHost instanceof NavigationFragment) && (((NavigationFragment) toolbarHost).currentPage(false) instanceof MainSearchFragment)) {
                            belrarenDroidMainActivity.searchDictionaryWithText(BelrarenDroidMainActivity.getClipboardText(belrarenDroidMainActivity), false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                // The reader section needs the document reader as the current page; outside
                // multi-window mode the reader itself decides, through shouldCheckClipboard,
                // whether to read the clip.
                if (belrarenDroidMainActivity.currentSection.equals("readerClip")) {
                    ToolbarHost toolbarHost2 = belrarenDroidMainActivity.currentFragment;
                    if ((toolbarHost2 instanceof NavigationFragment) && (((NavigationFragment) toolbarHost2).currentPage(false) instanceof BelrarenDocumentReaderFragment)) {
                        if (!belrarenDroidMainActivity.isInMultiWindowMode()) {
                            BelrarenDocumentReaderFragment belrarenDocumentReaderFragment = (BelrarenDocumentReaderFragment) ((NavigationFragment) belrarenDroidMainActivity.currentFragment).currentPage(false);
                            if (belrarenDocumentReaderFragment.shouldCheckClipboard()) {
                                belrarenDocumentReaderFragment.checkClipboard(false);
                            }
                            return;
                        }
                        // Only multi-window mode gets here, so this test comes down to the
                        // activity not being paused; the section is then reopened with a bundle
                        // flag forcing clipboard input.
                        if (!belrarenDroidMainActivity.activityPaused || !belrarenDroidMainActivity.isInMultiWindowMode()) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("documentReaderForceClipboard", true);
                            belrarenDroidMainActivity.openSection("readerClip", null, bundle, false);
                            return;
                        }
                        // When paused in multi-window mode, the reader is switched to clipboard
                        // mode and reads the clip directly with true.
                        BelrarenDocumentReaderFragment belrarenDocumentReaderFragment2 = (BelrarenDocumentReaderFragment) ((NavigationFragment) belrarenDroidMainActivity.currentFragment).currentPage(false);
                        belrarenDocumentReaderFragment2.readerMode = ReaderMode.ReaderModeClipboard;
                        belrarenDocumentReaderFragment2.checkClipboard(true);
                    }
                }
            }
        }
    }
}
