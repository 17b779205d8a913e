/*
 * Runs one of several queued UI or engine tasks, chosen by a kind byte, on an owner object and an
 * argument object given at construction. The run method picks the task for that kind, and each
 * task casts owner and argument to the types it expects. Handwriting recognition sends its text to
 * the fragment's UI handler. OCR of a cropped still image posts its results back to the camera
 * view's handler. For crop mode that post is a kind 8 worker whose owner is the OCR worker itself,
 * so the kind 8 task reads the camera view through owner.owner. The other tasks show a
 * text-to-speech download dialog, clear navigation flags, finish billing setup or refresh a
 * preference.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Message;
import android.preference.EditTextPreference;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import com.belraren.chinesesystem.OcrCameraView;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.hwrdual.plecohwrdualJNI;
import com.belraren.chinesesystem.plecoengine.ocr.plecoocrJNI;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.List;

public final class SequentialExecutorWorker implements Runnable {
  /**
   * Only kinds 5, 8, 9, 12, 13, 14 and 15 have a task; run does nothing for any other value.
   */
  public final byte kind;

  /**
   * Untyped on purpose: each task casts owner and argument, so a worker built with the wrong kind
   * throws ClassCastException, which only the try blocks in the handwriting and OCR tasks catch.
   */
  public Object owner;
  public Object argument;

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
   * Kind 15: the list preference becomes the argument and the edit preference the owner, which is
   * the order runEditPreferenceForSecondary casts them in.
   */
  public SequentialExecutorWorker(Object listener, MultiSelectListPreference listPref, EditTextPreference editPref) {
    this.kind = 15;
    this.argument = listPref;
    this.owner = editPref;
  }

  /**
   * Kind 9: the crop rectangle is read from the view when the worker is built, not when it runs.
   */
  public SequentialExecutorWorker(OcrCameraView cameraView) {
    this.kind = 9;
    this.owner = cameraView;
    this.argument = cameraView.getImageCropRect();
  }

  @Override
  public void run() {
    switch (kind) {
      case 5:
        runHwr();
        break;
      case 8:
        runReturnResults();
        break;
      case 9:
        runOcrPreview();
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
    }
  }

  private void runHwr() {
    HandwritingFragment hwf = (HandwritingFragment) owner;

    try {
      // Without an application reference nothing is recognized or sent.
      if (hwf.belrarenApp != null) {
        String hwrResults = recognizeHandwriting();
        if (hwrResults != null) {
          Message hwrResultMsg = new Message();
          hwrResultMsg.obj = hwrResults;
          // The UI handler recognizes the result message by this what code; the text rides in obj.
          hwrResultMsg.what = 4918;
          hwf.uiHandler.sendMessage(hwrResultMsg);
        }
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  public String recognizeHandwriting() {
    HandwritingFragment hwf = (HandwritingFragment) owner;
    HwrHandle hwrHandle = BelrarenDroid.getHwrHandle();
    // A missing handle gives a null result, so runHwr sends no message.
    if (hwrHandle == null) {
      return null;
    } else {
      int flags;
      // Demo mode uses a fixed mask and ignores engine settings.
      if (hwf.demoMode) {
        flags = 63;
      } else {
        flags = BelrarenEngineApi.getEngineLongValue(hwf.engineHandle, 63L) != 0L ? 1 : 0;

        if (BelrarenEngineApi.getEngineLongValue(hwf.engineHandle, 65L) != 0L) {
          // This assignment replaces the value rather than OR-ing it, which loses nothing because
          // flags can only be 0 or 1 at this point; e.g. settings 63 and 64 set give 1|4 = 5.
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

      // If no setting added a bit, a default mask of 15 is used.
      if (flags == 0) {
        flags |= 15;
      }

      short[] strokes = ((SoundEvent) argument).points;
      int len = strokes.length;
      short[] newStrokes = new short[len];
      // Density is truncated to an int and clamped to 1..4; density 2.75 becomes 2, so a
      // coordinate of 300 becomes 150, and 0.75 becomes 1. Values of zero or less pass through
      // unscaled.
      int div = (int) hwf.getResources().getDisplayMetrics().density;
      if (div < 1) {
        div = 1;
      } else if (div > 4) {
        div = 4;
      }

      int i;
      for (i = 0; i < strokes.length; ++i) {
        short x = strokes[i];
        if (x > 0) {
          x = (short) (x / div);
        }

        newStrokes[i] = x;
      }

      // Two -2 entries are put before the scaled points; the rest are shifted by two.
      if (hwf.noRecognizerWarning) {
        short[] strokes2 = new short[len + 2];
        strokes2[0] = -2;
        strokes2[1] = -2;

        for (i = 0; i < len; ++i) {
          strokes2[i + 2] = newStrokes[i];
        }

        newStrokes = strokes2;
      }

      String hwrResults = plecohwrdualJNI.dh(hwrHandle.swigCPtr, hwrHandle, newStrokes, flags);

      return hwrResults;
    }
  }

  private void runReturnResults() {
    // Owner is the kind 9 worker that posted this task, so its owner is the camera view.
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
      // A zero-sized image view means it has not been laid out yet, so the task does nothing.
      if (imageViewWidth != 0 && imageViewHeight != 0) {
        Rect ocrRect = (Rect) argument;
        // The crop is clamped to the still image; if nothing is left after clamping, the task
        // returns.
        if (ocrRect.left < 0) ocrRect.left = 0;
        if (ocrRect.top < 0) ocrRect.top = 0;
        if (ocrRect.right > imageWidth) ocrRect.right = imageWidth;
        if (ocrRect.bottom > imageHeight) ocrRect.bottom = imageHeight;
        if (ocrRect.bottom <= ocrRect.top || ocrRect.right <= ocrRect.left)
          return;
        // Right and bottom become inclusive, and the +1 below restores the size: left 10, right
        // 110 gives right 109 and width 100.
        ocrRect.right -= 1;
        ocrRect.bottom -= 1;

        float scale = cameraView.displayScale;

        OcrParams params = new OcrParams();
        // Crop mode sets two fixed parameters; otherwise engine settings 720 and 726 and the
        // view's invert and orientation flags decide which parameters are set.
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
        Bitmap subBm = Bitmap.createBitmap(oldBm, ocrRect.left, ocrRect.top, ocrRect.right - ocrRect.left + 1,
                ocrRect.bottom - ocrRect.top + 1);
        // Width and height are scaled by displayScale and truncated: 100x40 at 1.5 gives 150x60.
        Bitmap scaledBm = Bitmap.createScaledBitmap(subBm,
                (int) (subBm.getWidth() * scale), (int) (subBm.getHeight() * scale), false);

        BelrarenDroid customApplication = (BelrarenDroid) ((OcrCameraView) owner).getContext()
                .getApplicationContext();
        // Whether to lock is saved in a local, so the finally block unlocks exactly when this task
        // locked, even if the field is cleared inside.
        boolean oldLowMemoryMode = ((OcrCameraView) owner).backgroundRecognizer;
        if (oldLowMemoryMode) {
          customApplication.stateLock.lock();
        }
        try {
          long darkA;
          if (((OcrCameraView) owner).backgroundRecognizer) {
            darkA = customApplication.awaitLastSyncTime();
            // A zero value turns the background recognizer off and posts a kind 6 task to the
            // view.
            if (darkA == 0) {
              ((OcrCameraView) owner).backgroundRecognizer = false;
              ((OcrCameraView) owner).post(new ViewTask(((OcrCameraView) owner), (byte) 6));
            }
          } else {
            darkA = 0;
          }
          // Crop mode without a background value recognizes the bitmap directly and replies with a
          // kind 8 worker. Otherwise pixel data, size, parameters and that value go to the other
          // native call, and the reply is a kind 10 TaskRunnable.
          if (((OcrCameraView) owner).cropMode && darkA == 0) {
            long aa = plecoocrJNI.Qazz(scaledBm);
            // A zero native pointer is passed on as null results.
            final OcrRawResults results = aa != 0 ? new OcrRawResults(aa) : null;
            ((OcrCameraView) owner).handler.post(new SequentialExecutorWorker(this, results, (byte) 8, false));
          } else {
            long aa = plecoocrJNI.Qa(plecoengineJNI.Af(scaledBm), scaledBm.getWidth(),
                    scaledBm.getHeight(), params.swigCPtr, darkA);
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

  private void runEditPreferenceForSecondary() {
    MultiSelectListPreference mlp = (MultiSelectListPreference) this.argument;
    EditTextPreference etp = (EditTextPreference) this.owner;
    BelrarenSettingsFragment.setMultiSelectEntries(mlp, etp);
  }

  private void runDlTtsDialog() {
    Context ctx = (Context) argument;
    BelrarenDroid outer = (BelrarenDroid) owner;
    List<TextToSpeech.EngineInfo> engines = outer.tts.getEngines();
    String msg = "Android needs to download some files to enable text-to-speech - would you like to do that now?";
    // When more than one engine is installed, the label of the configured engine is added so the
    // user knows which app to pick.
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
    // The Yes handler is given this worker; No only closes the dialog.
    bld.setPositiveButton("Yes", new ClickHandler2(this, (byte) 12));
    bld.setNegativeButton("No", new DialogCloseListener((byte) 0));
    bld.show();
  }

  private void runCheckNavigatingFlags() {
    ToolbarHost t1 = ((ToolbarHost) this.argument);
    // instanceof is false for null, so a null host is skipped.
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
    // The billing object is the delegate of the owner.
    DownloadManager billing = (DownloadManager) ((MultiRoleDelegate) this.owner).delegate;
    int resultCode = ((BillingResult) this.argument).responseCode;
    // Connected is set whatever the result code is.
    billing.billingConnected = true;
    // Code 0 is the billing client's OK response. A pending restore is handled before a purchase
    // query, and the query runs only while an activity is attached.
    if (resultCode == 0) {
      billing.iabSupported = true;
      if (billing.restorePending) {
        billing.restorePending = false;
        billing.restorePurchases(false);
      } else if (billing.activity != null) {
        billing.queryPurchases(billing.activity);
      }
    } else {
      // On failure, a pending restore is cancelled, and the user is told only when an activity can
      // show the dialog.
      if (billing.restorePending) {
        billing.restorePending = false;

        if (billing.activity != null) {
          BelrarenDroid.showCharSequenceDialog(billing.activity, billing.activity.getString(R.string.no_iab_title),
                  billing.activity.getString(R.string.no_iab_restore_string));
        }
      }
    }
  }



}
