/*
 * Handles popup-menu clicks for the main activity, and the kind byte picks one of three menus.
 * Kind 0 turns the item id into a position, asks the native engine for two ids and opens them in
 * the reader as a plecodoc: URI. Kind 1 opens import or export pages inside a NavigationFragment,
 * or starts backup, restore or premade-card installation. Any other kind handles contact items:
 * support, mailing-list and feedback emails, dialogs of recent queries or viewed entries from the
 * active tab, and a store review link.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.belraren.chinesesystem.ExportCardsFragment;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.filechooser.FileChooserActivity;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.Locale;

public final class MainMenuClickListener implements PopupMenu.OnMenuItemClickListener {
	/**
	 * Set at construction and read on every click: 0, 1, or any other value for the contact menu.
	 */
	public final byte kind;
	public final BelrarenDroidMainActivity activity;

	public MainMenuClickListener(BelrarenDroidMainActivity activity, byte kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		byte kind = this.kind;
		final BelrarenDroidMainActivity activity = this.activity;
		String fragmentTag;

		switch (kind) {
			case 0:
				int position = item.getItemId();
				// The clicked item's id serves as an index, and both native calls take the same
				// engine pointer and index. Their results form the URI, so ids 12 and 7 give
				// plecodoc:12-7.
				long firstId =
						plecoengineJNI.aox(EngineHandle.getCPtr(activity.engineHandle), position);
				long secondId =
						plecoengineJNI.aoy(EngineHandle.getCPtr(activity.engineHandle), position);
				Locale locale = Locale.US;
				String uri = "plecodoc:" + firstId + "-" + secondId;
				activity.openReaderFile(Uri.parse(uri));
				return true;

			case 1:
				BaseFragment fragment = null;
				fragmentTag = null;
				int id = item.getItemId();

				// Only import and export set a fragment; backup, restore and install run their
				// action directly and leave fragment null.
				if (id == R.id.ImpexImportCards) {
					fragment = new ImportCardsFragment();
					fragmentTag = "flashImport";
				} else if (id == R.id.ImpexExportCards) {
					fragment = new ExportCardsFragment();
					fragmentTag = "flashExport";
				} else if (id == R.id.ImpexBackupDatabase) {
					activity.launchFlashBackup();
				} else if (id == R.id.ImpexRestoreDatabase) {
					FileChooserActivity.openFileChooser(activity, null,
							0, 10864, null);
				} else if (id == R.id.ImpexInstallCards) {
					FlashcardSettingsFragment.showConfirmDialog(activity,
							"Install Premade Flashcards?", "");
				}

				// A new fragment is wrapped in a NavigationFragment that shows it once ready, and
				// is added under the tag chosen above.
				if (fragment != null) {
					NavigationFragment navFragment = new NavigationFragment();
					navFragment.showPageWhenReady(fragment);
					int tabIndex = BelrarenDroidMainActivity.DEFAULT_ZERO;
					activity.showFragment(navFragment, fragmentTag);
				}

				// Returns false on every path here, even after a fragment is shown.
				return false;

			default:
				// Becomes true only when a report dialog is shown; the email, review and unmatched
				// paths leave it false.
				boolean handled = false;
				if (item.getItemId() == R.id.ContactContactSupport) {
					// The registration line reads (hidden) when isEngineLoaded is true and shows
					// the engine name otherwise.
					String emailBody = "Problem Description: \n\n\nHanzora Version: " +
									   activity.getString(R.string.version_number) + " (" +
									   activity.getString(R.string.flavor) +
									   ")\nRegistration ID: " +
									   (BelrarenEngineApi.isEngineLoaded(
											   activity.engineHandle) ? "(hidden)" :
										BelrarenEngineApi.getEngineName(activity.engineHandle)) +
									   "\nDevice Fingerprint: " + Build.FINGERPRINT;
					activity.sendEmail("", "Android Support Request", emailBody);
				} else if (item.getItemId() == R.id.ContactMailingList) {
					int tabIndex = BelrarenDroidMainActivity.DEFAULT_ZERO;
					activity.sendEmail("", "Mailing List Signup",
							"Please sign me up to receive (occasional!) email announcements from Hanzora.");
				} else if (item.getItemId() == R.id.ContactSendFeedback) {
					int tabIndex = BelrarenDroidMainActivity.DEFAULT_ZERO;
					activity.sendEmail("", "Android Feedback", null);
				} else if (item.getItemId() == R.id.ContactReportMissing) {
					ActiveTab tab =
							((BelrarenDroid) activity.getApplicationContext()).getOrCreateEngineHandle();
					// With no active tab, nothing is shown and the click counts as unhandled.
					if (tab != null) {
						AlertDialog.Builder builder =
								new AlertDialog.Builder(activity);
						builder.setTitle(
								"Choose a recent query to report missing / unsatisfactory search results from:");
						// At most 30 recent queries are listed, plus one slot for (none). With 45
						// queries, items 0 to 29 come from the engine and (none) sits at 30; with
						// zero queries, only (none) is listed.
						int itemCount =
								Math.min(30, plecoengineJNI.afr(ActiveTab.getCPtr(
										tab)));
						CharSequence[] items =
								new CharSequence[itemCount + 1];

						for (int i = 0; i < itemCount; ++i) {
							items[i] = plecoengineJNI.By(ActiveTab.getCPtr(tab), i);
						}

						items[itemCount] = "(none)";
						builder.setItems(items,
								new RegistrationIdConfirmListener(this, items, (byte) 6));
						AlertDialog dialog = builder.create();
						dialog.show();
						handled = true;
					}
				} else if (item.getItemId() == R.id.ContactReportIncorrect) {
					ActiveTab tab =
							((BelrarenDroid) activity.getApplicationContext()).getOrCreateEngineHandle();
					if (tab != null) {
						AlertDialog.Builder builder =
								new AlertDialog.Builder(activity);
						builder.setTitle(
								"Choose a recently viewed entry to report a problem with:");
						int itemCount =
								Math.min(30, plecoengineJNI.amv(
										ActiveTab.getCPtr(tab)));
						// There is no (none) slot here, so each item position matches the engine's
						// entry index.
						CharSequence[] items = new CharSequence[itemCount];
						DefinitionInfo entry = new DefinitionInfo();

						for (int i = 0; i < itemCount; ++i) {
							// One DefinitionInfo is refilled by amw on each pass, before gx reads
							// its dictionary id.
							plecoengineJNI.amw(tab.swigCPtr, i, entry.swigCPtr, entry);
							String[] detail =
									plecoengineJNI.Bg(ActiveTab.getCPtr(tab), i);
							// Entries without detail strings appear as blank rows instead of being
							// dropped, which keeps positions aligned.
							if (detail != null) {
								int dictionaryId = (int) plecoengineJNI.gx(entry.swigCPtr, entry);
								String dictName =
										BelrarenEngineApi.getEngineStringAt(
												activity.engineHandle, dictionaryId);
								items[i] = StringUtils2.append(new StringBuilder()
										.append(BelrarenDroid.formatText(
												(BelrarenDroid) activity.getApplicationContext(),
												detail[0], 0))
										.append(" ("), dictName, ")");
							} else {
								items[i] = "";
							}
						}

						builder.setItems(items,
								new ClickHandler(this, tab, items, (byte) 8));
						AlertDialog dialog = builder.create();
						dialog.show();
						handled = true;
					}
				} else if (item.getItemId() == R.id.ContactLeaveReview) {
					String packageName = activity.getApplicationContext().getPackageName();
					Intent intent = new Intent("android.intent.action.VIEW");
					// On other builds nothing starts, and the method still returns false.
					if (BelrarenDroid.isGooglePlayVersion) {
						intent.setData(Uri.parse("market://details?id=" + packageName));
						activity.startActivity(intent);
					}
				}

				return handled;
		}
	}
}
