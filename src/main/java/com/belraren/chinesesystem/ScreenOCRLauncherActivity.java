/*
 * Asks the system for screen capture permission and, on approval, starts the screen reader service
 * with the permission result attached. onCreate launches the capture intent with request code
 * 1001; onActivityResult matches that code and forwards the data under
 * media_projection_result_data, plus flags taken from this activity's own launch intent. The
 * activity finishes after any result, and also when requesting capture throws anything but a
 * missing capture activity.
 */
package com.belraren.chinesesystem;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

/**
 * Activity that launches the system's screen capture permission dialog, then hands the results back to the screen
 * reader service once the user has approved the request.
 *
 */
public class ScreenOCRLauncherActivity extends Activity {

    @Override
    public final void onActivityResult(int requestCode, int responseCode, Intent data) {
        if(requestCode == 1001) {
            if(responseCode == Activity.RESULT_OK) {
                Intent intent = new Intent(this, BelrarenDroid.getScreenReaderServiceClass());
                intent.putExtra("media_projection_result_data", data);
                // OCR runs immediately unless the launcher passed no_force_ocr; a launch from the
                // service also asks the service to leave its settings unchanged.
                if(!getIntent().getBooleanExtra("no_force_ocr", false))
                    intent.putExtra("run_ocr_immediately", true);
                if(getIntent().getBooleanExtra("launched_from_service", false))
                    intent.putExtra("dont_change_service_settings", true);
                startService(intent);
            }
        }
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while requesting screen capture just closes this activity.
       try {
          MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
          final Intent intent = manager.createScreenCaptureIntent();
          try {
              startActivityForResult(intent, 1001);
            } catch(ActivityNotFoundException ex) {
              // A missing capture activity shows an alert instead of finishing; the outer catch
              // never sees this exception.
              BelrarenDroid.showAlertDialog(this, "Screen Capture Not Found", "Sorry, this custom version of Android does not appear to include support for Android's screen capture APIs, so Screen OCR cannot run - please try our Screen Reader or Clipboard Monitor functions instead.", false);
          }
       } catch(Throwable t) {
           finish();
       }
    }
}
