/*
 * On confirmation, resets the engine settings through ez and then writes back the four values
 * captured when the dialog was built, so night mode, colours and theme survive the reset. The
 * state is then persisted and typefaces are reapplied. Finally the preference screen, when
 * present, is rebuilt, and the main activity is refreshed when it is the host.
 */
package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * "Yes" to Reset All: every engine setting goes back to its default except the night mode (360), the colours (346, 387)
 * and the colour theme (391) read before the dialog; then the app saves and redraws.
 */
public final class ResetAllListener implements DialogInterface.OnClickListener {
    public final BelrarenSettingsFragment host;
    public final int theme;
    public final boolean nightMode;
    public final int toolbarColor;
    public final int statusBarColor;
    public final byte kind;

    public ResetAllListener(BelrarenSettingsFragment host, int theme, boolean nightMode, int toolbarColor, int statusBarColor, byte kind) {
        this.host = host;
        this.theme = theme;
        this.nightMode = nightMode;
        this.toolbarColor = toolbarColor;
        this.statusBarColor = statusBarColor;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EngineHandle settings = host.settings;
        // The reset has to come before the four writes below, or ez would replace the preserved
        // values with defaults.
        plecoengineJNI.ez(EngineHandle.getCPtr(settings));
        BelrarenEngineApi.setEngineLongPair(settings, 360L, nightMode ? 1L : 0L);
        BelrarenEngineApi.setEngineLongPair(settings, 346L, toolbarColor);
        BelrarenEngineApi.setEngineLongPair(settings, 387L, statusBarColor);
        BelrarenEngineApi.setEngineLongPair(settings, 391L, theme);
        BelrarenDroid app = host.getBelrarenDroid();
        app.persistEngineState();
        app.applyTypefaceSettings();
        // All preferences are removed before showScreen so that the rebuilt screen shows the reset
        // values.
        if (host.getPreferenceScreen() != null) {
            host.getPreferenceScreen().removeAll();
            host.showScreen(host.screenKey, host);
        }
        // In any activity other than BelrarenDroidMainActivity, this refresh is skipped.
        if (host.getActivity() instanceof BelrarenDroidMainActivity) {
            host.refreshMainActivity();
        }
    }
}
