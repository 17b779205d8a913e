package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.preference.EditTextPreference;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.Xml;
import android.view.View;

import androidx.media.MediaBrowserServiceCompat;
import androidx.sharetarget.ShortcutInfoCompatSaverImpl;
import androidx.work.ListenableWorker;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zak;
import com.belraren.chinesesystem.OcrCameraView;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.ScrollableImageView;
import com.belraren.chinesesystem.plecoengine.hwrdual.plecohwrdualJNI;
import com.belraren.chinesesystem.plecoengine.ocr.plecoocrJNI;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.logging.Level;

import org.xmlpull.v1.XmlSerializer;

/**
 * A single Runnable that does one of several unrelated jobs, chosen by kind. What owner and
 * argument hold depends on kind, so read them together with the run method that kind dispatches
 * to.
 */
public final class SequentialExecutorWorker implements Runnable {
  public final byte kind;

  public Object owner;
  public Object argument;

  /**
   * Argument comes first here, while the four-argument constructor takes owner first.
   */
  public SequentialExecutorWorker(Object argument, Object owner, byte kind) {
    this.kind = kind;
    this.argument = argument;
    this.owner = owner;
  }

  // the flag only selects this argument order
  public SequentialExecutorWorker(Object owner, Object argument, byte kind, boolean ownerFirst) {
    this.kind = kind;
    this.owner = owner;
    this.argument = argument;
  }

  /**
   * Kind 25. The int is ignored; when run, the provider delivers its value to the consumer.
   */
  public SequentialExecutorWorker(ValueSource instance, int unused, ValueReceiver consumer) {
    this.kind = 25;
    this.argument = instance;
    this.owner = consumer;
  }

  public SequentialExecutorWorker(SequentialExecutor executor) {
    this.kind = 26;
    this.owner = executor;
  }

  /**
   * The listener is not stored; kind 15 keeps only the two preferences.
   */
  public SequentialExecutorWorker(PreferenceSyncListener listener, MultiSelectListPreference listPref, EditTextPreference editPref) {
    this.kind = 15;
    this.argument = listPref;
    this.owner = editPref;
  }

  /**
   * Kind 23 has nothing to run except clearing its own references.
   */
  public SequentialExecutorWorker() {
    this.kind = 23;
  }

  /**
   * The OCR rect is read now, so later changes to the view's selection do not affect this run.
   */
  public SequentialExecutorWorker(OcrCameraView cameraView) {
    this.kind = 9;
    this.owner = cameraView;
    this.argument = cameraView.getImageCropRect();
  }

  /**
   * Kind 7. The selection is turned into image pixel coordinates here; runOcrStill later changes
   * this same Rect in place.
   */
  public SequentialExecutorWorker(OcrFragment fragment) {
    this.kind = 7;
    this.owner = fragment;
    ScrollableImageView siv = fragment.stillImageView;
    float scale = siv.scale;
    float panx = siv.getPanX();
    float pany = siv.getPanY();
    int rotationDegrees = fragment.stillRotation;
    float width = fragment.stillImageView.getWidth();
    float height = fragment.stillImageView.getHeight();
    int adjRecWidth = fragment.imageWidth;
    int adjRecHeight = fragment.imageHeight;
    Rect ocrRect;
    if (fragment.scrollRecMode) {
      //view to image coords - rotate back first
      int rot = fragment.stillRotation;
      // 90 and 270 map to each other so the rect is turned back by the opposite quarter turn; 0
      // and 180 both pass 0.
      int ocrRotDegrees = rot == 90 ? 270 : rot == 270 ? 90 : 0;
      ocrRect = fragment.rotateRect(ocrRotDegrees);
      // After undoing a 90 turn, both axes are mirrored, the vertical edges against imageWidth.
      // Top and bottom swap so top stays the smaller one: with imageWidth 1000, top 100 and bottom
      // 300 become top 700 and bottom 900.
      if (fragment.stillRotation == 90) {
        int tmp = fragment.imageWidth - ocrRect.top;
        ocrRect.top = fragment.imageWidth - ocrRect.bottom;
        ocrRect.bottom = tmp;
        tmp = fragment.imageHeight - ocrRect.left;
        ocrRect.left = fragment.imageHeight - ocrRect.right;
        ocrRect.right = tmp;
      } else if (fragment.stillRotation == 270) {
        // After undoing a 270 turn, only the horizontal edges are mirrored, against imageHeight.
        int tmp = fragment.imageHeight - ocrRect.left;
        ocrRect.left = fragment.imageHeight - ocrRect.right;
        ocrRect.right = tmp;
      }
    } else {
      //The OCR rect is expressed as a rectangle in view coordinates; let's turn it into image coordinates
      ocrRect = fragment.getPreviewRect((int) width, (int) height);
      // Example: a view edge at 200 with scale 2 and panx 50 gives image x 150. The int casts
      // truncate toward zero.
      ocrRect.left = (int) ((ocrRect.left / scale) + panx);
      ocrRect.top = (int) ((ocrRect.top / scale) + pany);
      ocrRect.right = (int) ((ocrRect.right / scale) + panx);
      ocrRect.bottom = (int) ((ocrRect.bottom / scale) + pany);

      //Note that the rect is in "natural orientation." Let's take the rotation factor into account.
      if (rotationDegrees == 180) {
        //Another coordinate swap
        Rect rcopy = new Rect(adjRecWidth - ocrRect.right, adjRecHeight - ocrRect.bottom,
                adjRecWidth - ocrRect.left, adjRecHeight - ocrRect.top);
        // A 180 turn mirrors both axes and swaps each pair of edges so left stays below right.
        // With width 1000, left 100 and right 300 become left 700 and right 900.
        ocrRect = rcopy;
      } else if (rotationDegrees == 270) {
        // A 270 turn mirrors only the vertical edges, measured against adjRecWidth.
        Rect rcopy = new Rect(ocrRect.left, adjRecWidth - ocrRect.bottom,
                ocrRect.right, adjRecWidth - ocrRect.top);
        ocrRect = rcopy;
      }
      // Quarter turns swap the clip bounds. Rect.intersect leaves the rect unchanged and returns
      // false when there is no overlap, and that result is not checked here.
      if (rotationDegrees == 90 || rotationDegrees == 270)
        ocrRect.intersect(0, 0, adjRecHeight, adjRecWidth);
      else
        ocrRect.intersect(0, 0, adjRecWidth, adjRecHeight);
    }
    this.argument = ocrRect;
  }

