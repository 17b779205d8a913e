package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.ScreenContentCaptureService;
import com.belraren.chinesesystem.ToggleClipMonitorTileService;
import com.belraren.chinesesystem.ToggleScreenReaderTileService;

/**
 * A broadcast receiver (R8-merged: the kind says whose): {@code owner} is the component that registered it.
 * Kind 5: text-to-speech data was installed (BelrarenDroid). Kind 6: flashcard profiles or scorefiles were updated, the test settings screen reloads. Kind 8: the
 * accessibility capture service's answers to the screen reader. Kind 9: the clipboard monitor started or stopped, its quick settings tile shows it; kind 10: the same for the
 * screen reader's tile.
 */
public final class AddonsUpdateReceiver extends BroadcastReceiver {
    public final Object owner;
    public final byte kind;

    public AddonsUpdateReceiver(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 6: {
                // flashcard profiles or scorefiles changed: the test settings screen shows them again
                FlashcardSettingsFragment settings = (FlashcardSettingsFragment) owner;
                if (settings.isAdded()) {
                    settings.refreshScreenVisibility(settings.getPreferenceScreen());
                    FlashcardSettingsFragment.refreshPreferenceValues(settings.getPreferenceScreen());
                }
                return;
            }
            case 5:
                // text-to-speech data was installed: the voices the engine offers are probed again
                ((BelrarenDroid) owner).runWhenTtsReady(null);
                return;
            case 8: {
                // the accessibility capture service answers the screen reader's requests; a request that is
                // received at all (accessibility_service_running_intent) needs no more answer
                ScreenContentCaptureService service = (ScreenContentCaptureService) owner;
                String action = intent.getAction();
                if (action.equals(service.getString(R.string.request_current_accessibility_intent))) {
                    service.executor.execute(new DeferredAction(service, (byte) 6));
                } else if (action.equals(service.getString(R.string.request_current_screenshot_intent))) {
                    service.sendScreenshot(intent.getIntExtra(service.getString(R.string.request_screenshot_check_increment), -1));
                } else if (action.equals(service.getString(R.string.close_shade_intent))) {
                    service.performGlobalAction(android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_DISMISS_NOTIFICATION_SHADE);
                } else if (action.equals(service.getString(R.string.accessibility_service_activate_intent))) {
                    service.setMonitoring(true);
                } else if (action.equals(service.getString(R.string.accessibility_service_deactivate_intent))) {
                    service.setMonitoring(false);
                }
                return;
            }
            case 9:
                ((ToggleClipMonitorTileService) owner).updateTile(BelrarenDroid.ttsAvailable);
                return;
            case 10:
                ((ToggleScreenReaderTileService) owner).updateTile(BelrarenDroid.serviceRunning);
                return;
            default:
        }
    }
}
