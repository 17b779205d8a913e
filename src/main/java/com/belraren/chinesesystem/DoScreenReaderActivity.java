/*
 * Answers a launcher's shortcut request in onCreate by building shortcut kind 3 and finishing.
 * Otherwise onResume starts the screen reader service with run_reader_immediately set and then
 * finishes.
 */
package com.belraren.chinesesystem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.BelrarenSettingsFragment;

/** Screen reader shortcut target: starts the screen reader service reading the screen at once, then closes. */
public class DoScreenReaderActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String intentAction = getIntent().getAction();
        if (intentAction != null && intentAction.equals("android.intent.action.CREATE_SHORTCUT")) {
            BelrarenSettingsFragment.createShortcut(this, 3, true);
            finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Guards against starting the service once onCreate has finished the activity for a
        // shortcut request.
        if (!isFinishing()) {
            startService(new Intent(this, BelrarenDroid.getScreenReaderServiceClass()).putExtra("run_reader_immediately", true));
            finish();
        }
    }
}
