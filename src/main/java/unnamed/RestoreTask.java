/*
 * Reads the chosen backup as UTF-8 text on a background thread, then on the main thread hands that
 * text to the engine. Settings are restored with Cl and history with Cj; only when Cj succeeds is
 * the clip history from Cp saved. restored records whether either engine call returned 0. On
 * failure an error dialog is shown; on success the state is persisted, the settings screen is
 * rebuilt and a confirmation is shown.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.ClipHistoryFragment;
import com.belraren.chinesesystem.ClipHistoryItem;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Restores a settings/history backup file (execute(resultIntent) from the file chooser): the engine takes the settings
 * (Cl) and history (Cj) parts the file holds, the clipboard history (Cp) goes back to its preferences; mode says which
 * parts (bits, 31 = all). Then the app saves and redraws.
 */
public final class RestoreTask extends AsyncTask<Intent, Void, String> {
    public final BelrarenSettingsFragment owner;
    /**
     * Bit mask passed unchanged to Cl and Cj; the caller sets it before execute.
     */
    public int mode;
    public boolean restored;

    public RestoreTask(BelrarenSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    protected String doInBackground(Intent... data) {
        // The stream comes from the content resolver for the picked URI. Any exception while
        // opening or reading yields null, which onPostExecute reports as a failed restore.
        try (InputStream in = owner.getBelrarenDroid().getContentResolver().openInputStream(data[0].getData())) {
            if (in == null) return null;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) bytes.write(buffer, 0, n);
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String text) {
        // A fragment that is no longer attached has no activity for dialogs, so the result is
        // dropped.
        if (owner.getActivity() == null) return;
        EngineHandle engine = owner.settings;
        BelrarenDroid app = owner.getBelrarenDroid();
        if (text != null) {
            // Cl and Cj each succeed on 0, and success of either one alone counts as restored.
            restored = plecoengineJNI.Cl(EngineHandle.getCPtr(engine), text, mode) == 0;
            SWIGTYPE_p__BelrarenMiniView miniView = app.getOrCreateOcrView(!plecoengineJNI.abc(EngineHandle.getCPtr(BelrarenDroid.engineHandle)));
            if (plecoengineJNI.Cj(EngineHandle.getCPtr(engine), text, ActiveTab.getCPtr(app.getOrCreateEngineHandle()),
                    SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView), mode) == 0) {
                restored = true;
                Object[] clips = plecoengineJNI.Cp(EngineHandle.getCPtr(engine), text);
                if (clips != null) {
                    ClipHistoryItem[] items = new ClipHistoryItem[clips.length];
                    for (int i = 0; i < clips.length; i++) items[i] = new ClipHistoryItem((String) clips[i]);
                    ClipHistoryFragment.saveClipHistory(owner.requireActivity(), items);
                }
            }
        }
        if (!restored) {
            BelrarenDroid.showCharSequenceDialog(owner.getActivity(), "Error", "Sorry, that file could not be restored.");
            return;
        }
        app.persistEngineState();
        app.applyTypefaceSettings();
        if (owner.getPreferenceScreen() != null) {
            owner.getPreferenceScreen().removeAll();
            owner.showScreen(owner.screenKey, owner);
        }
        if (owner.getActivity() instanceof BelrarenDroidMainActivity) {
            owner.refreshMainActivity();
        }
        BelrarenDroid.showCharSequenceDialog(owner.getActivity(), "Restore Successful", "Your backup has been restored.");
    }
}
