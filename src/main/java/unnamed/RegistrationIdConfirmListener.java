package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenPopupReaderView;

/**
 * A dialog button or list listener (R8-merged: the kind says whose): {@code owner} is the screen that made the dialog,
 * {@code payload} what the choice applies to. Kind 0: the legacy file chooser's replace-file prompt. Kind 6: report missing search results for a recent query
 * (support menu); kind 11: a flashcard test's category toggle (payload: the category ids). Kind 18: the screen
 * reader's floating button menu (owner: its ScreenReaderLongClickListener; payload: the items' values). Kind 13: the popup reader's text-to-speech menu (payload: the speed
 * values; item 0 shows/hides the bubble while speaking, item n sets speed n - 1 and restarts the speech at once).
 */
public final class RegistrationIdConfirmListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final Object payload;
    public final byte kind;

    public RegistrationIdConfirmListener(Object owner, Object payload, byte kind) {
        this.owner = owner;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                // "Yes" to replacing a file of the same name in the legacy file chooser (payload: the file)
                ((FileChooserFragment) owner).host.navigateTo((java.io.File) payload);
                return;
            case 4: {
                // "Yes" to removing the flashcard of a dictionary browser entry (payload: the entry view)
                DictBrowserFragment browser = (DictBrowserFragment) owner;
                com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView view = (com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView) payload;
                int result = BelrarenEngineApi.miniViewQueryWithType(view, CardTypes.REMOVE_FROM_CATEGORY, -1);
                if (result > 0) {
                    BelrarenDroid.showMiniView(browser.getActivity(), browser, result, -1, view, new MultiRoleDelegate(browser, (byte) 21));
                }
                browser.refreshIfChanged();
                return;
            }
            case 5: {
                // "Yes" to restoring the flashcard database from a backup (payload: the backup's copy): the database
                // closed, its file replaced by the backup and opened again, as Erase Database does
                com.belraren.chinesesystem.BelrarenDroidMainActivity activity = (com.belraren.chinesesystem.BelrarenDroidMainActivity) ((TypedHolder) ((ClickHandler) owner).target).fourth;
                com.belraren.chinesesystem.plecoengine.plecoengineJNI.pu(EngineHandle.getCPtr(activity.engineHandle), 0L);
                String path = BelrarenDroid.dataPath.concat("/databases").concat("/Belraren Flashcard Database.pqb");
                boolean restored = new java.io.File((String) payload).renameTo(new java.io.File(path));
                com.belraren.chinesesystem.plecoengine.plecoengineJNI.ej(EngineHandle.getCPtr(activity.engineHandle), path);
                activity.openSectionMenuNoop();
                BelrarenDroid.showCharSequenceDialog(activity, restored ? "Restore Succeeded" : "Restore Failed",
                        restored ? "Your flashcard database was successfully restored." : "Could not restore your flashcard database.");
                return;
            }
            case 14:
                // "OK" in the Enter Registration ID dialog (payload: its text field); the server checks the ID
                RegistrationSettingsFragment.submitRegistrationId((com.belraren.chinesesystem.BelrarenDroidMainActivity) owner,
                        ((android.widget.EditText) payload).getText().toString().trim());
                return;
            case 7:
                // "Register" from a plecoregister: link (payload: the registration ID)
                RegistrationSettingsFragment.submitRegistrationId((com.belraren.chinesesystem.BelrarenDroidMainActivity) owner, (String) payload);
                return;
            case 15:
                // "Copy ID to Clipboard" in a registration server's reply (payload: the engine)
                RegistrationSettingsFragment.copyRegistrationId((android.content.Context) owner, (EngineHandle) payload);
                return;
            case 10: {
                // "Yes" to downloading the updated app (owner: the update check; payload: its answer, the new version's
                // address): the system's download manager fetches it and notifies when done, a tap then installs it
                android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(android.net.Uri.parse((String) payload));
                request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                BelrarenDroid app = ((DownloadManager) ((BackgroundTask) owner).target).app;
                ((android.app.DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE)).enqueue(request);
                return;
            }
            case 8: {
                // "Import" from a flashcard web link (payload: the Uri), downloaded and imported in the background
                DownloadLoadTask task = new DownloadLoadTask();
                task.activity = (com.belraren.chinesesystem.BelrarenDroidMainActivity) owner;
                task.isFlashcard = true;
                task.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new android.net.Uri[]{(android.net.Uri) payload});
                return;
            }
            case 9: {
                // the user dictionary a new entry goes to, from the entry editor's list (payload: dictionary indexes)
                EditEntryFragment editor = (EditEntryFragment) owner;
                editor.entryId = ((int[]) payload)[which];
                editor.dictionaryButton.setText(com.belraren.chinesesystem.plecoengine.plecoengineJNI.Ap(EngineHandle.getCPtr(editor.engine), editor.entryId));
                return;
            }
            case 6: {
                // a recent query chosen to report missing search results for; the last item is "(none)"
                CharSequence[] items = (CharSequence[]) payload;
                String query = which < items.length - 1 ? items[which].toString() : "";
                ((MainMenuClickListener) owner).activity.sendEmail("", "Missing Search Results", "Query: " + query);
                return;
            }
            case 11: {
                // a flashcard test's category toggle: the chosen category (the last item is Cancel)
                int[] categoryIds = (int[]) payload;
                if (which < categoryIds.length) {
                    ((FlashSessionFragment) owner).sendCommand(23, categoryIds[which]);
                }
                return;
            }
            case 13: {
                BelrarenPopupReaderView view = (BelrarenPopupReaderView) owner;
                if (which == 0) {
                    view.speechBubbleVisible = !view.speechBubbleVisible;
                    BelrarenEngineApi.setEngineLongPair(view.settings, 547L, view.speechBubbleVisible ? 1L : 0L);
                    view.invalidate();
                    view.refreshContent();
                } else {
                    int speed = Integer.parseInt(((String[]) payload)[which - 1]);
                    BelrarenEngineApi.setEngineLongPair(view.settings, 937L, speed);
                    if (view.speechActive) {
                        view.speechActive = false;
                        ((BelrarenDroid) view.getContext().getApplicationContext()).stopTts();
                        view.post(new DeferredAction(view, (byte) 3));
                    }
                }
                return;
            }
            case 3: {
                // "OK" in the OCR view's "Jump to page #" dialog (payload: its text field holding a 1-based page number)
                com.belraren.chinesesystem.OcrCameraView view = (com.belraren.chinesesystem.OcrCameraView) owner;
                int page;
                try {
                    page = Integer.parseInt(((android.widget.EditText) payload).getText().toString().trim()) - 1;
                } catch (NumberFormatException notANumber) {
                    return;
                }
                if (page >= 0 && page < view.pdfium.getPageCount(view.pdfDocument)) {
                    view.showPdfPage(page);
                    view.reloadStillImage();
                    view.runOcr();
                }
                return;
            }
            case 18: {
                // the screen reader's floating button menu (payload: the value of each item)
                com.belraren.chinesesystem.ScreenReaderServiceShared service = (com.belraren.chinesesystem.ScreenReaderServiceShared) ((ScreenReaderLongClickListener) owner).owner;
                switch (((Integer[]) payload)[which]) {
                    case 1:
                    case 2:
                        service.positionLocked = ((Integer[]) payload)[which] == 2;
                        android.preference.PreferenceManager.getDefaultSharedPreferences(service).edit().putBoolean("screen_reader_position_locked", service.positionLocked).apply();
                        return;
                    case 3:
                        service.startService(new android.content.Intent(service, service.getClass()).setAction("do_switch_to_button"));
                        return;
                    case 4:
                        service.disableScreenReader();
                        return;
                    case 5:
                        service.screenReaderEnabled = true;
                        service.savePreferences();
                        service.connectAccessibility();
                        service.refreshFloatingButton();
                        return;
                    case 6:
                        service.disableScreenOcr();
                        return;
                    case 7:
                        service.screenOcrEnabled = true;
                        service.savePreferences();
                        service.refreshFloatingButton();
                        return;
                    default:
                        service.startService(new android.content.Intent(service, service.getClass()).setAction("do_kill_service"));
                        return;
                }
            }
            default:
        }
    }
}
