/*
 * Tile for the clipboard monitor. While it is listening, it registers one receiver for the
 * activated and deactivated broadcasts and sets its state from BelrarenDroid.ttsAvailable, and it
 * unregisters when listening stops. A click either opens ToggleClipMonitorActivity or sends a
 * toggle action to ClipMonitorService.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import unnamed.AddonsUpdateReceiver;
import unnamed.ItemCatalog;

public class ToggleClipMonitorTileService extends BelrarenTileService {
    public final AddonsUpdateReceiver clipReceiver = new AddonsUpdateReceiver(this, (byte) 9);
    public ItemCatalog receiverManager;

    @Override
    public final void onStartListening() {
        super.onStartListening();
        // receiverManager also serves as the registered flag, so repeated start calls register
        // once and a stop call unregisters only what was registered.
        if (receiverManager == null) {
            receiverManager = ItemCatalog.getInstance(this);
            receiverManager.registerReceiver(clipReceiver, new IntentFilter(getString(R.string.clip_monitor_activated)));
            receiverManager.registerReceiver(clipReceiver, new IntentFilter(getString(R.string.clip_monitor_deactivated)));
        }
        updateTile(BelrarenDroid.ttsAvailable);
    }

    @Override
    public final void onStopListening() {
        super.onStopListening();
        if (receiverManager != null) {
            receiverManager.unregisterReceiver(clipReceiver);
            receiverManager = null;
        }
    }

    @Override
    public final void onClick() {
        super.onClick();

        // On API 29 and above the click does nothing beyond the base class handling.
        if (Build.VERSION.SDK_INT >= 29) {
            return;
        }

        Context context = getApplicationContext();
        // The activity opens only when the application is a BelrarenDroid, engine value 418 is
        // zero and ttsAvailable is false; in every other case the service gets the toggle action.
        if (context != null && (context instanceof BelrarenDroid) && ((BelrarenDroid) getApplicationContext()).readEngineLong(418L) == 0L && !BelrarenDroid.ttsAvailable) {
            Intent intent = new Intent(this, ToggleClipMonitorActivity.class);
            intent.addFlags(268435456);
            startActivityAndCollapse(intent);
            return;
        }
        Intent intent = new Intent(this, ClipMonitorService.class);
        intent.setAction("toggle_self_enabled");
        intent.putExtra("search_immediately_if_enabled", true);
        startService(intent);
    }
}
