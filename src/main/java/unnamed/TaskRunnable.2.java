package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Handler;
import android.os.IBinder;
import android.preference.EditTextPreference;
import android.preference.MultiSelectListPreference;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;

import androidx.media.MediaBrowserServiceCompat;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.gms.common.ConnectionResult;
import com.belraren.chinesesystem.ImportCardsTask;
import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.BelrarenPopupReaderView;
import com.belraren.chinesesystem.OcrCameraView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

// Runs one of several small callbacks, chosen by kind.
public final class TaskRunnable implements Runnable {
   /**
    * kind picks the branch in run. The types that itemState and second must hold depend on that
    * branch.
    */
   public final byte kind;
   public Object itemState;
   public Object second;

   /**
    * The boolean is not stored. Note the swap: context goes to itemState and javaState goes to
    * second.
    */
   public TaskRunnable(Object javaState, Object context, byte kind, boolean state) {
      this.kind = kind;
      this.itemState = context;
      this.second = javaState;
   }

   public TaskRunnable(Object context, Object other, byte kind) {
      this.kind = kind;
      this.itemState = context;
      this.second = other;
   }

   /**
    * The first argument is ignored. other becomes itemState and model becomes second.
    */
   public TaskRunnable(Object context, Object other, Object model, byte kind) {
      this.kind = kind;
      this.itemState = other;
      this.second = model;
   }

   /**
    * Kind 27 with both fields null, so run only clears the already-null fields.
    */
   public TaskRunnable() {
      this.kind = 27;
   }

