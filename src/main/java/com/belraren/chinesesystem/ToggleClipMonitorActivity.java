/*
 * Each time it resumes, sends ClipMonitorService the toggle_self_enabled action with
 * search_immediately_if_enabled set, then finishes. When a launcher asks for a shortcut, onCreate
 * also builds shortcut kind 1.
 */
package com.belraren.chinesesystem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.BelrarenSettingsFragment;

/** Shortcut and quick settings target: switches the clipboard monitor on or off, then closes. */
public class ToggleClipMonitorActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String intentAction = getIntent().getAction();
        if (intentAction != null && intentAction.equals("android.intent.action.CREATE_SHORTCUT")) {
            // No finish follows here, so after a shortcut request the activity still goes on to
            // onResume.
            BelrarenSettingsFragment.createShortcut(this, 1, true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Intent intent = new Intent(this, ClipMonitorService.class);
        intent.setAction("toggle_self_enabled");
        intent.putExtra("search_immediately_if_enabled", true);
        startService(intent);
        finish();
    }
}
