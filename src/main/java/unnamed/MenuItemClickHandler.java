/*
 * Handles popup-menu clicks for three kinds of fragment, chosen by the kind byte. Kind 0 sets the
 * camera's exposure compensation from the item id. Kind 1 handles OCR menu items: toggling
 * auto-add flashcards and creating custom flashcards. Any other kind runs a search with the item's
 * title. The target is cast differently for each kind, so a handler must be built with a fragment
 * that matches its kind.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.OcrCameraView;
import com.belraren.chinesesystem.OcrFragment;
import com.belraren.chinesesystem.R;

public final class MenuItemClickHandler implements PopupMenu.OnMenuItemClickListener {
    /**
     * Picks the branch in onMenuItemClick: 0, 1, or any other value.
     */
    public final byte kind;
    public final BaseFragment target;

    public MenuItemClickHandler(BaseFragment target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        byte kind = this.kind;
        BaseFragment target = this.target;
        boolean handled = true;
        switch(kind) {
            case 0:
                OcrCameraView exposureFragment = (OcrCameraView)target.getView();
                // Item ids are offset by 3822, so id 3820 gives a compensation of -2 and id 3825
                // gives +3.
                int exposure = item.getItemId() - 3822;

                // A RuntimeException from the camera is swallowed, so a failed change still counts
                // as handled.
                try {
                    exposureFragment.cameraParams = exposureFragment.camera.getParameters();
                    exposureFragment.cameraParams.setExposureCompensation(exposure);
                    exposureFragment.camera.setParameters(exposureFragment.cameraParams);
                } catch (RuntimeException e) {
                }

                return true;
            case 1:
                OcrFragment ocrFragment = (OcrFragment)target;
                OcrCameraView view = (OcrCameraView)ocrFragment.getView();
                // Flashcard scan toggles auto-add. Turning it on needs the engine enabled and no
                // demo mode. Without a support license, a category must be chosen first instead of
                // turning it on at once.
                if (item.getItemId() == R.id.OCRLiveExtraFlashcardScan) {
                    if (BelrarenEngineApi.isEngineEnabled(view.engine) && !view.demoMode) {
                        if (!view.autoAddEnabled) {
                            if (BelrarenDroid.hasSupportLicense()) {
                                view.autoAddEnabled = true;
                            } else {
                                CategoryPickerFragment picker = new CategoryPickerFragment();
                                Bundle args = new Bundle();
                                args.putBoolean("categorySkipRoot", true);
                                args.putString("cat_choose_key", "auto");
                                picker.setArguments(args);
                                // The OCR fragment becomes the picker's target; the picker is
                                // keyed "auto" and skips the root category.
                                picker.setTargetFragment(ocrFragment, 0);
                                ocrFragment.navigator.showPageWhenReady(picker);
                            }
                        } else {
                            view.autoAddEnabled = false;
                        }
                    } else {
                        Context scanContext = ocrFragment.getActivity();
                        BelrarenDroid.showCharSequenceDialog(scanContext, "Demo Version", "Sorry, creating flashcards is not supported in the demo version of the OCR module.");
                        // In demo mode, or with the engine off, auto-add is forced off after the
                        // notice.
                        view.autoAddEnabled = false;
                    }
                } else if (item.getItemId() != R.id.OCRLiveExtraCustomFlashcard && item.getItemId() != R.id.OCRStillExtraCustomFlashcard) {
                    BelrarenDroidMainActivity mainActivity = (BelrarenDroidMainActivity)ocrFragment.getActivity();
                    handled = mainActivity.handleOcrMenuItem(item, null);
                } else if (BelrarenEngineApi.isEngineEnabled(view.engine) && !view.demoMode) {
                    view.createFlashcard(-1, false, true);
                } else {
                    Context flashcardContext = ocrFragment.getActivity();
                    BelrarenDroid.showCharSequenceDialog(flashcardContext, "Demo Version", "Sorry, creating flashcards is not supported in the demo version of the OCR module.");
                }

                break;
            default:
                // A non-empty title is put into the search field with the cursor at its end and
                // then searched. A null or empty title does nothing but still reports the click as
                // handled.
                com.belraren.chinesesystem.MainSearchFragment searchFragment = (com.belraren.chinesesystem.MainSearchFragment)target;
                CharSequence title = item.getTitle();
                if (title != null && title.length() > 0) {
                    searchFragment.pendingFlagUpdate = true;
                    searchFragment.searchField.setText(title);
                    searchFragment.searchField.setSelection(title.length());
                    searchFragment.search(8L);
                }

                handled = true;
        }

        return handled;
    }
}
