/*
 * Click handler for the main activity that inverts one of two engine values selected by action.
 * Action 0 inverts value 50, refreshes the toolbar icons and broadcasts the intent named by
 * charset_toggled_intent. Any other action inverts value 360, also sets value 371 to 1 on API 29
 * and later, and reapplies the theme.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;

public final class SettingToggleListener implements View.OnClickListener {
    public final BelrarenDroidMainActivity activity;
    public final byte action;

    public SettingToggleListener(BelrarenDroidMainActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BelrarenDroidMainActivity activity = this.activity;
        switch (this.action) {
            case 0:
                // Any nonzero current value counts as on, so 0 becomes 1 while 1 or 5 become 0.
                // Value 360 below follows the same rule.
                long isOn = BelrarenEngineApi.getEngineLongValue(activity.engineHandle, 50L) == 0L ? 1L : 0L;
                BelrarenEngineApi.setEngineLongPair(activity.engineHandle, 50L, isOn);
                activity.updateToolbarIcons();
                Intent intent = new Intent();
                intent.setAction(activity.getString(R.string.charset_toggled_intent));
                activity.getApplicationContext().sendBroadcast(intent);
                break;
            case 1:
            default:
                int enabled = BelrarenEngineApi.getEngineLongValue(activity.engineHandle, 360L) == 0L ? 1 : 0;
                BelrarenEngineApi.setEngineLongPair(activity.engineHandle, 360L, enabled != 0 ? 1L : 0L);
                if (Build.VERSION.SDK_INT >= 29) {
                    BelrarenEngineApi.setEngineLongPair(activity.engineHandle, 371L, 1L);
                }

                activity.reapplyTheme();
                break;
        }

    }
}
