/*
 * Handles clicks in the OCR camera's popup menus and acts on the OcrCameraView it was built with.
 * Mode 0 treats every item as an exposure compensation step and applies it to the camera. Any
 * other mode handles the extras menu: it toggles automatic flashcard adding, creates a custom
 * flashcard, or hands the item to the main activity.
 */
package unnamed;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.OcrCameraView;

public final class CameraMenuListener implements PopupMenu.OnMenuItemClickListener {
	public final byte mode;
	public final OcrCameraView host;

	public CameraMenuListener(OcrCameraView host, byte mode) {
		this.mode = mode;
		this.host = host;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		byte mode = this.mode;
		OcrCameraView host = this.host;
		boolean handled = true;
		switch (mode) {
			case 0:
				// Item ids are offset by a fixed base, so an id of 3820 gives compensation -2 and
				// an id of 3822 gives 0.
				int compensation = item.getItemId() - 3822;
				// Parameters are read again before the change so settings already on the camera
				// are kept. A RuntimeException from the camera is swallowed, and the click still
				// counts as handled.
				try {
					host.cameraParams = host.camera.getParameters();
					host.cameraParams.setExposureCompensation(compensation);
					host.camera.setParameters(host.cameraParams);
				} catch (RuntimeException e) {
				}
				return true;
			default:
				if (item.getItemId() == R.id.OCRLiveExtraFlashcardScan) {
					boolean demoMode = host.demoMode;
					OcrHost ocrHost = host.host;
					// In demo mode the toggle is refused and auto-add is forced off, whatever its
					// state was.
					if (demoMode) {
						BelrarenDroid.showCharSequenceDialog(host.getContext(), "Demo Version", "Sorry, creating flashcards is not supported in the demo version of the OCR module.");
						host.autoAddEnabled = false;
					} else {
						if (!host.autoAddEnabled) {
							// Without a support license, auto-add is not switched on here. A
							// category picker for the auto-add category is opened instead, and
							// only when the host supports it.
							if (BelrarenDroid.hasSupportLicense()) {
								host.autoAddEnabled = true;
							} else {
								CategoryPickerFragment picker = new CategoryPickerFragment();
								Bundle bundle = new Bundle();
								bundle.putBoolean("categorySkipRoot", true);
								bundle.putString("cat_choose_key", "auto");
								picker.setArguments(bundle);
								if (ocrHost.isSupportedByHost()) {
									// The host's OCR callbacks become the picker's target
									// fragment, which is where its choice is delivered.
									picker.setTargetFragment((androidx.fragment.app.Fragment) ocrHost.getOcrCallbacks(), 0);
									ocrHost.openFragment(picker);
								}

							}
						} else {
							host.autoAddEnabled = false;
						}

					}
				} else if (item.getItemId() == R.id.OCRLiveExtraCustomFlashcard || item.getItemId() == R.id.OCRStillExtraCustomFlashcard) {
					if (host.demoMode) {
						BelrarenDroid.showCharSequenceDialog(host.getContext(), "Demo Version", "Sorry, creating flashcards is not supported in the demo version of the OCR module.");
					} else {
						host.createFlashcard(-1, false, true);
					}
				} else {
					// Any other item goes to the activity, and its return value becomes the click
					// result.
					handled = ((BelrarenDroidMainActivity) host.getContext()).handleOcrMenuItem(item, null);
				}

				return handled;
		}
	}
}