  @Override
  public void run() {
    // Any kind without its own case, including values above 28, goes to runForwardFutureResult.
    switch (kind) {
      case 0:
        runCallback();
        break;
      case 1:
        runOpenOverflowRunnable();
        break;
      case 2:
        runProvide();
        break;
      case 3:
        runConstraintListeners();
        break;
      case 4:
        runDelayedWork();
        break;
      case 5:
        runHwr();
        break;
      case 6:
        runRemoveServiceDeath();
        break;
      case 7:
        runOcrStill();
        break;
      case 8:
        runReturnResults();
        break;
      case 9:
        runOcrPreview();
        break;
      case 10:
        runOcrTaskResponder();
        break;
      case 11:
        runSetCardOffsets();
        break;
      case 12:
        runDlTtsDialog();
        break;
      case 13:
        runCheckNavigatingFlags();
        break;
      case 14:
        runBillingClientSetupFinish();
        break;
      case 15:
        runEditPreferenceForSecondary();
        break;
      case 16:
        runResultAccept();
        break;
      case 17:
        runWrite();
        break;
      case 18:
        runInitialize();
        break;
      case 19:
        runRunnableFuture();
        break;
      case 20:
        runExecutionListRemover();
        break;
      case 21:
        runJobStateUpdateResult();
        break;
      case 22:
        runGoogleApiClientCompleter();
        break;
      case 23:
        runCleanup();
        break;
      case 24:
        runBillingClientPlayServicePurchaseHandler();
        break;
      case 25:
        runSafeAppendProvider();
        break;
      case 26:
        runQueueWorker();
        break;
      case 27:
        runTimeoutHandler();
        break;
      case 28:
        runBillingClientSetupTimeoutHandler();
        break;
      default:
        runForwardFutureResult();
        break;
    }
  }

  private void runCallback() {
    ResultCallback outputCreator = (ResultCallback) owner;
    Future<?> lifted = (Future<?>) argument;
    // A failure that can be read directly is reported without calling getDone.
    if (lifted instanceof FailureAccessFuture) {
      Throwable t = ((FailureAccessFuture) lifted).tryGetFailure();
      if (t != null) {
        outputCreator.onFailure(t);
        return;
      }
    }
    Object value;
    try {
      // An ExecutionException is reported as its cause; any other throwable is reported as it is.
      value = FutureHelpers.getDone(lifted);
    } catch (ExecutionException exception) {
      outputCreator.onFailure(exception.getCause());
      return;
    } catch (Throwable t) {
      outputCreator.onFailure(t);
      return;
    }
    // onSuccess is outside the try, so an exception it throws propagates instead of turning into
    // onFailure.
    outputCreator.onSuccess(value);
  }

  private void runOpenOverflowRunnable() {
    OverflowMenuPopup popup = (OverflowMenuPopup) argument;
    androidx.appcompat.widget.b outer = (androidx.appcompat.widget.b) owner;
    zb0 menu = outer.e;
    if (menu != null) {
      MenuModeCallback callback = menu.callback;
      if (callback != null) {
        callback.onMenuModeChange(menu);
      }
    }
    final View menuView = (View) outer.j;
    // The popup is shown only while the menu view is attached to a window. outer.v is cleared on
    // every path.
    if (menuView != null && menuView.getWindowToken() != null) {
      if (popup.isShowing()) {
        outer.t = popup;
      } else if (popup.anchorView != null) {
        popup.showPopup(0, 0, false, false);
        outer.t = popup;
      }
    }
    outer.v = null;
  }

