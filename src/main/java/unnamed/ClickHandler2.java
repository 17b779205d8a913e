/*
 * Routes the button clicks of many unrelated dialogs through one listener. The constructor pairs a
 * target with a kind byte, and onClick switches on kind, casts target to the type that kind
 * expects and runs that action on fragments, tasks or native engine handles. A kind paired with
 * the wrong target type fails with a ClassCastException on click. Kind 5 opens a confirmation
 * whose Yes button is a new kind 4 handler wrapping the first handler, so kind 4 reaches its
 * fragment through target.target. Kinds with no case, such as 10 or anything above 22, do nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;

import com.belraren.chinesesystem.ClipHistoryFragment;
import com.belraren.chinesesystem.ImportCardsTask;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.BelrarenPopupReaderView;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.ScreenReaderServiceShared;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenBrowserView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.File;
import java.util.Iterator;

public final class ClickHandler2 implements DialogInterface.OnClickListener {
	/**
	 * Selects the branch in onClick, and so also decides which type target must have.
	 */
	public final byte kind;
	public final Object target;
	
	public ClickHandler2(Object target, byte kind) {
		this.kind = kind;
		this.target = target;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is the clicked button or list position; only kinds 9, 19 and 21 read it, each as a
		// list index.
		switch (kind) {
		case 0: {
			int[] ids = new int[]{1347767881};
			((BelrarenDroidMainActivity)((CharInfoFragment)target).getActivity()).openAddonsSection(3, ids);
			dialog.dismiss();
			break;
		}
		case 1: {
			// The cancelled flag is set even when no progress dialog is showing; the dialog is
			// closed only if it is still on screen, and the field is then cleared.
			DownloadLoadTask task = (DownloadLoadTask)target;
			task.cancelled = true;
			Dialog progressDialog = task.progressDialog;
			if (progressDialog != null && progressDialog.isShowing()) {
				task.progressDialog.dismiss();
				task.progressDialog = null;
			}
			break;
		}
		case 2: {
			DictionaryOperationTask operation = new DictionaryOperationTask((ImportCardsFragment)target, (byte)0);
			// THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks rather than queued
			// behind them on the default serial executor.
			operation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null, null, null});
			dialog.dismiss();
			break;
		}
		case 3: {
			((ImportCardsTask)target).cancelled = true;
			break;
		}
		case 4: {
			// Here target is the kind 5 handler built below, and that handler's own target is the
			// fragment.
			ManageDictFragment fragment = (ManageDictFragment)((ClickHandler2)target).target;
			fragment.getBelrarenDroid();
			EngineHandle dict = fragment.dict;
			int listIndex = fragment.dictListIndex;
			int dictIndex = fragment.dictIndex;
			String path = plecoengineJNI.Ar(EngineHandle.getCPtr(dict), listIndex, dictIndex);
			// A null path shows the Delete Failed dialog and touches no files.
			if (path != null) {
				File file = new File(path);
				EngineHandle currentDict = fragment.dict;
				int currentListIndex = fragment.dictListIndex;
				int currentDictIndex = fragment.dictIndex;
				long handlePointer = plecoengineJNI.rv(EngineHandle.getCPtr(currentDict), currentListIndex, currentDictIndex);
				CardHandle handle;
				// A zero pointer becomes a null handle, and both of the following calls are then
				// passed 0L.
				if (handlePointer == 0L) {
					handle = null;
				} else {
					handle = new CardHandle();
					handle.swigCPtr = handlePointer;
				}
				plecoengineJNI.pt(EngineHandle.getCPtr(fragment.dict), handle == null ? 0L : handle.swigCPtr);
				plecoengineJNI.qg(handle == null ? 0L : handle.swigCPtr);
				// Forget any remembered entry that points at the deleted file
				for (int index = 0; index < BelrarenDroid.counter; index++) {
					String[] tags = BelrarenDroid.screenNames;
					String tag = tags[index];
					if (tag != null && tag.equals(path)) {
						tags[index] = null;
					}
				}
				// The directory at path is removed through deleteRecursive only after the native
				// calls and the entry cleanup above.
				BelrarenDroid.deleteRecursive(file, 0);
				fragment.navigator.confirmExit(false);
			} else {
				String title = "Delete Failed";
				String message = "Sorry, the dictionary could not be deleted.";
				BelrarenDroid.showCharSequenceDialog(fragment.getActivity(), title, message);
			}
			break;
		}
		case 5: {
			dialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(((ManageDictFragment)target).getActivity());
			builder.setTitle("Delete Dictionary");
			builder.setMessage("Are you absolutely sure you want to PERMANENTLY DELETE THIS DICTIONARY?");
			// Passing this handler rather than the fragment lets kind 4 find the fragment through
			// target.target.
			ClickHandler2 confirmHandler = new ClickHandler2(this, (byte)4);
			builder.setPositiveButton("Yes", confirmHandler);
			// A null listener makes No simply close the dialog.
			builder.setNegativeButton("No", null);
			builder.create().show();
			break;
		}
		case 6: {
			dialog.dismiss();
			DictGroupPreferenceFragment fragment = (DictGroupPreferenceFragment)target;
			// The group's native pointer and its id are handed to the engine before the fragment
			// exits.
			long groupPointer = EngineHandle.getCPtr(fragment.dictGroup);
			long groupId = fragment.dictGroupId;
			plecoengineJNI.sk(groupPointer, groupId);
			fragment.navigator.confirmExit(false);
			break;
		}
		case 7: {
			ManageItemFragment fragment = ((DeleteDialogListener)target).host;
			fragment.changed = true;
			CardHandle handle = BelrarenEngineApi.createCardHandleFromEngine(fragment.item);
			boolean isScorefile = fragment.isScorefile;
			int itemId = fragment.itemId;
			// isScorefile picks which of the two native calls receives the item id.
			if (isScorefile) {
				plecoengineJNI.awz(CardHandle.getCPtr(handle), itemId);
			} else {
				plecoengineJNI.aqe(CardHandle.getCPtr(handle), itemId);
			}
			dialog.dismiss();
			fragment.navigator.confirmExit(false);
			break;
		}
		case 8: {
			ClipHistoryFragment fragment = (ClipHistoryFragment)target;
			SharedPreferences preferences = fragment.getActivity().getSharedPreferences("cliphistory", 0);
			// The clip list is cleared and marked modified only when the preferences object
			// exists, but the adapter is told to redraw either way.
			if (preferences != null) {
				preferences.edit().remove("clip_history_data").commit();
				fragment.items.clear();
				fragment.modified = true;
			}
			fragment.adapter.notifyDataSetChanged();
			break;
		}
		case 9: {
			DictBrowserFragment fragment = (DictBrowserFragment)target;
			// which, the chosen list position, is passed straight to the native browser call.
			plecoengineJNI.all(SWIGTYPE_p__BelrarenBrowserView.getCPtr(fragment.getActiveBrowser()), which);
			fragment.refreshHeader();
			break;
		}
		case 11: {
			dialog.dismiss();
			BelrarenDroid.dismissDictSearch((BaseFragment)target);
			break;
		}
		case 12: {
			// The owner is cast to BelrarenDroid and used as the Context that starts the install
			// activity.
			Context context = (BelrarenDroid)((SequentialExecutorWorker)target).owner;
			EngineHandle engine = BelrarenDroid.engineHandle;
			Intent intent = new Intent();
			intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
			intent.addFlags(268435456);
			context.startActivity(intent);
			break;
		}
		case 13: {
			AnkiCardDialog cardDialog = (AnkiCardDialog)target;
			long cardId = cardDialog.cards[cardDialog.cardIndex].noteId;
			ActionCallback store = cardDialog.droid.ankiDataStore;
			try {
				// The note id is appended to the content URI as its last path segment; for
				// example, id 42 gives contentUri/42.
				Uri uri = Uri.withAppendedPath(NoteContract.contentUri, Long.toString(cardId));
				ContentResolver resolver = (ContentResolver)store.resolver;
				resolver.delete(uri, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// With a single card the whole dialog closes; otherwise the cards are reloaded.
			if (cardDialog.cards.length == 1) {
				cardDialog.dialog.dismiss();
			} else {
				cardDialog.loadCards();
			}
			break;
		}
		case 14: {
			Intent intent = new Intent("android.intent.action.VIEW");
			Context context = (ScreenReaderServiceShared)target;
			intent.setData(Uri.parse(context.getString(R.string.screen_reader_url)));
			// startActivity throws when no app can open the link; the catch shows a dialog with
			// manual instructions instead.
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				String title = "Error";
				String message = "Sorry, it seems that your device does not allow apps to open a web browser directly; instead, open up your web browser and type downloads.example/screenreader into the address bar to access the download for Screen Reader.";
				BelrarenDroid.showCharSequenceDialog(context, title, message);
			}
			break;
		}
		case 15: {
			dialog.dismiss();
			// Kinds 15 and 16 run the same steps, reaching the DownloadManager through a
			// PreclearTask or a RegistrationTask2 respectively.
			DownloadManager manager = (DownloadManager)((PreclearTask)target).holder;
			LinkListener listener = manager.listener;
			if (listener != null) {
				listener.refreshData(false);
			}
			// The listener refresh runs first, when a listener exists; the activity is then handed
			// to attachMainActivity.
			manager.app.attachMainActivity(manager.activity);
			break;
		}
		case 16: {
			dialog.dismiss();
			DownloadManager manager = ((RegistrationTask2)target).owner;
			LinkListener listener = manager.listener;
			if (listener != null) {
				listener.refreshData(false);
			}
			manager.app.attachMainActivity(manager.activity);
			break;
		}
		case 17: {
			((FileDetailsFragment)target).addOnItem.cancel();
			dialog.dismiss();
			break;
		}
		case 18: {
			DownloadManager manager = ((AddOnsFragment)target).downloadManager;
			// Cancelling inside the lock keeps other threads from changing the list during
			// iteration. notify, which requires this lock to be held, then wakes one thread
			// waiting on the list.
			synchronized (manager.pendingDownloads) {
				Iterator iterator = manager.pendingDownloads.iterator();
				while (iterator.hasNext()) {
					((DownloadItem)iterator.next()).cancel();
				}
				manager.pendingDownloads.notify();
			}
			break;
		}
		case 19: {
			BelrarenPopupReaderView readerView = (BelrarenPopupReaderView)target;
			CardRef document = readerView.currentCard;
			WebReaderNavAction action = WebReaderNavAction.CYCLE_DICTS;
			// which, the chosen list position, is passed with the CYCLE_DICTS ordinal to the
			// native call, and then the reader redraws.
			plecoengineJNI.any(CardRef.getCPtr(document), 0L, action.ordinal, which);
			readerView.refreshContent();
			break;
		}
		case 20: {
			RegistrationSettingsFragment fragment = (RegistrationSettingsFragment)target;
			BelrarenDroid droid = fragment.getBelrarenDroid();
			// The steps run in this order: the prefs are cleared and settings saved, the two
			// native calls run on the registration handle, the preference screen refreshes, the
			// dialog closes, and the addons-updated broadcast is sent last.
			droid.clearOgdenvillePrefs();
			BelrarenDroid.saveEngineSettings();
			plecoengineJNI.ace(EngineHandle.getCPtr(fragment.registration));
			plecoengineJNI.amh(EngineHandle.getCPtr(fragment.registration));
			fragment.refreshRegistrationPrefs();
			dialog.dismiss();
			Intent intent = new Intent();
			intent.setAction(fragment.getString(R.string.addons_updated_intent));
			fragment.getActivity().sendBroadcast(intent);
			break;
		}
		case 21: {
			DictionaryView view = (DictionaryView)target;
			MemberGroup config = view.searchHandle;
			// which indexes entries, so it must be below entries.length; the entry's value is
			// narrowed to int.
			int value = (int)view.entries[which].value;
			plecoengineJNI.baa(config.swigCPtr, config, value);
			view.refresh();
			break;
		}
		case 22: {
			dialog.dismiss();
			BelrarenSettingsFragment fragment = (BelrarenSettingsFragment)target;
			plecoengineJNI.pu(EngineHandle.getCPtr(fragment.settings), 0L);
			// The database path is dataPath followed by /databases/Belraren Flashcard
			// Database.pqb.
			String path = BelrarenDroid.dataPath.concat("/databases").concat("/Belraren Flashcard Database.pqb");
			boolean deleted = new File(path).delete();
			BelrarenDroidMainActivity activity = (BelrarenDroidMainActivity)fragment.getActivity();
			activity.openSectionMenuNoop();
			String title;
			String message;
			// Only a successful delete updates the engine value and persists engine state; the
			// final native call receives the path in both outcomes.
			if (deleted) {
				BelrarenEngineApi.setEngineLongPair(fragment.settings, 522L, plecoengineJNI.dj());
				fragment.getBelrarenDroid().persistEngineState();
				title = "Erase Succeeded";
				message = "Your flashcard database was successfully erased.";
				BelrarenDroid.showCharSequenceDialog(fragment.getActivity(), title, message);
			} else {
				title = "Erase Failed";
				message = "Could not erase your flashcard database.";
				BelrarenDroid.showCharSequenceDialog(fragment.getActivity(), title, message);
			}
			plecoengineJNI.ej(EngineHandle.getCPtr(fragment.settings), path);
			break;
		}
		}
	}
}
