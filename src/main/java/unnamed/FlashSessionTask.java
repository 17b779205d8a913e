/*
 * Prepares a flashcard session off the main thread, then shows it or explains why there is none.
 * onPreExecute runs first: it puts up a progress dialog and creates the card handle that
 * doInBackground passes to the native engine. doInBackground resumes a session saved in the
 * flashprefs preferences if there is one, and otherwise starts a new one. It returns an
 * OptionalLong around the native pointer, or null. onPostExecute saves a non-null session when the
 * activity is destroyed, shows a dialog when there is no session, or otherwise hands the session
 * to the activity.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Base64;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class FlashSessionTask extends AsyncTask {
  public final BelrarenDroidMainActivity activity;
  
  public ProgressDialog progressDialog;
  public CardHandle sessionHandle;
  /**
   * Read only when no session results; when it is true, the dictSearch section is opened after the
   * dialog.
   */
  public boolean returnToDictSearch;
  
  public FlashSessionTask(BelrarenDroidMainActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final Object doInBackground(Object[] args) {
    BelrarenDroid app = (BelrarenDroid) activity.getApplicationContext();
    OptionalLong session = null;
    long sessionPtr = 0;
    if (app.hasSavedFlashSession()) {
      // Resume from the session stored when the activity was last destroyed
      NativeBuffer savedSession = null;
      String base64 = app.getSharedPreferences("flashprefs", 0).getString("savedsession", null);
      // With no stored string, savedSession stays null and is still passed to the native resume
      // call.
      if (base64 != null) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        savedSession = BelrarenEngineApi.createBufferFromBytes(bytes);
      }
      sessionPtr = plecoengineJNI.aue(CardHandle.getCPtr(sessionHandle), NativeBuffer.getCPtr(savedSession));
      if (sessionPtr != 0) {
        session = new OptionalLong(sessionPtr);
      }
      // Saved state is cleared only after a successful resume. A failed resume returns null
      // without starting a new session, and because the saved state remains, onPostExecute shows
      // the no-resume dialog rather than the no-cards one.
      if (session != null) {
        app.clearFlashSession();
      }
      return session;
    }
    
    // A native result of 0 means no session could be started, and it is reported as null.
    sessionPtr = plecoengineJNI.atz(CardHandle.getCPtr(sessionHandle), 0);
    if (sessionPtr == 0) {
      return null;
    }
    return new OptionalLong(sessionPtr);
  }
  
  @Override
  public final void onPostExecute(Object obj) {
    OptionalLong session = (OptionalLong) obj;
    if (progressDialog.isShowing()) {
      try {
        // An IllegalArgumentException from dismiss is ignored, so the rest of the result handling
        // still runs.
        progressDialog.dismiss();
      } catch (IllegalArgumentException iae) {
      }
    }
    
    if (activity.isDestroyed()) {
      // The activity is gone: store the session so it can be resumed later
      if (session != null) {
        long ptr = plecoengineJNI.aud(OptionalLong.valueOf(session));
        NativeBuffer buffer = (ptr == 0) ? null : new NativeBuffer(ptr);
        BelrarenDroid app = (BelrarenDroid) activity.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences("flashprefs", 0);
        // Stored under the same key that doInBackground reads and committed synchronously; aua is
        // called on the session only after that.
        String base64 = Base64.encodeToString(BelrarenEngineApi.getBufferBytes(buffer), Base64.DEFAULT);
        prefs.edit().putString("savedsession", base64).commit();
        plecoengineJNI.aua(OptionalLong.valueOf(session));
      }
      return;
    }
    
    if (session == null) {
      BelrarenDroid app = (BelrarenDroid) activity.getApplicationContext();
      if (app.hasSavedFlashSession()) {
        BelrarenDroid.showCharSequenceDialog(activity, activity.getString(R.string.flash_no_resume_title), activity.getString(R.string.flash_no_resume_text));
      } else {
        int textResId = R.string.flash_no_cards_found_text;
        boolean isFullVersion = BelrarenEngineApi.isFullVersion(activity.engineHandle);
        if (!isFullVersion) {
          textResId = R.string.flash_no_cards_found_text_free;
        }
        BelrarenDroid.showCharSequenceDialog(activity, activity.getString(R.string.flash_no_cards_found_title), activity.getString(textResId));
      }
      
      if (returnToDictSearch) {
        int zero = BelrarenDroidMainActivity.DEFAULT_ZERO;
        activity.openSectionByName("dictSearch");
      }
      return;
    }
    
    activity.activeFlashSession = session;
    activity.rebuildDrawerSections();
    activity.showFlashSessions("flashActiveSession");
  }
  
  @Override
  public final void onPreExecute() {
    progressDialog = ProgressDialog.show(activity, "", "Preparing...", true);
    sessionHandle = BelrarenEngineApi.createCardHandleFromEngine(activity.engineHandle);
  }
}
