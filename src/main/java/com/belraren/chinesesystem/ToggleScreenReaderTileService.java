/*
 * Tile that shows and toggles the screen reader service. While it is listening, it registers one
 * receiver for the activated and deactivated broadcasts and shows BelrarenDroid.serviceRunning. A
 * click stops a running service, shows a permission dialog when overlay drawing is not allowed, or
 * otherwise starts the service.
 */
package com.belraren.chinesesystem;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import unnamed.AddonsUpdateReceiver;
import unnamed.ItemCatalog;

public class ToggleScreenReaderTileService extends BelrarenTileService {

    public final AddonsUpdateReceiver screenReaderReceiver = new AddonsUpdateReceiver(this, (byte) 10);

    public ItemCatalog receiverManager;

    @Override
    public final void onStartListening() {
        super.onStartListening();
        // receiverManager doubles as the registration flag, so registering and unregistering each
        // happen once per listening period.
        if (receiverManager == null) {
            receiverManager = ItemCatalog.getInstance(this);
            receiverManager.registerReceiver(screenReaderReceiver, new IntentFilter(getString(R.string.screen_reader_activated)));
            receiverManager.registerReceiver(screenReaderReceiver, new IntentFilter(getString(R.string.screen_reader_deactivated)));
        }
        updateTile(BelrarenDroid.serviceRunning);
    }

    @Override
    public final void onStopListening() {
        super.onStopListening();
        if (receiverManager != null) {
            receiverManager.unregisterReceiver(screenReaderReceiver);
            receiverManager = null;
        }
    }

    @Override
    public final void onClick() {
        super.onClick();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        Intent intent = new Intent(this, BelrarenDroid.getScreenReaderServiceClass());
        if (BelrarenDroid.serviceRunning) {
            stopService(intent);
            // apply saves asynchronously, unlike the commit used by ToggleScreenReaderActivity.
            pref.edit().putBoolean(getString(R.string.screen_reader_service_running_pref), false).apply();
        } else if (!Settings.canDrawOverlays(this)) {
            AlertDialog dialog = BelrarenDroidMainActivity.createPermissionDialog(this, -1);
            try {
                showDialog(dialog);
            } catch (Exception e) {
            }
        } else {
            try {
                // The preference is set to running only if startService returns without throwing;
                // on an exception it keeps its old value.
                startService(intent);
                pref.edit().putBoolean(getString(R.string.screen_reader_service_running_pref), true).apply();
            } catch (Exception e) {
            }
        }
    }
}