  private void runProvide() {
    ProvidedHolder outer = (ProvidedHolder) argument;
    ProvidedInstance listener = (ProvidedInstance) owner;
    // Only the first call, made while the state is still NOT_PROVIDED, stores the instance; any
    // later call fails.
    if (outer.state == ProvisionState.NOT_PROVIDED) {
      synchronized (outer) {
        outer.pending = null;
        outer.state = listener;
      }
    } else {
      Preconditions3.illegalState("provide() can be called only once.");
    }
  }

  private void runConstraintListeners() {
    jj v = (jj) owner;
    for (ConstraintWatcher controller : (ArrayList<ConstraintWatcher>) this.argument) {
      // Every watcher receives the same v.state value.
      controller.currentValue = v.state;
      controller.updateCallback(controller.callback, controller.currentValue);
    }
  }

  private void runDelayedWork() {
    Logger2.getInstance().debug(jm.TAG, "Scheduling work " + ((kh1) (this.argument)).id);
    ((jm) owner).workScheduler.schedule(new kh1[] {(kh1) (this.argument)});
  }

  private void runHwr() {
    HandwritingFragment hwf = (HandwritingFragment) owner;

    try {
      if (hwf.belrarenApp != null) {
        String hwrResults = recognizeHandwriting();
        if (hwrResults != null) {
          Message hwrResultMsg = new Message();
          hwrResultMsg.obj = hwrResults;
          // The UI handler must match this what code. Null results send no message.
          hwrResultMsg.what = 4918;
          hwf.uiHandler.sendMessage(hwrResultMsg);
        }
      }
    } catch (Throwable t) {
      // Any failure, native ones included, is printed and dropped, and no message is sent.
      t.printStackTrace();
    }
  }

  public String recognizeHandwriting() {
    HandwritingFragment hwf = (HandwritingFragment) owner;
    HwrHandle hwrHandle = BelrarenDroid.getHwrHandle();
    if (hwrHandle == null) {
      return null;
    } else {
      int flags;
      // With autoCommit set, the fixed value 63 is used and the settings below are ignored.
      if (hwf.autoCommit) {
        flags = 63;
      } else {
        flags = BelrarenEngineApi.getEngineLongValue(hwf.engineHandle, 63L) != 0L ? 1 : 0;

        // This assignment replaces the bit set from 63 rather than adding to it. Keep it before
        // the |= steps, or their bits would be lost.
        if (BelrarenEngineApi.getEngineLongValue(hwf.engineHandle, 65L) != 0L) {
          flags = 3;
        }

        if (BelrarenEngineApi.getEngineLongValue(hwf.engineHandle, 64L) != 0L) {
          flags |= 4;
        }

        if (BelrarenEngineApi.getEngineLongValue(hwf.engineHandle, 67L) != 0L) {
          flags |= 12;
        }

        if (BelrarenEngineApi.getEngineLongValue(hwf.engineHandle, 934L) != 0L) {
          flags |= 48;
        }

        if (BelrarenEngineApi.getEngineLongValue(hwf.engineHandle, 1000L) != 0L) {
          flags |= 0x8000000;
        }

        if (BelrarenEngineApi.getEngineLongValue(hwf.engineHandle, 69L) != 0L) {
          flags |= 65536;
        }
      }

      // If no setting contributed a bit, 15 is used.
      if (flags == 0) {
        flags |= 15;
      }

      short[] strokes = ((SoundEvent) argument).buffer;
      int len = strokes.length;
      short[] newStrokes = new short[len];
      // The density is truncated and then clamped to 1..4. A density of 2.75 gives 2, so a
      // coordinate of 300 becomes 150; a density of 0.75 gives 1.
      int div = (int) hwf.getResources().getDisplayMetrics().density;
      if (div < 1) {
        div = 1;
      } else if (div > 4) {
        div = 4;
      }

      int i;
      for (i = 0; i < strokes.length; ++i) {
        short x = strokes[i];
        // Only positive values are scaled; zero and negative values are copied unchanged.
        if (x > 0) {
          x = (short) (x / div);
        }

        newStrokes[i] = x;
      }

      if (hwf.noRecognizerWarning) {
        // Two -2 entries are put in front, making the array len + 2 long.
        short[] strokes2 = new short[len + 2];
        strokes2[0] = -2;
        strokes2[1] = -2;

        for (i = 0; i < len; ++i) {
          strokes2[i + 2] = newStrokes[i];
        }

        newStrokes = strokes2;
      }

      // The native result can be null, and runHwr sends nothing in that case.
      String hwrResults = plecohwrdualJNI.dh(hwrHandle.swigCPtr, hwrHandle, newStrokes, flags);

      return hwrResults;
    }
  }

  private void runRemoveServiceDeath() {
    IBinder key = ((ClientBinder) (argument)).messenger.getBinder();
    gb0 connection = (gb0) ((MediaBrowserServiceCompat) ((AcknowledgeCallback) owner).target).d.remove(key);
    // The death link is removed only if an entry was registered under this binder; an unknown
    // binder does nothing.
    if (connection != null) {
      connection.callbacks.messenger.getBinder().unlinkToDeath(connection, 0);
    }
  }

