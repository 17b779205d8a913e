/*
 * Packs a small UI, drawing or camera action into a Runnable. A constructor stores a kind byte,
 * two object references and sometimes an int, and run casts those references to the types that
 * kind expects and then acts on them. Kinds with no case in run do nothing. Each caller must pair
 * a kind with objects of the matching types, because a mismatch fails at the cast only when run
 * executes.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.preference.EditTextPreference;
import android.preference.MultiSelectListPreference;
import android.view.ViewParent;

import com.belraren.chinesesystem.FingerDrawingSurfaceView;
import com.belraren.chinesesystem.ImportCardsTask;
import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.BelrarenPopupReaderView;
import com.belraren.chinesesystem.OcrCameraView;
import com.belraren.chinesesystem.ScreenReaderServiceShared;

// Runs one of several small callbacks, chosen by kind.
public final class TaskRunnable implements Runnable {
   /**
    * Selects the case in run and is fixed at construction.
    */
   public final byte kind;
   /**
    * Holds the payload the chosen case works on, such as a point array, bitmap, message or
    * fragment.
    */
   public Object itemState;
   /**
    * Holds the object that receives the action or owns the state the case changes.
    */
   public Object second;
   // the count or try number that kinds 4 and 5 carry
   public int index;

   /**
    * The boolean is not stored, and the arguments land crosswise: javaState goes to second and
    * context goes to itemState.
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
    * This form also stores an int for the kinds that need a count or try number.
    */
   public TaskRunnable(Object owner, int index, Object data, byte kind) {
      this.kind = kind;
      this.second = owner;
      this.index = index;
      this.itemState = data;
   }

   // the flag only tells this constructor apart from the one above
   public TaskRunnable(Object owner, Object data, int index, byte kind, boolean ignored) {
      this.kind = kind;
      this.second = owner;
      this.itemState = data;
      this.index = index;
   }

   @Override
   public final void run() {
      byte kind = this.kind;
      int i = 0;
      switch(kind) {
      case 4:
         // The view's points object stays locked for the whole walk, so other code that locks it
         // waits until every pair has been added.
         synchronized (((FingerDrawingSurfaceView)this.second).points) {
            short prevX = -1;
            short prevY = -1;
            // Walks itemState as x,y pairs until index shorts are read, so index must be even and
            // no larger than the array length. A segment is drawn only between two consecutive
            // points whose coordinates are all non-negative. For example, (1,2),(-1,-1),(3,4)
            // draws nothing, because every adjacent pair touches the negative point.
            while (i < this.index) {
               final short[] array = (short[])this.itemState;
               final short x = array[i];
               final short y = array[i + 1];
               if (prevX >= 0 && prevY >= 0 && x >= 0 && y >= 0) {
                  ((FingerDrawingSurfaceView)this.second).addPointPair(prevX, prevY, x, y);
               }
               i += 2;
               prevY = y;
               prevX = x;
            }
         }
         break;
      // The bitmap is shown with index + 1, so a stored index of 0 is passed as 1.
      case 5:
         ((ScreenReaderServiceShared)this.second).showOcrOverlay((Bitmap)this.itemState, this.index + 1);
         break;
      // Sets the progress text only when the task's dialog exists, and does nothing otherwise.
      case 6:
         DownloadLoadTask downloadTask = (DownloadLoadTask)this.second;
         String message = (String)this.itemState;
         ProgressDialog dialog = downloadTask.progressDialog;
         if (dialog != null) {
            dialog.setMessage(message);
         }
         break;
      case 7:
         ImportCardsTask importTask = (ImportCardsTask)this.second;
         // promptResult is reset to 0 before either branch runs.
         importTask.promptResult = 0;
         // With no activity, this only wakes threads waiting on the handler. Otherwise it shows a
         // dialog that cannot be cancelled and must be answered with Yes or No; both listeners get
         // this runnable.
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
      case 9:
         byte[] key = (byte[])this.itemState;
         // Hands the byte array back to the camera as a callback buffer while holding the camera
         // lock. A null array or a missing camera skips this, and any RuntimeException from the
         // camera is swallowed.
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
         // The view is the owner of the worker held in second, and its results are shown with null
         // as the second argument.
         OcrCameraView ocrView = (OcrCameraView)((SequentialExecutorWorker)this.second).owner;
         OcrRawResults token = (OcrRawResults)this.itemState;
         char[] recognizers = OcrCameraView.KANGXI_RADICAL_MAP;
         ocrView.showOcrResults(token, null);
         break;
      case 12:
         BelrarenDocumentReaderFragment readerFragment = ((DelayedSeekRunnable)this.second).owner.fragment;
         IntQuintet quintet = (IntQuintet)this.itemState;
         // The scroll range is built from the quintet's second and third values, in that order.
         int[] selectionRange = new int[]{quintet.second, quintet.third};
         readerFragment.scrollToSelection(selectionRange);
         break;
      case 13:
         // The first two strings are parsed as integers, so non-numeric text throws
         // NumberFormatException; nothing happens when no callback is set.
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
         // Asks the fragment to refresh whatever it tracks for the given parent view.
         fragment.notifyAdapterFor(parent);
         break;
      case 15:
         NavigationFragment navFragment = (NavigationFragment)this.itemState;
         // The toolbar changes only while navFragment is still current and added. A null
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
         ((BelrarenPopupReaderView)this.second).host.getToolbarHost().getNavigator().showPageWhenReady(findFragment);
         break;
      case 17:
         MultiSelectListPreference multiSelect = (MultiSelectListPreference)this.itemState;
         EditTextPreference editText = (EditTextPreference)this.second;
         // Hands both preferences to the static settings helper, multi-select first.
         BelrarenSettingsFragment.setMultiSelectEntries(multiSelect, editText);
         break;
      }
   }
}
