/*
 * Routes Android Handler messages to one of several screens, views or managers held through a weak
 * reference: mode picks the owner type and msg.what picks the action. If the owner has been
 * collected, the owner action is skipped, so queued or delayed messages for a gone screen do
 * nothing to it. Several branches re-post their own message with a delay to retry an action a
 * bounded number of times, such as a stroke write, a wait for a data source, or showing or hiding
 * the keyboard. The download branch keeps the shared pendingDownloads list in step under its lock,
 * picks one item for the progress notification, and starts or stops the foreground download
 * service. In most branches the message then goes on to Handler's default handleMessage.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belraren.chinesesystem.MainSearchFragment;
import com.belraren.chinesesystem.OCROverlayView;
import com.belraren.chinesesystem.OcrCameraView;
import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;
import com.belraren.chinesesystem.BelrarenDownloadService;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

// Dispatches messages to a weakly referenced owner; mode selects which kind of owner it is.
public final class WeakMessageHandler extends Handler {
    /**
     * Fixed at construction; handleMessage switches on it to choose which type owner is cast to,
     * so an owner of another type causes a ClassCastException in that branch.
     */
    public final byte mode;
    /**
     * Held weakly so a pending or delayed message does not keep its owner alive; each branch reads
     * it with get() and skips the owner's work when that returns null.
     */
    public WeakReference owner;

    /**
     * Leaves owner null, so the creator must assign it before any message is delivered, because
     * every branch calls owner.get().
     */
    public WeakMessageHandler(byte mode) {
        this.mode = mode;
    }

    /**
     * Fixes the mode at 7, the branch that expects a BelrarenDroidMainActivity owner.
     */
    public WeakMessageHandler(BelrarenDroidMainActivity activity) {
        this.mode = 7;
        this.owner = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (this.mode) {
            case 1:
                // Mode 1 handles recognition results, a delayed stroke write, and a wait for the
                // data source before a queued stroke session is recognized.
                HandwritingFragment composeView = (HandwritingFragment) this.owner.get();
                if (composeView != null) {
                    switch (msg.what) {
                        case 4916:
                        case 4918:
                            // Both result codes carry the recognized text in msg.obj; a null obj
                            // skips all the work here but still reaches super.
                            String text = (String) msg.obj;
                            if (text != null) {
                                // In demo mode the text only goes into the basic or enhanced
                                // field, and handling leaves before resultIsEditable and lastChar
                                // are reset; otherwise the text's characters become the result
                                // candidates.
                                if (!composeView.demoResultsShown) {
                                    composeView.resultChars = text.toCharArray();
                                    // An empty string gives a zero-length array, which skips the
                                    // display update and every callback but still resets
                                    // resultIsEditable and lastChar below.
                                    if (composeView.resultChars.length > 0) {
                                        // Only one scroll container is shown: the horizontal one
                                        // if it exists, else the vertical one; it is reset to the
                                        // start so the first candidate is visible.
                                        if (composeView.horizontalScroll != null) {
                                            composeView.horizontalScroll.scrollTo(0, 0);
                                            composeView.horizontalScroll.setVisibility(View.VISIBLE);
                                        } else if (composeView.verticalScroll != null) {
                                            composeView.verticalScroll.scrollTo(0, 0);
                                            composeView.verticalScroll.setVisibility(View.VISIBLE);
                                        }
                                        composeView.resultsText.setText(text);
                                        composeView.recognizeButton.setVisibility(View.GONE);
                                        if (composeView.clearAfterAdvance) {
                                            composeView.clearStrokes(true);
                                        }
                                        // The first result for new strokes is committed through
                                        // onCharCommitted, unless clearAfterAdvance is set without
                                        // allowSkip; onDone follows only when both flags hold. The
                                        // flag is then cleared, so later results for the same
                                        // strokes go through onCharReplaced instead.
                                        if (composeView.strokeBeganEmpty) {
                                            composeView.strokeBeganEmpty = false;
                                            if (composeView.listener != null) {
                                                if (!composeView.clearAfterAdvance || composeView.allowSkip) {
                                                    composeView.listener.onCharCommitted(composeView.resultChars[0]);
                                                    if (composeView.clearAfterAdvance && composeView.allowSkip) {
                                                        composeView.listener.onDone();
                                                    }
                                                }
                                            }
                                        } else if (composeView.listener != null) {
                                            composeView.listener.onCharReplaced(composeView.resultChars[0]);
                                        }
                                        // This is the same clearAfterAdvance and allowSkip test
                                        // that gates the commit callback above, but it applies
                                        // whether or not a listener is set.
                                        if (!composeView.clearAfterAdvance || composeView.allowSkip) {
                                            composeView.lastCharCommitted = true;
                                        }
                                    }
                                } else {
                                    if (msg.what == 4916) {
                                        composeView.basicText.setText(text);
                                    } else if (msg.what == 4918) {
                                        composeView.enhancedText.setText(text);
                                    }
                                    break;
                                }
                                // Reached for any non-null text outside demo mode, including an
                                // empty one.
                                composeView.resultIsEditable = false;
                                composeView.lastChar = 0;
                                break;
                            }
                            break;
                        case 4917:
                            // Case 4917 counts its attempts in resultPosition and writes the
                            // stroke points once captureView is ready. Otherwise it retries every
                            // 100 ms while the count is under 20; starting from 0, the message is
                            // delivered at most 20 times.
                            composeView.resultPosition = composeView.resultPosition + 1;
                            if (composeView.captureView.isReady()) {
                                composeView.captureView.write(composeView.strokePoints, composeView.pointCount);
                            } else if (composeView.resultPosition < 20) {
                                sendEmptyMessageDelayed(4917, 100);
                            }
                            break;
                        case 4919:
                            // Case 4919 recognizes the queued strokeSession once the app's
                            // dataSource exists. The field is cleared before recognizeStrokes, so
                            // a repeat of this message finds null and does nothing.
                            if (composeView.strokeSession != null && composeView.getBelrarenDroid() != null) {
                                if (composeView.getBelrarenDroid().dataSource != null) {
                                    SoundEvent localSoundEvent = composeView.strokeSession;
                                    composeView.strokeSession = null;
                                    composeView.recognizeStrokes(localSoundEvent);
                                    break;
                                } else {
                                    // While the data source is missing, hideInput counts polls
                                    // every 200 ms on the fragment's uiHandler; once the count
                                    // reaches 50, the queued session is dropped.
                                    if (++composeView.hideInput < 50) {
                                        composeView.uiHandler.sendEmptyMessageDelayed(4919, 200);
                                        break;
                                    }
                                    composeView.strokeSession = null;
                                    break;
                                }
                            }
                            break;
                    }
                    super.handleMessage(msg);
                    break;
                }
                break;
            case 3:
                // Mode 3 sets the OCR camera's focus mode, triggers autofocus, sets the match
                // indicator and toggles the stopped flag.
                OcrCameraView imageViewer = (OcrCameraView) this.owner.get();
                if (imageViewer != null) {
                    switch (msg.what) {
                        case 1260:
                            // The focus mode comes from the Bundle key set_focus_mode_mode.
                            // Parameters are read fresh from the camera, changed and written back,
                            // and a RuntimeException from the camera ends the message without
                            // further action.
                            String focusMode = msg.getData().getString("set_focus_mode_mode");
                            if (focusMode != null && imageViewer.camera != null) {
                                try {
                                    imageViewer.cameraParams = imageViewer.camera.getParameters();
                                    imageViewer.cameraParams.setFocusMode(focusMode);
                                    imageViewer.camera.setParameters(imageViewer.cameraParams);
                                    break;
                                } catch (RuntimeException e) {
                                    break;
                                }
                            }
                            break;
                        case 1261:
                            imageViewer.triggerAutoFocus(false);
                            break;
                        case 1262:
                            imageViewer.setHasMatch(true);
                            break;
                        case 1263:
                            imageViewer.setHasMatch(false);
                            break;
                        case 1264:
                            imageViewer.triggerAutoFocus(true);
                            break;
                        case 1265:
                            imageViewer.stopped = true;
                            break;
                        case 1266:
                            imageViewer.stopped = false;
                            break;
                    }
                    super.handleMessage(msg);
                    break;
                }
                break;
            case 4:
                // Mode 4 reads the owner without checking it first; each case checks ocrView and
                // its controller itself, so a collected view makes both codes do nothing.
                OCROverlayView ocrView = (OCROverlayView) this.owner.get();
            switch (msg.what) {
                case 1081:
                    if (ocrView != null && ocrView.controller != null) {
                        // The controller is told which pendingCharIndex was dismissed. Any open
                        // popup is then dismissed and its reference cleared, so a repeat message
                        // does not dismiss it again.
                        ocrView.controller.onCharDismissed(ocrView.pendingCharIndex);
                        if (ocrView.popupWindow != null) {
                            ocrView.popupWindow.dismiss();
                            ocrView.popupWindow = null;
                        }
                    }
                    break;
                case 1082:
                    if (ocrView != null && ocrView.controller != null) {
                        ocrView.controller.onOverlayHidden();
                    }
                    break;
            }
                break;
            case 5:
                // Mode 5 serves the OCR popup layout: it cancels a queued auto-focus message,
                // toggles pause, and handles recognition results.
                OcrPopupLayout overlay = (OcrPopupLayout) this.owner.get();
                if (overlay != null) {
                    switch (msg.what) {
                        case 1262:
                            // With autoStart off, 1262 removes any queued 1264 from the layout's
                            // own handler; with autoStart on, it does nothing here.
                            if (!overlay.autoStart) {
                                overlay.handler.removeMessages(1264);
                                break;
                            }
                            break;
                        case 1265:
                            overlay.paused = true;
                            break;
                        case 1266:
                            overlay.paused = false;
                            break;
                        case 1299:
                            int[] results;
                            Bundle members = msg.getData();
                            char[] alternates = null;
                            // Results come in one of two shapes. The first is an Integer list
                            // under resultsList, unboxed into an int array with no alternates. The
                            // second is an int array under results plus a char array under
                            // alternates, and either array is null when its key is missing.
                            if (members.getIntegerArrayList("resultsList") != null) {
                                ArrayList<Integer> numList = members.getIntegerArrayList("resultsList");
                                results = new int[numList.size()];
                                for (int n = 0; n < numList.size(); n++) {
                                    results[n] = numList.get(n).intValue();
                                }
                            } else {
                                results = members.getIntArray("results");
                                alternates = members.getCharArray("alternates");
                            }
                            overlay.handleResult(alternates, results);
                            BelrarenEngineApi.isEngineEnabled(overlay.dictionary);
                            break;
                    }
                    super.handleMessage(msg);
                    break;
                }
                break;
            case 6:
                // Mode 6 serves the document reader: scheduled jumps and clipboard checks.
                BelrarenDocumentReaderFragment viewer = (BelrarenDocumentReaderFragment) this.owner.get();
                if (viewer != null) {
                    switch (msg.what) {
                        case 10361:
                            Bundle b = msg.getData();
                            int jumpTargetPosition = b.getInt("jump_to_target_position");
                            // In viewMode 5 the jump passes a two-element array of the integer
                            // position and the relative double position. Other view modes scroll
                            // by the integer offset alone, and jumpScheduled is reset once either
                            // has run.
                            if (viewer.viewMode == 5) {
                                viewer.jumpToPosition(new double[]{(double) jumpTargetPosition, b.getDouble("jump_to_target_relative_position")}, true);
                            } else {
                                viewer.scrollToOffset(jumpTargetPosition);
                            }
                            viewer.jumpScheduled = false;
                            break;
                        case 10362:
                            // Sent after clip text is shown and after the menu is built: takes a
                            // clipboard change made meanwhile (shown only in clipboard mode).
                            viewer.checkClipboard(true);
                            break;
                    }
                    super.handleMessage(msg);
                    break;
                }
                break;
            case 7:
                // Mode 7 handles only 16803: if the activity is still alive, its application
                // context, which must be a BelrarenDroid for the cast, persists engine state.
                // Every other code goes straight to super.
                WeakReference owner = this.owner;
                switch (msg.what) {
                    case 16803:
                        if (owner.get() != null) {
                            ((BelrarenDroid) ((BelrarenDroidMainActivity) owner.get()).getApplicationContext()).persistEngineState();
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
                break;
            case 8:
                // Mode 8 serves the main search screen: keyboard retries, engine calls on the
                // active tab, the handwriting offer dialog, and the result list's loading state.
                MainSearchFragment controller = (MainSearchFragment) this.owner.get();
                if (controller != null) {
                    switch (msg.what) {
                        case 4660:
                            // In embeddedMode the engine call is debounced: a pending 4694 is
                            // removed and a new one is queued 3 s later, so a burst of 4660
                            // messages yields a single 4694. Outside that mode, afu runs at once
                            // with false. processActionResult runs in both cases.
                            if (controller.embeddedMode) {
                                removeMessages(4694);
                                sendEmptyMessageDelayed(4694, 3000);
                            } else {
                                plecoengineJNI.afu(ActiveTab.getCPtr(controller.activeTab), false);
                            }
                            controller.processActionResult();
                            break;
                        case 4661:
                            Activity act = controller.getActivity();
                            if (act != null) {
                                act.getWindow().setSoftInputMode(20);
                                break;
                            }
                            break;
                        case 4663:
                            controller.setInputOpen(true);
                            break;
                        case 4664:
                            // 4664 tries to show the keyboard for searchField, and msg.obj must be
                            // an Integer attempt count. While showSoftInput fails, the count is
                            // raised by one and the message is re-sent after 500 ms, so a count
                            // starting at 0 allows at most 21 tries. On success, 4661 follows 250
                            // ms later. A missing input method service ends handling without
                            // reaching super.
                            InputMethodManager imm = (InputMethodManager) controller.getActivityService("input_method");
                            if (imm == null) {
                                return;
                            }
                            boolean halfDone = imm.showSoftInput(controller.searchField, 2);
                            if (!halfDone && ((Integer) msg.obj).intValue() < 20) {
                                Message nextMsg = new Message();
                                nextMsg.what = 4664;
                                nextMsg.obj = Integer.valueOf(((Integer) msg.obj).intValue() + 1);
                                controller.uiHandler.sendMessageDelayed(nextMsg, 500);
                                break;
                            } else if (halfDone) {
                                controller.uiHandler.sendEmptyMessageDelayed(4661, 250);
                                break;
                            }
                            break;
                        case 4675:
                            controller.searchField.selectAll();
                            break;
                        case 4676:
                            // 4676 hides the keyboard with the same count and 500 ms retry. Here a
                            // missing service counts as a failed hide and is retried too, and the
                            // message still reaches super.
                            InputMethodManager imm2 = (InputMethodManager) controller.getActivityService("input_method");
                            boolean hidden = false;
                            if (imm2 != null) {
                                hidden = imm2.hideSoftInputFromWindow(controller.searchField.getApplicationWindowToken(), 0);
                            }
                            if (!hidden && ((Integer) msg.obj).intValue() < 20) {
                                Message m2 = new Message();
                                m2.what = 4676;
                                m2.obj = Integer.valueOf(((Integer) msg.obj).intValue() + 1);
                                controller.uiHandler.sendMessageDelayed(m2, 500);
                                break;
                            }
                            break;
                        case 4677:
                            // The dialog text depends on aau for the current dictionary; the yes,
                            // no and cancel paths each go to a listener built from the controller
                            // and a mode byte.
                            AlertDialog.Builder dialog = new AlertDialog.Builder(controller.getActivity());
                            dialog.setTitle(R.string.free_hwr_title);
                            if (plecoengineJNI.aau(EngineHandle.getCPtr(controller.currentDictionary))) {
                                dialog.setMessage(R.string.free_hwr_reg_message);
                            } else {
                                dialog.setMessage(R.string.free_hwr_message);
                            }
                            dialog.setPositiveButton("Yes", new HwrDialogListener(controller, (byte) 2));
                            dialog.setNegativeButton("No", new HwrDialogListener(controller, (byte) 3));
                            dialog.setOnCancelListener(new CancelListener(controller, (byte) 2));
                            dialog.create().show();
                            break;
                        case 4691:
                            plecoengineJNI.aft(ActiveTab.getCPtr(controller.activeTab));
                            break;
                        case 4693:
                            // The adapter is flagged as loading and the list is redrawn to show
                            // it.
                            controller.resultAdapter.loading = true;
                            controller.resultAdapter.notifyDataSetChanged();
                            break;
                        case 4694:
                            // This is the delayed call queued by 4660 in embedded mode; it passes
                            // the inverse of isSelectionEnabled().
                            plecoengineJNI.afu(ActiveTab.getCPtr(controller.activeTab), !controller.isSelectionEnabled());
                            break;
                    }
                    super.handleMessage(msg);
                    break;
                }
                break;
            case 9:
                // Mode 9 tracks downloads: 123 carries a DownloadItem in msg.obj, while 124 and
                // 125 only forward to the listener when one is set.
                DownloadManager link = (DownloadManager) this.owner.get();
                if (link != null) {
                    switch (msg.what) {
                        case 123:
                            DownloadItem newItem = (DownloadItem) msg.obj;
                            // Statuses 2 and 12 add the item to pendingDownloads at most once,
                            // using an identity scan to find duplicates, and wake one thread
                            // waiting on the list's monitor. Statuses 8 and 9 remove it, and all
                            // other statuses leave the list unchanged.
                            if (newItem.status == 2 || newItem.status == 12) {
                                synchronized (link.pendingDownloads) {
                                    boolean found = false;
                                    Iterator it = link.pendingDownloads.iterator();
                                    while (it.hasNext()) {
                                        if (((DownloadItem) it.next()) == newItem) {
                                            found = true;
                                        }
                                    }
                                    if (!found) {
                                        link.pendingDownloads.addLast(newItem);
                                    }
                                    link.pendingDownloads.notify();
                                }
                            } else if (newItem.status == 8 || newItem.status == 9) {
                                synchronized (link.pendingDownloads) {
                                    link.pendingDownloads.remove(newItem);
                                }
                            }
                            // Only entries with status 2, 3, 4, 5, 6, 12 or 13 qualify. The first
                            // qualifying entry is picked, and an active pick (2 or 12) is replaced
                            // by the next non-active qualifying one. For example, statuses 2, 4, 5
                            // pick the 4, and statuses 4, 2 keep the 4.
                            DownloadItem selected = null;
                            synchronized (link.pendingDownloads) {
                                Iterator it2 = link.pendingDownloads.iterator();
                                while (it2.hasNext()) {
                                    DownloadItem current = (DownloadItem) it2.next();
                                    boolean currentActive = current.status == 2 || current.status == 12;
                                    if (currentActive || current.status == 3 || current.status == 4 || current.status == 5 || current.status == 6 || current.status == 13) {
                                        if (selected == null || ((selected.status == 2 || selected.status == 12) && !currentActive)) {
                                            selected = current;
                                        }
                                    }
                                }
                            }
                            if (selected != null) {
                                long now = SystemClock.uptimeMillis();
                                // The notification is refreshed when the picked item changes or
                                // when at least 1000 ms of uptime have passed since the last
                                // refresh. For example, the same item seen 400 ms after a refresh
                                // is skipped, but a different item is not.
                                if (selected != link.selectedItem || now - link.lastFetchTime >= 1000) {
                                    link.selectedItem = selected;
                                    link.lastFetchTime = now;
                                    try {
                                        // The title falls back to the file name. The values go
                                        // into static fields of BelrarenDownloadService, and the
                                        // notification is rebuilt only while a service instance
                                        // exists. An exception here is dropped after selectedItem
                                        // and lastFetchTime are already updated.
                                        String item = selected.title;
                                        if (item == null) {
                                            item = selected.fileName;
                                        }
                                        CharSequence statusText = link.getStatusText(selected, CatalogFileType.CatalogFileTypePendingDLs);
                                        float progress = DownloadManager.getDownloadProgress(selected);
                                        BelrarenDownloadService.currentFile = item;
                                        BelrarenDownloadService.currentName = statusText;
                                        BelrarenDownloadService.progress = progress;
                                        BelrarenDownloadService dService = BelrarenDownloadService.instance;
                                        if (dService != null) {
                                            ((NotificationManager) dService.getSystemService(Context.NOTIFICATION_SERVICE)).notify(41277, dService.buildNotification());
                                        }
                                    } catch (Exception e2) {
                                    }
                                }
                            } else {
                                // Clearing the pick makes the next qualifying item count as a
                                // change, so its notification is refreshed at once.
                                link.selectedItem = null;
                            }
                            boolean pending = selected != null;
                            // keepAlive mirrors whether any item qualified above, unless starting
                            // the service failed, in which case it stays false so a later message
                            // tries again. The service is started or stopped only when that value
                            // flips.
                            if (pending != BelrarenDownloadService.keepAlive) {
                                BelrarenDownloadService.keepAlive = pending;
                                Context appCtx = link.app;
                                if (pending) {
                                    // A start is requested only when no instance is registered; an
                                    // instance that already exists is left running.
                                    if (BelrarenDownloadService.instance == null) {
                                        try {
                                            appCtx.startForegroundService(new Intent(appCtx, BelrarenDownloadService.class));
                                        } catch (IllegalStateException e3) {
                                            BelrarenDownloadService.keepAlive = false;
                                        } catch (SecurityException e4) {
                                            BelrarenDownloadService.keepAlive = false;
                                        }
                                    }
                                } else {
                                    // The static instance is cleared first, so later messages see
                                    // no running service; the foreground notification is then
                                    // removed and the service stopped.
                                    BelrarenDownloadService service = BelrarenDownloadService.instance;
                                    if (service != null) {
                                        BelrarenDownloadService.instance = null;
                                        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
                                        service.stopSelf();
                                    }
                                }
                            }
                            // The listener is told about this message's item whatever its status,
                            // after the list and the service state have been updated.
                            if (link.listener != null) {
                                link.listener.onItemUpdated(newItem);
                                break;
                            }
                            break;
                        case 124:
                            if (link.listener != null) {
                                link.listener.refreshData(false);
                                break;
                            }
                            break;
                        case 125:
                            if (link.listener != null) {
                                link.listener.showPendingDownloads();
                                break;
                            }
                            break;
                    }
                    super.handleMessage(msg);
                    break;
                }
                break;
            case 10:
                // Mode 10 serves a flashcard session: recorded answers, moving focus across four
                // edit fields, clearing strokes, refreshing from the engine, and keyboard retries.
                FlashSessionFragment activity = (FlashSessionFragment) this.owner.get();
                if (activity != null) {
                    switch (msg.what) {
                        case 10982:
                            Bundle b = msg.getData();
                            // value and command are read from the Bundle, and a missing key reads
                            // as 0.
                            activity.recordAnswer(b.getInt("value"), b.getInt("command"));
                            break;
                        case 10983:
                            // 10983 first clears the handwriting commit flag, then moves focus
                            // from field 1 to 2, 2 to 3, or 3 to 4 when the next field is visible,
                            // showing the keyboard there. If no visible next field exists, or
                            // field 4 has focus, command 10 is sent when auq accepts the session.
                            // With no field focused, nothing is sent.
                            if (activity.handwritingFragment != null) {
                                activity.handwritingFragment.lastCharCommitted = false;
                            }
                            boolean ocrFallback = true;
                            if (activity.editField1.hasFocus()) {
                                if (activity.editField2.getVisibility() == View.VISIBLE) {
                                    activity.editField2.requestFocus();
                                    activity.showKeyboardFor(activity.editField2);
                                    ocrFallback = false;
                                }
                            } else if (activity.editField2.hasFocus()) {
                                if (activity.editField3.getVisibility() == View.VISIBLE) {
                                    activity.editField3.requestFocus();
                                    activity.showKeyboardFor(activity.editField3);
                                    ocrFallback = false;
                                }
                            } else if (activity.editField3.hasFocus()) {
                                if (activity.editField4.getVisibility() == View.VISIBLE) {
                                    activity.editField4.requestFocus();
                                    activity.showKeyboardFor(activity.editField4);
                                    ocrFallback = false;
                                }
                            } else if (!activity.editField4.hasFocus()) {
                                ocrFallback = false;
                            }
                            if (ocrFallback && plecoengineJNI.auq(OptionalLong.valueOf(activity.session))) {
                                activity.sendCommand(10, 0);
                                break;
                            }
                            break;
                        case 10984:
                            if (activity.handwritingFragment != null) {
                                activity.handwritingFragment.clearStrokes(false);
                            }
                            // 10984 clears the handwriting strokes with false and drops
                            // pendingTask.
                            activity.pendingTask = null;
                            break;
                        case 10985:
                            activity.refreshFromEngine();
                            break;
                        case 10986:
                            // 10986 expects msg.obj to be an array holding an Integer attempt
                            // count and the EditText. While showSoftInput fails, the same array is
                            // updated and re-sent every 200 ms, so a count starting at 0 allows at
                            // most 11 tries. A null array, a detached fragment or a missing
                            // service ends handling without reaching super.
                            Object[] focusData = (Object[]) msg.obj;
                            if (focusData == null || activity.getActivity() == null) {
                                return;
                            }
                            InputMethodManager imm3 = (InputMethodManager) activity.getActivity().getSystemService("input_method");
                            if (imm3 == null) {
                                return;
                            }
                            boolean didShow = imm3.showSoftInput((EditText) focusData[1], 2);
                            int focusAttempts = ((Integer) focusData[0]).intValue();
                            if (!didShow && focusAttempts < 10) {
                                focusData[0] = Integer.valueOf(focusAttempts + 1);
                                Message retryMsg = new Message();
                                retryMsg.what = 10986;
                                retryMsg.obj = focusData;
                                activity.handler.sendMessageDelayed(retryMsg, 200);
                                break;
                            }
                            break;
                        case 10987:
                            // This uses the same array layout, retry limit and early exits as
                            // 10986, but hides the keyboard from the field's window.
                            Object[] hideData = (Object[]) msg.obj;
                            if (hideData == null || activity.getActivity() == null) {
                                return;
                            }
                            InputMethodManager imm4 = (InputMethodManager) activity.getActivity().getSystemService("input_method");
                            if (imm4 == null) {
                                return;
                            }
                            boolean didHide = imm4.hideSoftInputFromWindow(((EditText) hideData[1]).getApplicationWindowToken(), 0);
                            int hideAttempts = ((Integer) hideData[0]).intValue();
                            if (!didHide && hideAttempts < 10) {
                                hideData[0] = Integer.valueOf(hideAttempts + 1);
                                Message retryMsg = new Message();
                                retryMsg.what = 10987;
                                retryMsg.obj = hideData;
                                activity.handler.sendMessageDelayed(retryMsg, 200);
                                break;
                            }
                            break;
                    }
                    super.handleMessage(msg);
                    break;
                }
                break;
            default:
                // Covers every mode outside 1 to 10.
                RadicalFragment controller2 = (RadicalFragment) this.owner.get();
                if (controller2 != null) {
                    // 4660 scrolls the results to the top and 4661 restores savedScrollY. 4662
                    // scrolls to pendingCount and then zeroes it, so each stored value is applied
                    // once.
                    switch (msg.what) {
                        case 4660:
                            controller2.resultsScroll.scrollTo(0, 0);
                            break;
                        case 4661:
                            controller2.resultsScroll.scrollTo(0, controller2.savedScrollY);
                            break;
                        case 4662:
                            controller2.resultsScroll.scrollTo(0, controller2.pendingCount);
                            controller2.pendingCount = 0;
                            break;
                    }
                    super.handleMessage(msg);
                    break;
                }
                break;
        }
    }
}
