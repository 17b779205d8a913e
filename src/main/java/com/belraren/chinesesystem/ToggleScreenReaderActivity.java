/*
 * Activity that toggles the screen reader service each time it resumes and then finishes. It stops
 * the service if BelrarenDroid.serviceRunning is set and starts it otherwise, and stores the new
 * state in the default shared preferences. For a shortcut-creation launch, onCreate first creates
 * the shortcut, and onResume still toggles the service.
 */
package com.belraren.chinesesystem;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import unnamed.BelrarenSettingsFragment;

public class ToggleScreenReaderActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String intentAction = getIntent().getAction();
        if (intentAction != null && intentAction.equals("android.intent.action.CREATE_SHORTCUT")) {
            BelrarenSettingsFragment.createShortcut(this, 2, true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        Intent intent = new Intent(this, BelrarenDroid.getScreenReaderServiceClass());
        if (BelrarenDroid.serviceRunning) {
            stopService(intent);
            // commit writes synchronously, so the preference is stored before finish runs.
            pref.edit().putBoolean(getString(R.string.screen_reader_service_running_pref), false).commit();
            // The toast appears only below API 33 and only when the dont-use-notification
            // preference is explicitly false; its default of true suppresses it.
            if (Build.VERSION.SDK_INT < 33 && !pref.getBoolean(getString(R.string.screen_reader_dont_use_notification_pref), true)) {
                Toast.makeText(this, "Screen Reader Notification Disabled", 0).show();
            }
        } else {
            startService(intent);
            pref.edit().putBoolean(getString(R.string.screen_reader_service_running_pref), true).commit();
            if (Build.VERSION.SDK_INT < 33 && !pref.getBoolean(getString(R.string.screen_reader_dont_use_notification_pref), true)) {
                Toast.makeText(this, "Screen Reader Notification Enabled", 0).show();
            }
        }
        finish();
    }
}