  private void runOcrStill() {
    OcrFragment thisTask = (OcrFragment) owner;
    try {
      float imageViewWidth = (float) thisTask.stillImageView.getWidth();
      float imageViewHeight = (float) thisTask.stillImageView.getHeight();
      int imageWidth = thisTask.imageWidth;
      int imageHeight = thisTask.imageHeight;
      int rotationDegrees = thisTask.stillRotation;

      // Nothing is recognized until the image view has been laid out with a non-zero size.
      if (imageViewWidth != 0 && imageViewHeight != 0) {
        Rect ocrRect = (Rect) argument;
        // Right and bottom are made inclusive. This changes the stored Rect, so running the same
        // worker again shrinks it by another pixel.
        ocrRect.right -= 1;
        ocrRect.bottom -= 1;
        OcrRectStruct ocrRectStruct = new OcrRectStruct();
        plecoocrJNI.a(ocrRectStruct.swigCPtr, ocrRectStruct, ocrRect.left);
        plecoocrJNI.c(ocrRectStruct.swigCPtr, ocrRectStruct, ocrRect.top);
        plecoocrJNI.e(ocrRectStruct.swigCPtr, ocrRectStruct, ocrRect.right);
        plecoocrJNI.g(ocrRectStruct.swigCPtr, ocrRectStruct, ocrRect.bottom);
        // In the demo version both dimensions are passed negated.
        int maybeNegW = thisTask.demoVersion ? -1 * imageWidth : imageWidth;
        int maybeNegH = thisTask.demoVersion ? -1 * imageHeight : imageHeight;
        int miscFlags = 1048576 | thisTask.getCardFlags();
        OcrEngineHandle ocrEngine = thisTask.ocrEngine;
        if (ocrEngine != null) {
          OcrResultsHandle resultsPtr = OcrRecognizer.recognize(ocrEngine, thisTask.stillImageBytes, maybeNegW, maybeNegH,
                  ocrRectStruct, rotationDegrees, miscFlags, null, null);
          // A missing results handle is passed as 0.
          int[] resultArr = plecoocrJNI.Cl(resultsPtr == null ? 0 : resultsPtr.swigCPtr);
          char[] altArr = plecoocrJNI.Cm(resultsPtr == null ? 0 : resultsPtr.swigCPtr);
          Message m = new Message();
          Bundle mData = new Bundle();
          mData.putIntArray("results", resultArr);
          mData.putCharArray("alternates", altArr);
          m.what = 1299;
          m.setData(mData);
          // The native results are freed once both arrays have been read out, before the message
          // is sent.
          if (resultsPtr != null) {
            plecoocrJNI.ez(resultsPtr.swigCPtr, resultsPtr);
          }
          thisTask.messageHandler.sendMessage(m);
        }
      }
    } catch (Throwable t) {
      // recognition failures are ignored
    }
  }

  private void runReturnResults() {
    // The owner here is the kind 9 worker that posted this one, and the camera view is that
    // worker's owner.
    OcrCameraView previewTask = (OcrCameraView) ((SequentialExecutorWorker) owner).owner;
    OcrRawResults results = (OcrRawResults) argument;
    char[] orthVarHigh = OcrCameraView.KANGXI_RADICAL_MAP;
    previewTask.showOcrResults(results, null);
  }