   @Override
   public final void run() {
      byte kind = this.kind;
      // In case 0, i is set to 1 once an interrupt has been swallowed. Other branches reuse it as
      // a count or state value.
      int i = 0;
      switch(kind) {
      case 0:
         OverrideCheckCallback overrideCallback = (OverrideCheckCallback)this.second;
         // The callback fires once. A recorded failure short-circuits before get is tried.
         Future overrideFuture = (PendingResultFuture)this.itemState;
         if (overrideFuture instanceof FailureAwareFuture) {
            Throwable error = ((FailureAwareFuture)overrideFuture).getFailure();
            if (error != null) {
               overrideCallback.onFailure(error);
               return;
            }
         }

         Object futureObj;
         try {
            // A future that is still pending is not waited on. The IllegalStateException is caught
            // below and passed to onFailure.
            if (!overrideFuture.isDone()) {
               throw new IllegalStateException(StringFormatter.format("Future was expected to be done: %s", overrideFuture));
            }

            // Keeps waiting through interrupts and restores the interrupt flag afterwards.
            while(true) {
               try {
                  futureObj = overrideFuture.get();
               } catch (InterruptedException interruptedError) {
                  i = 1;
                  continue;
               } catch (Throwable getError) {
                  if (i != 0) {
                     Thread.currentThread().interrupt();
                  }
                  throw getError;
               }

               if (i != 0) {
                  Thread.currentThread().interrupt();
               }
               break;
            }
         } catch (ExecutionException executionError) {
            // The task's own error is unwrapped so the callback does not see the
            // ExecutionException.
            overrideCallback.onFailure(executionError.getCause());
            return;
         } catch (Throwable checkError) {
            overrideCallback.onFailure(checkError);
            return;
         }

         // Any positive value counts as an override. Zero or a negative value runs onNoOverride.
         Integer overrideValue = (Integer)futureObj;
         boolean hasOverride;
         if (overrideValue > 0) {
            hasOverride = true;
         } else {
            hasOverride = false;
         }

         BillingLogger billingLogger = overrideCallback.logger;
         if (hasOverride) {
            byte operationCode = overrideCallback.operationCode;
            BillingResult overrideResult = BillingResults.of(overrideValue, "Billing override value was set by a license tester.");
            // Event 93 is logged with the operation code before the result reaches onOverride.
            billingLogger.logResult(93, operationCode, overrideResult);
            overrideCallback.onOverride.accept(overrideResult);
         } else {
            overrideCallback.onNoOverride.run();
         }

         return;
      case 1:
         // Does nothing when no typeface callback is registered.
         MultiAdapter fontAdapter = (MultiAdapter)this.itemState;
         Typeface fontValue = (Typeface)this.second;
         TypefaceCallback typefaceCallback = (TypefaceCallback)fontAdapter.fontCallback;
         if (typefaceCallback != null) {
            typefaceCallback.onTypefaceReady(fontValue);
         }
         break;
      case 2:
         // Under the set's lock, a provider is queued until values exists. After that, its value
         // is added directly.
         LazyValueSet lazySet = (LazyValueSet)this.itemState;
         ValueProvider weakRef = (ValueProvider)this.second;
         synchronized(lazySet) {
            if (lazySet.values == null) {
               lazySet.providers.add(weakRef);
            } else {
               lazySet.values.add(weakRef.get());
            }
            break;
         }
      case 3:
         // Under the worker's lock, a stopped worker resolves the future with a retry result.
         // Otherwise the future follows the pending icon future.
         synchronized(((ConstraintTrackingWorker)this.second).i) {
            boolean stopped = ((ConstraintTrackingWorker)this.second).j;
            WorkFuture trackedFuture;
            try {
               trackedFuture = ((ConstraintTrackingWorker)this.second).k;
            } catch (Throwable accessError) {
               throw new IllegalMonitorStateException();
            }

            if (stopped) {
               trackedFuture.set(new RetryResult());
            } else {
               trackedFuture.setFuture((PendingIconFuture)this.itemState);
            }
         }
         break;
      case 4:
         // Starts every queued change animation in the batch, then empties the batch and removes
         // it from changesList.
         ChangeItemAnimator itemAnimator = (ChangeItemAnimator)this.second;
         ArrayList pendingChanges = (ArrayList)this.itemState;
         i = pendingChanges.size();

         int index;
         for(index = 0; index < i; ++index) {
            ChangeInfo runnables = (ChangeInfo)pendingChanges.get(index);
            ArrayList runningHolders = itemAnimator.moveAnimatingHolders;
            long duration = itemAnimator.pendingChangeFlags;
            androidx.recyclerview.widget.o holder = runnables.oldHolder;
            View newView = null;
            View oldView;
            if (holder == null) {
               oldView = null;
            } else {
               oldView = holder.a;
            }

            androidx.recyclerview.widget.o newHolder = runnables.newHolder;
            if (newHolder != null) {
               newView = newHolder.a;
            }

            // The old view is translated by the position delta while fading out. For example,
            // fromX 10 and toX 40 give translationX 30.
            if (oldView != null) {
               ViewPropertyAnimator oldAnimation = oldView.animate().setDuration(duration);
               runningHolders.add(runnables.oldHolder);
               oldAnimation.translationX(runnables.toX - runnables.fromX);
               oldAnimation.translationY(runnables.toY - runnables.fromY);
               oldAnimation.alpha(0.0F).setListener(new ChangeAnimationListener(itemAnimator, runnables, oldAnimation, oldView, (byte)0)).start();
            }

            // The new view returns to zero translation and full opacity over the same duration.
            if (newView != null) {
               ViewPropertyAnimator newAnimation = newView.animate();
               runningHolders.add(runnables.newHolder);
               newAnimation.translationX(0.0F).translationY(0.0F).setDuration(duration).alpha(1.0F).setListener(new ChangeAnimationListener(itemAnimator, runnables, newAnimation, newView, (byte)1)).start();
            }
         }

         pendingChanges.clear();
         itemAnimator.changesList.remove(pendingChanges);
         break;
      case 5:
         ArrayList items = (ArrayList)this.itemState;
         PendingOperation removedItem = (PendingOperation)this.second;
         // Applies the state only if the operation is still listed. Removing it first means a
         // repeated run finds nothing.
         if (items.contains(removedItem)) {
            items.remove(removedItem);
            StringUtils2.applyState(removedItem.target.J, removedItem.state);
         }
         break;
      case 6:
         DownloadLoadTask downloadTask = (DownloadLoadTask)this.second;
         String message = (String)this.itemState;
         // The message update is skipped when no progress dialog exists.
         ProgressDialog dialog = downloadTask.progressDialog;
         if (dialog != null) {
            dialog.setMessage(message);
         }
         break;
      case 7:
         ImportCardsTask importTask = (ImportCardsTask)this.second;
         // promptResult is reset before asking. With no activity, waiters on the handler are woken
         // at once. Otherwise a non-cancelable dialog forces a Yes or No answer.
         importTask.promptResult = 0;
         if (importTask.activity == null) {
            Handler importHandler = importTask.handler;
            synchronized(importHandler) {
               ((ImportCardsTask)this.second).handler.notifyAll();
            }
         } else {
            Activity owner = ((ImportCardsTask)this.second).activity;
            AlertDialog.Builder builder = new AlertDialog.Builder(owner);
            builder.setTitle("Encoding Check");
            String stateTag = (String)this.itemState;
            StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append("Do the characters below look correct and readable?\n");
            messageBuilder.append(stateTag);
            String messageText = messageBuilder.toString();
            builder.setMessage(messageText);
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new EncodingAnswerListener(this, (byte)0));
            builder.setNegativeButton("No", new EncodingAnswerListener(this, (byte)1));
            builder.create().show();
         }
         break;
      case 8:
         // Removes the connection registered for this client's binder and unlinks its death
         // recipient. An unknown binder is ignored.
         IBinder binder = ((ClientBinder)this.itemState).messenger.getBinder();
         ClientConnection connection = (ClientConnection)((MediaBrowserServiceCompat)((AcknowledgeCallback)this.second).owner).d.remove(binder);
         if (connection != null) {
            binder.unlinkToDeath(connection, 0);
         }
         break;
      case 9:
         // Hands the buffer back to the camera under the camera lock. This is skipped for a null
         // buffer or a released camera, and RuntimeExceptions from the camera are swallowed.
         byte[] key = (byte[])this.itemState;
         if (key != null) {
            OcrCameraView camera = (OcrCameraView)this.second;
            Object cameraLock = camera.cameraLock;
            synchronized(cameraLock) {
               Camera androidCamera = camera.camera;
               if (androidCamera != null) {
                  try {
                     androidCamera.addCallbackBuffer(key);
                  } catch (RuntimeException bufferError) {
                  }
               }
            }
         }
         break;
      case 10:
         OcrCameraView ocrView = (OcrCameraView)((SequentialExecutorWorker)this.second).owner;
         OcrRawResults token = (OcrRawResults)this.itemState;
         char[] recognizers = OcrCameraView.KANGXI_RADICAL_MAP;
         ocrView.showOcrResults(token, null);
         break;
      case 11:
         OcrResultsHandler resultsHandler = (OcrResultsHandler)((OcrTask)this.second).owner;
         OcrRawResults scanItem = (OcrRawResults)this.itemState;
         int rescanDelay = OcrResultsHandler.RESCAN_DELAY;
         resultsHandler.handleOcrResults(scanItem);
         break;
      case 12:
         // The selection range is the quintet's second and third values.
         BelrarenDocumentReaderFragment readerFragment = ((DelayedSeekRunnable)this.second).owner.fragment;
         IntQuintet quintet = (IntQuintet)this.itemState;
         int[] selectionRange = new int[]{quintet.second, quintet.third};
         readerFragment.scrollToSelection(selectionRange);
         break;
      case 13:
         // Both entries must parse as integers, otherwise Integer.valueOf throws
         // NumberFormatException.
         String[] meanings = (String[])this.itemState;
         SyncWordCallback callback = ((FontManager)this.second).owner.audioCallback;
         if (callback != null) {
            callback.onSyncWord(Integer.valueOf(meanings[0]), Integer.valueOf(meanings[1]));
         }
         break;
      case 14:
         DetailsFragment fragment = (DetailsFragment)this.second;
         ViewParent parent = (ViewParent)this.itemState;
         Handler uiHandler = DetailsFragment.UI_HANDLER;
         fragment.handleViewParent(parent);
         break;
      case 15:
         NavigationFragment navFragment = (NavigationFragment)this.itemState;
         // The toolbar changes only while navFragment is still current and Q0 returns true. A null
         // page title falls back to a fixed name.
         if (((BelrarenDroidMainActivity)this.second).currentFragment == navFragment && navFragment.isAdded()) {
            ToolbarHost currentPage = navFragment.currentPage(false);
            if (currentPage != null) {
               CharSequence title = currentPage.getTitle();
               CharSequence fallbackTitle = title;
               if (title == null) {
                  fallbackTitle = "Lexora";
               }

               String finalTitle = fallbackTitle.toString();
               ((BelrarenDroidMainActivity)navFragment.getActivity()).setToolbarTitle(finalTitle);
            }
         }
         break;
      case 16:
         EditEntryFragment findFragment = (EditEntryFragment)this.itemState;
         ((BelrarenPopupReaderView)this.second).host.getMainActivity().getMainFragment().showEditEntry(findFragment);
         break;
      case 17:
         MultiSelectListPreference multiSelect = (MultiSelectListPreference)this.itemState;
         EditTextPreference editText = (EditTextPreference)this.second;
         BelrarenSettingsFragment.setMultiSelectEntries(multiSelect, editText);
         break;
      case 18:
         // release runs in finally, so waiters are freed even when the task throws.
         CompletionLatch flag = (CompletionLatch)this.itemState;

         try {
            ((Runnable)this.second).run();
         } finally {
            flag.release();
         }
         break;
      case 19:
         // Success yields a null result. Any exception from get is passed on as the failure.
         FutureResultHolder futureCallback = (FutureResultHolder)this.second;
         try {
            ((FutureResultHolder)this.itemState).get();
            futureCallback.setResult(null);
         } catch (Exception err) {
            futureCallback.setFailure(err);
         }
         break;
      case 20:
         Bitmap options = (Bitmap)this.itemState;
         String path = (String)this.second;
         // The bitmap is written as PNG, where the quality argument has no effect. The stream is
         // closed by try-with-resources. Write errors, including OutOfMemoryError, are logged and
         // reported rather than rethrown.
         if (!TextUtils.isEmpty(path)) {
            try {
               File file = new File(path);
               try (FileOutputStream outputStream = new FileOutputStream(file)) {
                  if (!options.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                     Log.wtf("ShortcutInfoCompatSaver", "Unable to compress bitmap");
                     throw new RuntimeException("Unable to compress bitmap for saving " + path);
                  }
               }
            } catch (RuntimeException | IOException | OutOfMemoryError writeError) {
               Log.wtf("ShortcutInfoCompatSaver", "Unable to write bitmap to file", writeError);
               Logger3.warn(StringUtils2.concat("Unable to write bitmap to file ", path), writeError);
            }
         } else {
            Preconditions3.illegalArgument("path is empty");
         }
         break;
      case 21:
         // Applies the state only while the operation is still awaiting. Unlike case 5, the list
         // is left unchanged.
         ArrayList awaiting = ((OperationController)this.second).awaitingOperations;
         PendingOperation pendingItem = (PendingOperation)this.itemState;
         if (awaiting.contains(pendingItem)) {
            i = pendingItem.state;
            StringUtils2.applyState(pendingItem.target.J, i);
         }
         break;
      case 22:
         // getClass throws if worker is null. Otherwise the target always fails with the
         // IllegalStateException.
         WorkFuture targetFuture = (WorkFuture)this.itemState;
         ((ForegroundInfoTask)this.second).worker.getClass();
         WorkFuture fgFuture = new WorkFuture();
         fgFuture.setException(new IllegalStateException("Expedited WorkRequests require a ListenableWorker to provide an implementation for `getForegroundInfoAsync()`"));
         targetFuture.setFuture(fgFuture);
         break;
      case 23:
         ServiceConnectionTask connectionTask = (ServiceConnectionTask)this.second;
         ConnectionResult connectionResult = (ConnectionResult)this.itemState;
         ConnectionClient apiClient = connectionTask.client;
         // Nothing happens when no handler is registered for apiKey. A d of 0 takes the connect
         // path, and any other value is reported as a failure.
         ClientHandler apiHandler = (ClientHandler)connectionTask.manager.clientHandlers.get(connectionTask.apiKey);
         if (apiHandler != null) {
            if (connectionResult.d == 0) {
               connectionTask.serviceReady = true;
               if (apiClient.isSigningRequired()) {
                  // serviceReady was just set, so only a null accountProvider skips
                  // getServiceFrom.
                  if (connectionTask.serviceReady) {
                     AccountProvider accessor = connectionTask.accountProvider;
                     if (accessor != null) {
                        apiClient.getServiceFrom(accessor, connectionTask.scopes);
                        return;
                     }
                  }
               } else {
                  try {
                     // Without signing, the client's own scopes are used. A SecurityException
                     // disconnects and reports a ConnectionResult with code 10.
                     apiClient.getServiceFrom(null, apiClient.getScopes());
                  } catch (SecurityException securityError) {
                     Log.e("GoogleApiManager", "Failed to get service from broker. ", securityError);
                     apiClient.disconnect("Failed to get service from broker.");
                     apiHandler.onConnectionFailed(new ConnectionResult(10, null, null), null);
                  }

               }
            } else {
               apiHandler.onConnectionFailed(connectionResult, null);
            }
         }
         break;
      case 24:
         BillingClientImpl billingClient = (BillingClientImpl)this.itemState;
         ResultCallback resultCallback = (ResultCallback)this.second;
         // Logs errorResult with codes 24 and 9, then delivers it with empty results.
         BillingResult timeoutResult = BillingResults.errorResult;
         billingClient.logFailure(24, 9, timeoutResult);
         TaskStatus taskStatus = Tasks.DEFAULT;
         resultCallback.onResult(timeoutResult, TaskResults.EMPTY);
         break;
      case 25:
         PropagatedContext context = (PropagatedContext)this.itemState;
         Runnable wrapped = (Runnable)this.second;
         // The context is installed only for this run. The previous one is restored on both paths,
         // and on error ErrorHooks sees the throwable before it is rethrown.
         ContextStorage storage = ContextSwitcher.storage();
         PropagatedContext previous = ContextSwitcher.swap(storage, context);

         try {
            wrapped.run();
         } catch (Throwable runError) {
            try {
               ErrorHooks.onError(runError);
               throw runError;
            } finally {
               ContextSwitcher.swap(storage, previous);
            }
         }

         ContextSwitcher.swap(storage, previous);
         break;
      case 26:
         BillingClientImpl initClient = (BillingClientImpl)this.itemState;
         AcknowledgeCallback listenerForInit = (AcknowledgeCallback)this.second;
         BillingResult initResult = BillingResults.errorResult;
         // Logs errorResult with codes 24 and 3 before notifying the listener.
         initClient.logFailure(24, 3, initResult);
         listenerForInit.onResult(initResult);
         break;
      case 27:
         // A source that is itself a WorkCompleter is chained to the target. Otherwise only a
         // cancelled source passes cancellation on, without interrupting.
         Future sourceFuture = (TransformResult)this.itemState;
         Future targetCompleter = (WorkCompleter)this.second;
         if (sourceFuture instanceof WorkCompleter) {
            ((WorkCompleter)sourceFuture).setFuture(targetCompleter);
         } else if (sourceFuture != null && sourceFuture.isCancelled() && targetCompleter != null) {
            targetCompleter.cancel(false);
         }

         // Clearing the fields makes a second run a no-op.
         this.itemState = null;
         this.second = null;
         break;
      case 28:
         ReferenceQueue queue = (ReferenceQueue)this.itemState;
         // Drains the queue while the reference set is non-empty. A reference is cleared only if
         // its registry still held it. Interrupts are swallowed, and the thread ends once the set
         // empties.
         boolean hasEntries = ((Set)this.second).isEmpty() ^ true;

         do {
            if (!hasEntries) {
               break;
            }

            try {
               TrackedReference stalePlatform = (TrackedReference)queue.remove();
               if (!stalePlatform.registry.remove(stalePlatform)) {
                  continue;
               }

               stalePlatform.clear();
            } catch (InterruptedException interrupted) {
            }
         } while(!((Set)this.second).isEmpty());
         break;
      default:
         // Any kind not listed above logs errorResult with codes 24 and 7.
         BillingClientImpl serviceBridge = (BillingClientImpl)this.itemState;
         ResponseListener sessionId = (ResponseListener)this.second;
         BillingResult modeValue = BillingResults.errorResult;
         serviceBridge.logFailure(24, 7, modeValue);
         Object delegateInstance = MultiRoleDelegate.INSTANCE;
         TaskStatus defaultStatus = Tasks.DEFAULT;
         TaskResults defaultResults = TaskResults.EMPTY;
         sessionId.onResponse(modeValue, new MultiRoleDelegate(defaultResults, (byte)26));
      }

   }

   @Override
   public final String toString() {
      // Kind 0 describes its callback through a helper chain. Kind 25 names the wrapped runnable.
      byte kindValue = this.kind;
      String description;
      switch(kindValue) {
      case 0:
         DownloadFutureMap helper = new DownloadFutureMap(TaskRunnable.class.getSimpleName(), (byte)6);
         OverrideCheckCallback completer = (OverrideCheckCallback)this.second;
         TaskRunner runner = new TaskRunner((byte)4);
         ((TaskRunner)helper.tail).owner = runner;
         helper.tail = runner;
         runner.completer = completer;
         description = helper.toString();
         break;
      case 25:
         description = "propagating=[" + (Runnable)this.second + "]";
         break;
      default:
         description = super.toString();
      }

      return description;
   }
}
