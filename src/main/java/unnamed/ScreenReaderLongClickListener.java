/*
 * Handles long clicks for two kinds of owner, chosen by the kind byte. For kind 0 the owner is a
 * details fragment: on the header flash button it either creates an Anki note for the tagged entry
 * or opens the flashcard category chooser. For any other kind the owner is the screen reader
 * service, which gets an overlay menu of lock, hide, show and exit options. The numeric code of
 * each option goes to the dialog's item listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import com.belraren.chinesesystem.DetailItemHeaderView;
import com.belraren.chinesesystem.BelrarenDefnItem;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.ScreenReaderServiceShared;

import java.util.ArrayList;

public final class ScreenReaderLongClickListener implements View.OnLongClickListener {
	public final ComponentCallbacks owner;
	public final byte kind;

	public ScreenReaderLongClickListener(ComponentCallbacks owner, byte kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final boolean onLongClick(final View view) {
		byte kind = this.kind;
		final ComponentCallbacks owner = this.owner;
		switch (kind) {
			case 0:
				DetailsFragment fragment = (DetailsFragment) owner;
				ViewParent headerView = view.getParent();

				if (headerView instanceof DetailItemHeaderView) {
					Object tag = ((DetailItemHeaderView) headerView).getTag();

					if (tag instanceof BelrarenDefnItem) {
						BelrarenDefnItem info = (BelrarenDefnItem) tag;
						// The header's tag supplies the entry and dictionary indexes. Clicks
						// elsewhere in a header, or on untagged headers, return false.
						int entryIndex = info.d;
						int dictionaryIndex = info.c;

						if (view.getId() == R.id.BelrarenDetailsHeaderFlashButton) {
							// With a support license, the note is created and the method ends at
							// the final return false.
							if (BelrarenDroid.hasSupportLicense()) {
								final DefinitionInfo di = new DefinitionInfo();
								di.setDictId(dictionaryIndex);
								di.setEntryId(entryIndex);
								fragment.getBelrarenDroid().createAnkiNoteDefault(fragment.getActivity(), fragment.appState, di, -1, 1, null, new TaskRunnable2(this, (byte) 27));
							} else {
								// The button's own tag must hold an Integer. Values 3 and 4 skip
								// the chooser while a session is active.
								int closeType = ((Integer) view.getTag()).intValue();

								if (closeType == 3 || closeType == 4) {
									if (BelrarenEngineApi.findActiveSession(fragment.appState) != null) {
										return false;
									}
								}

								fragment.chooseFlashCategory(dictionaryIndex, entryIndex, -1, false);
								return true;
							}
						}
					}
				}

				return false;

			default:
				ScreenReaderServiceShared service = (ScreenReaderServiceShared) owner;

				// When spareFlag is set, no menu appears and the click is left unconsumed.
				if (service.spareFlag) {
					return false;
				}

				service.cutoutPending = true;
				ArrayList menuItems = new ArrayList();
				ArrayList menuValues = new ArrayList();

				// Labels and codes are added in step, so label i pairs with results[i]; the exit
				// entry always comes last, with code 8.
				if (service.positionLocked) {
					menuItems.add("Unlock button location");
					menuValues.add(Integer.valueOf(1));
				} else {
					menuItems.add("Lock button location");
					menuValues.add(Integer.valueOf(2));
				}

				if (Build.VERSION.SDK_INT < 33) {
					menuItems.add("Hide floating button");
					menuValues.add(Integer.valueOf(3));
				}

				if (service.screenReaderEnabled && service.screenOcrEnabled) {
					menuItems.add("Hide Reader icon");
					menuValues.add(Integer.valueOf(4));
				} else if (service.screenOcrEnabled) {
					menuItems.add("Show Reader icon");
					menuValues.add(Integer.valueOf(5));
				}

				// OCR icon entries appear only once the lastOCRInstalled preference is true.
				if (PreferenceManager.getDefaultSharedPreferences(service).getBoolean("lastOCRInstalled", false)) {
					if (service.screenReaderEnabled && service.screenOcrEnabled) {
						menuItems.add("Hide OCR icon");
						menuValues.add(Integer.valueOf(6));
					} else if (service.screenReaderEnabled) {
						menuItems.add("Show OCR icon");
						menuValues.add(Integer.valueOf(7));
					}
				}

				if (service.getResources().getBoolean(R.bool.can_use_accessibility)) {
					menuItems.add("Exit Screen Reader service");
				} else {
					menuItems.add("Exit Screen OCR service");
				}

				// Example: a locked button on API 33 or later, with reader and OCR both enabled
				// and OCR installed, gives the labels Unlock, Hide Reader icon, Hide OCR icon and
				// Exit, with codes 1, 4, 6 and 8.
				menuValues.add(Integer.valueOf(8));
				String[] labels = new String[menuItems.size()];
				menuItems.toArray(labels);
				final Integer[] results = new Integer[menuValues.size()];
				menuValues.toArray(results);
				AlertDialog.Builder builder = new AlertDialog.Builder(service);
				builder.setItems(labels, new RegistrationIdConfirmListener(this, results, (byte) 18));
				final Dialog dialog = builder.create();
				Window window = dialog.getWindow();
				EngineHandle engineHandle = BelrarenDroid.engineHandle;
				// 2038 is the application overlay window type, so the menu shows above other apps
				window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
				dialog.show();
				return true;
		}
	}
}