  private void runOcrPreview() {
    try {
      float imageViewWidth = (float) ((OcrCameraView) owner).stillImageView.getWidth();
      float imageViewHeight = (float) ((OcrCameraView) owner).stillImageView.getHeight();
      OcrCameraView cameraView = (OcrCameraView) owner;
      int imageWidth = cameraView.stillWidth;
      int imageHeight = cameraView.stillHeight;
      if (imageViewWidth != 0 && imageViewHeight != 0) {
        Rect ocrRect = (Rect) argument;
        // The rect is clamped to the still image. If nothing remains after clamping, nothing is
        // recognized and nothing is posted.
        if (ocrRect.left < 0) ocrRect.left = 0;
        if (ocrRect.top < 0) ocrRect.top = 0;
        if (ocrRect.right > imageWidth) ocrRect.right = imageWidth;
        if (ocrRect.bottom > imageHeight) ocrRect.bottom = imageHeight;
        if (ocrRect.bottom <= ocrRect.top || ocrRect.right <= ocrRect.left)
          return;
        // Right and bottom are made inclusive after the emptiness check.
        ocrRect.right -= 1;
        ocrRect.bottom -= 1;

        float scale = cameraView.displayScale;

        OcrParams params = new OcrParams();
        if (((OcrCameraView) owner).cropMode) {
          plecoocrJNI.kg(params.swigCPtr, params, true);
          plecoocrJNI.kk(params.swigCPtr, params, true);
        } else {
          if (BelrarenEngineApi.getEngineLongValue(((OcrCameraView) owner).engine, 720L) > 0L) {
            plecoocrJNI.kk(params.swigCPtr, params, true);
            if (BelrarenEngineApi.getEngineLongValue(((OcrCameraView) owner).engine, 726L) == 0L)
              plecoocrJNI.kg(params.swigCPtr, params, true);
          }
          if (((OcrCameraView) owner).invertSet) {
            plecoocrJNI.km(params.swigCPtr, params, true);
            if (((OcrCameraView) owner).invertColors)
              plecoocrJNI.ko(params.swigCPtr, params, true);
          }
          if (((OcrCameraView) owner).orientSet) {
            plecoocrJNI.kq(params.swigCPtr, params, true);
            if (((OcrCameraView) owner).orientVertical)
              plecoocrJNI.ks(params.swigCPtr, params, true);
          }
        }
        Bitmap oldBm = ((OcrCameraView) owner).rotatedBitmap;
        Bitmap subBm = Bitmap.createBitmap(oldBm, ocrRect.left, ocrRect.top, ocrRect.right - ocrRect.left,
                ocrRect.bottom - ocrRect.top);
        Bitmap scaledBm = Bitmap.createScaledBitmap(subBm,
                (int) (subBm.getWidth() * scale), (int) (subBm.getHeight() * scale), false);

        BelrarenDroid customApplication = (BelrarenDroid) ((OcrCameraView) owner).getContext()
                .getApplicationContext();
        // Whether to lock is decided once, before the body can clear lowMemoryMode, so the unlock
        // in finally always matches the lock.
        boolean oldLowMemoryMode = ((OcrCameraView) owner).backgroundRecognizer;
        if (oldLowMemoryMode) {
          customApplication.stateLock.lock();
        }
        try {
          long darkA;
          if (((OcrCameraView) owner).backgroundRecognizer) {
            darkA = customApplication.awaitLastSyncTime();
            // With no OCR handle, low-memory mode is switched off and recognition goes on with
            // darkA 0.
            if (darkA == 0) {
              ((OcrCameraView) owner).backgroundRecognizer = false;
              ((OcrCameraView) owner).post(new ViewTask(((OcrCameraView) owner), (byte) 6));
            }
          } else {
            darkA = 0;
          }
          // Scroll mode without a handle uses the Qazz path. Its result is posted as kind 8 with
          // this worker as owner, which runReturnResults depends on.
          if (((OcrCameraView) owner).cropMode && darkA == 0) {
            long aa = plecoocrJNI.Qazz(scaledBm);
            // A native result of 0 is posted as null results.
            final OcrRawResults results = aa != 0 ? new OcrRawResults(aa) : null;
            ((OcrCameraView) owner).handler.post(new SequentialExecutorWorker(this, results, (byte) 8, false));
          } else {
            long aa = plecoocrJNI.Qa(plecoengineJNI.Af(scaledBm), scaledBm.getWidth(),
                    scaledBm.getHeight(), params.swigCPtr, darkA);
            // The other path posts a kind 10 TaskRunnable with this worker as its owner.
            final OcrRawResults results = aa != 0 ? new OcrRawResults(aa) : null;
            ((OcrCameraView) owner).handler.post(new TaskRunnable(this, results, (byte) 10, false));
          }
        } finally {
          if (oldLowMemoryMode) {
            customApplication.stateLock.unlock();
          }
        }
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  private void runOcrTaskResponder() {
    // The receiver is the owner of the OcrTask, not the task itself.
    OcrResultReceiver owner = (OcrResultReceiver) ((OcrTask) (this.owner)).owner;
    OcrRawResults commands = (OcrRawResults) argument;
    int mode = OcrResultReceiver.resultMode;
    owner.onResults(commands);
  }

  private void runSetCardOffsets() {
    cl0 a = (cl0) argument;
    a.offsets = (Integer[]) owner;
    // needsRefresh is true only while refresh() runs.
    a.needsRefresh = true;
    a.refresh();
    a.needsRefresh = false;
  }

  private void runEditPreferenceForSecondary() {
    MultiSelectListPreference mlp = (MultiSelectListPreference) this.argument;
    EditTextPreference etp = (EditTextPreference) this.owner;
    BelrarenSettingsFragment.setMultiSelectEntries(mlp, etp);
  }

  private void runCleanup() {
    // The worker drops both references so they are not kept alive after it runs.
    argument = null;
    owner = null;
  }

  private void runResultAccept() {
    ResultHolder2 buddy = (ResultHolder2) argument;
    buddy.accept(owner);
  }

  private void runDlTtsDialog() {
    Context ctx = (Context) argument;
    BelrarenDroid outer = (BelrarenDroid) owner;
    List<TextToSpeech.EngineInfo> engines = outer.tts.getEngines();
    String msg = "Android needs to download some files to enable text-to-speech - would you like to do that now?";
    // The engine name is added to the message only when more than one engine exists and the saved
    // engine preference matches one of them by name.
    if (engines.size() > 1) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(outer);
      String ttsEngine = prefs.getString(outer.getString(R.string.ttsengine_pref), null);
      for (int i = 0; i < engines.size(); ++i) {
        if (ttsEngine != null && engines.get(i).name.equals(ttsEngine)) {
          msg = "Android needs to download some files to enable text-to-speech - would you like to do that now?\n\nIf you're prompted to select an app to perform this task in, choose \"" + engines.get(i).label + ".\"";
          break;
        }
      }
    }
    AlertDialog.Builder bld = new AlertDialog.Builder(ctx);
    bld.setTitle("TTS Download Required");
    bld.setMessage(msg);
    bld.setPositiveButton("Yes", new ClickHandler2(this, (byte) 12));
    bld.setNegativeButton("No", new DialogCancelListener((byte) 20));
    bld.show();
  }

  private void runCheckNavigatingFlags() {
    ToolbarHost t1 = ((ToolbarHost) this.argument);
    // Each host is checked separately, and a host that is not a NavigationFragment is left as it
    // is.
    if (t1 instanceof NavigationFragment)
    {
      NavigationFragment f1 = (NavigationFragment) t1;
      f1.navigatingBack = false;
    }
    ToolbarHost t2 = ((ToolbarHost) this.owner);
    if (t2 instanceof NavigationFragment)
    {
      NavigationFragment f2 = (NavigationFragment) t2;
      f2.navigatingBack = false;
    }
  }

  private void runBillingClientSetupFinish() {
    zp0 billing = (zp0) ((MultiRoleDelegate) this.owner).delegate;
    int resultCode = ((ka) this.argument).responseCode;
    // billingConnected is set for every response code, not only for success.
    billing.billingConnected = true;
    // Response code 0 means success. A pending restore takes priority over a purchase query, and
    // its flag is cleared before the restore starts.
    if (resultCode == 0) {
      billing.iabSupported = true;
      if (billing.restorePending) {
        billing.restorePending = false;
        billing.restorePurchases(false);
      } else if (billing.activity != null) {
        billing.queryPurchases(billing.activity);
      }
    } else {
      // On failure, only a pending restore is reported, and its flag is cleared so the dialog
      // appears once.
      if (billing.restorePending) {
        billing.restorePending = false;

        if (billing.activity != null) {
          BelrarenDroid.showCharSequenceDialog(billing.activity, billing.activity.getString(R.string.no_iab_title),
                  billing.activity.getString(R.string.no_iab_restore_string));
        }
      }
    }
  }

  private void runWrite() {
    ShortcutInfoCompatSaverImpl saver = (ShortcutInfoCompatSaverImpl) this.owner;
    ArrayList<ImportRequest> shortcuts = (ArrayList<ImportRequest>) this.argument;
    // saver.b receives the same list before it is written.
    saver.b(shortcuts);
    File dst = saver.f;
    PackageImportTask tmpFile = new PackageImportTask(dst);
    File newTemp = (File) tmpFile.newFile;
    Exception error = null;
    FileOutputStream outputStream;

    // The XML goes to a temporary file that replaces dst only after it has been serialized,
    // flushed, synced and closed, so dst never holds a partial write.
    try {
      outputStream = tmpFile.startWrite();
    } catch (Exception e1) {
      Log.e("ShortcutInfoCompatSaver", "Failed to write to file " + dst, e1);
      throw new RuntimeException("Failed to write to file " + dst, e1);
    }

    try {
      BufferedOutputStream str = new BufferedOutputStream(outputStream);
      XmlSerializer out = Xml.newSerializer();
      out.setOutput(str, "UTF_8");
      out.startDocument(null, Boolean.valueOf(true));
      out.startTag(null, "share_targets");
      for (ImportRequest shareTarget : shortcuts) {
        ShareTargetXml.writeShareTarget(out, shareTarget);
      }

      out.endTag(null, "share_targets");
      out.endDocument();
      str.flush();
      outputStream.flush();

      boolean success = false;
      try {
        // A failed sync is only logged, and the rename still goes ahead.
        outputStream.getFD().sync();
        success = true;
      } catch (IOException e) {
        // reported below
      }
      if (!success) {
        Log.e("AtomicFile", "Failed to sync file output stream");
      }

      try {
        outputStream.close();
      } catch (IOException e) {
        Log.e("AtomicFile", "Failed to close file output stream", e);
      }

      PackageImportTask.rename(newTemp, dst);
    } catch (Exception e) {
      error = e;
    }
    if (error != null) {
      Log.e("ShortcutInfoCompatSaver", "Failed to write to file " + dst, error);
      // On failure the temporary file is deleted, dst is left as it was, and the error is
      // rethrown.
      if (outputStream != null) {
        try {
          outputStream.getFD().sync();
        } catch (IOException e) {
          Log.e("AtomicFile", "Failed to sync file output stream");
        }

        try {
          outputStream.close();
        } catch (IOException e) {
          Log.e("AtomicFile", "Failed to close file output stream", e);
        }

        if (!newTemp.delete()) {
          Log.e("AtomicFile", "Failed to delete new file " + newTemp);
        }
      }
      throw new RuntimeException("Failed to write to file " + dst, error);
    }
  }

  private void runInitialize() {
    ShortcutInfoCompatSaverImpl saver = (ShortcutInfoCompatSaverImpl) this.owner;
    File oldFile = (File) this.argument;
    Cache2 cachedTargets = saver.b;
    try {
      // Both files are deleted before loading. Any exception is only logged, so the saver keeps
      // whatever was loaded before the failure.
      ShortcutInfoCompatSaverImpl.c(oldFile);
      ShortcutInfoCompatSaverImpl.c(saver.g);
      cachedTargets.putAll(ShareTargetXml.loadShareTargets(saver.f, saver.a));
      saver.b(new ArrayList<>(cachedTargets.values()));
    } catch (Exception e) {
      Log.w("ShortcutInfoCompatSaver", "ShortcutInfoCompatSaver started with an exceptions ", e);
    }
  }

  private void runRunnableFuture() {
    by0 rf = (by0) this.argument;
    // A cancelled future does not run its task. Exceptions are set on the future, while Errors
    // propagate.
    if (!(rf.value instanceof CancelledValue)) {
      try {
        Runnable evtHost = (Runnable) owner;
        evtHost.run();
        rf.set(null);
      } catch (Exception e) {
        rf.setException(e);
      }
    }
  }

  private void runExecutionListRemover() {
    ListenerRegistry backgroundCache = (ListenerRegistry) this.owner;
    ArrayList<RegisteredListener> deferred = backgroundCache.pendingListeners;
    RegisteredListener current = (RegisteredListener) this.argument;
    // The listener is removed from both lists, whichever one holds it.
    deferred.remove(current);
    backgroundCache.listeners.remove(current);
  }

  private void runJobStateUpdateResult() {
    ForegroundUpdateTask runnable = (ForegroundUpdateTask) owner;
    SettableResult future = runnable.completion;
    kh1 spec = runnable.workSpec;

    try {
      ForegroundDetails info = (ForegroundDetails) ((SettableResult) (this.argument)).get();
      // A missing ForegroundInfo is an error, and it is set on the completion future.
      if (info == null) {
        throw new IllegalStateException("Worker was marked important (" + spec.workerClassName + ") but did not provide ForegroundInfo");
      }
      Logger2.getInstance().debug(ForegroundUpdateTask.TAG, "Updating notification for " + spec.workerClassName);
      runnable.worker.g = true;
      //update the notification; the task completes when the update does
      ForegroundNotificationUpdater updater = runnable.foregroundUpdater;
      Context appContext = runnable.context;
      UUID id = runnable.worker.d.a;
      SettableResult update = new SettableResult();
      updater.taskExecutor.execute(new DispatchRunnable(updater, update, id, info, appContext, (byte) 4));
      // The completion future finishes when the notification update does.
      future.setFuture(update);
    } catch (Throwable t) {
      // Any failure, including one thrown by get(), completes the future exceptionally.
      future.setException(t);
    }
  }

  private void runGoogleApiClientCompleter() {
    SignInServiceClient coordinator = (SignInServiceClient) this.owner;
    zak resultAdapter = (zak) this.argument;
    ConnectionResult srr = resultAdapter.d;
    // 0 is ConnectionResult.SUCCESS.
    if (srr.d == 0) {
      zav verify = resultAdapter.e;

      Preconditions3.checkNotNull(verify);

      ConnectionResult authResult = verify.e;
      if (authResult.d != ConnectionResult.SUCCESS) {
        String testString = String.valueOf(authResult);
        Exception e = new Exception();
        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(testString), e);
        coordinator.resultHandler.onSignInFailed(authResult);
        coordinator.signInClient.disconnect();
        // This path returns before the final disconnect, so the client is disconnected here
        // instead.
        return;
      } else {
        SignInResultHandler gar = coordinator.resultHandler;

        IBinder binder = verify.d;
        AccountAccessor accessor = null;
        if (binder != null) {
          int lvl = b1.flags;
          // An interface from the same process is used directly; otherwise the binder is wrapped
          // in a proxy.
          IInterface iiBinder = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
          if (iiBinder instanceof AccountAccessor) accessor = (AccountAccessor) iiBinder;
          else accessor = new RemoteInterfaceProxy(binder, "com.google.android.gms.common.internal.IAccountAccessor", (byte) 2);

        }
        Set scopes = coordinator.scopes;
        // A missing accessor or missing scopes is reported as a failure with code 4.
        if ((accessor == null) || (scopes == null)) {
          Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
          gar.onSignInFailed(new ConnectionResult(4, null, null));
        } else {
          gar.accountAccessor = accessor;
          gar.scopes = scopes;
          // The remote service is requested only if the client is already connected; otherwise the
          // accessor and scopes are only stored.
          if (gar.connected) {
            gar.client.getRemoteService(accessor, scopes);
          }
        }
      }
    } else {
      coordinator.resultHandler.onSignInFailed(srr);
    }
    //Either way, sign-in is over
    coordinator.signInClient.disconnect();
  }


  private void runBillingClientPlayServicePurchaseHandler() {
    zp0 bcp = ((ga) this.argument).purchaseRelay.listener;
    PurchaseUpdateRelay emptyBroadcastManager = ((ga) this.argument).purchaseRelay;
    ka result = (ka) owner;
    if (bcp != null) {
      // The purchase list is always passed as null.
      emptyBroadcastManager.listener.onPurchasesUpdated(result, null);
    } else {
      BillingLogger.warn("BillingClient", "No valid listener is set in BroadcastManager");
    }
  }

  private void runSafeAppendProvider() {
    ValueSource provider = (ValueSource) argument;
    ValueReceiver consumer = (ValueReceiver) owner;
    provider.deliverTo(consumer);
  }

  private void runQueueWorker() {
    try {
      boolean runAnother = false;
      boolean interrupted = false;
      try {
        while (true) {
          SequentialExecutor executor = (SequentialExecutor) owner;
          ArrayDeque<Runnable> queue = executor.queue;
          synchronized (queue) {
            // This check runs only on the first pass. State 4 (RUNNING) means another worker is
            // already taking tasks, so this one leaves without polling.
            if (!runAnother) {
              //another worker is already draining the queue
              if (executor.workerRunningState == 4) {
                break;
              }
              // The run count goes up once each time a worker starts draining, not once per task.
              executor.workerRunCount++;
              executor.workerRunningState = 4;
            }

            // Polling happens under the queue lock. The current task is kept in argument so that
            // toString can show it.
            argument = queue.poll();
            if (argument == null) {
              //queue drained - back to idle
              ((SequentialExecutor) owner).workerRunningState = 1;
              break;
            }
          }
          //clear the interrupt so it doesn't reach the next task; it is restored when the worker exits
          interrupted |= Thread.interrupted();
          // The task runs outside the lock, so other threads can still submit work. Exceptions are
          // logged and draining continues; Errors reach the outer catch.
          try {
            ((Runnable) argument).run();
          } catch (Exception e) {
            //Log exceptions, but don't blow up.
            String s = "Exception while executing runnable " + argument;
            SequentialExecutor.log.get().logp(Level.SEVERE, "com.google.common.util.concurrent.SequentialExecutor$QueueWorker", "workOnQueue", s, e);
          } finally {
            argument = null;
          }
          runAnother = true;
        }
      } finally {
        // An interrupt that was cleared between tasks is restored for the thread when the worker
        // exits.
        if (interrupted) {
          Thread.currentThread().interrupt();
        }
      }
    } catch (Error e) {
      //reset the state to idle, rethrow.
      SequentialExecutor executor = (SequentialExecutor) owner;
      ArrayDeque<Runnable> queue = executor.queue;
      // An Error sets the state back to 1 (IDLE) before it is rethrown, so a later submission can
      // start a new worker.
      synchronized (queue) {
        ((SequentialExecutor) owner).workerRunningState = 1;
      }
      throw e;
    }
  }

  private void runTimeoutHandler() {
    Future<?> task = (Future<?>) this.argument;
    // Only a task that is still pending is cancelled, with interruption, and only then does the
    // listener run.
    if (!task.isDone() && !task.isCancelled()) {
      Runnable listener = (Runnable) this.owner;
      task.cancel(true);
      BillingLogger.warn("BillingClient", "Async task is taking too long, cancel it!");
      if (listener != null) {
        listener.run();
      }
    }
  }

  private void runBillingClientSetupTimeoutHandler() {
    notifyBillingSetupFinished();
  }

  private void notifyBillingSetupFinished() {
    TaskRunner runner = (TaskRunner) argument;
    ka setupResult = (ka) owner;
    try {
      ((ga) runner.target).setupListener.onSetupFinished(setupResult);
    } catch (Throwable t) {
      BillingLogger.error("BillingClient", t, "Exception calling onBillingSetupFinished.");
    }
  }

  private void runForwardFutureResult() {
    ResultSink sink = ((TaskCompletion) argument).sink;
    Future<?> future = (ResultFuture) owner;
    try {
      // get() blocks until the result is ready. Any failure is wrapped in a new Exception, so an
      // ExecutionException ends up nested one level deeper.
      sink.setResult(future.get());
    } catch (Throwable t) {
      sink.setException(new Exception(t));
    }
  }


  @Override
  public String toString() {
    switch (kind) {
      case 0:
        ToStringParts helper = new ToStringParts(SequentialExecutorWorker.class.getSimpleName(), (byte) 3);
        ResultCallback res = (ResultCallback) owner;
        // Kind 0 renders the class name followed by the callback.
        ToStringParts valueHolder = new ToStringParts((byte) 2);
        ((ToStringParts) helper.next).next = valueHolder;
        helper.next = valueHolder;
        valueHolder.value = res;
        return helper.toString();
      case 26:
        Runnable currentlyExecuting = (Runnable) this.argument;
        final String stateStr;
        // While a task is running it is shown in place of the worker state.
        if (currentlyExecuting != null) {
          stateStr = "running=" + currentlyExecuting;
        } else {
          byte state = ((SequentialExecutor) owner).workerRunningState;
          switch (state) {
            case 1:
              stateStr = "state=IDLE";
              break;
            case 2:
              stateStr = "state=QUEUING";
              break;
            case 3:
              stateStr = "state=QUEUED";
              break;
            case 4:
              stateStr = "state=RUNNING";
              break;
            default:
              stateStr = "state=null";
          }
        }
        return "SequentialExecutorWorker{" + stateStr + "}";
      default:
        return super.toString();
    }
  }

}
