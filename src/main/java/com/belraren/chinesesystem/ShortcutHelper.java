package com.belraren.chinesesystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.ArrayList;

import unnamed.EngineHandle;

/**
 * The launcher shortcuts into the main screen: the one a launcher asks for (CREATE_SHORTCUT) and the
 * dynamic ones the engine lists (list 5, each a shortcut_id the main screen acts on).
 */
public abstract class ShortcutHelper {
    /**
     * A shortcut to dictionary search; newWay hands it back as the activity's result, otherwise it is
     * broadcast to the launcher.
     */
    public static void createShortcut(Activity activity, boolean newWay, boolean openInput, boolean finish) {
        Intent intent = new Intent(activity, BelrarenDroidMainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra("launch_section", "dictSearch");
        intent.putExtra("forceopeninput", openInput);
        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(activity, R.mipmap.ic_launcher));
        if (newWay) {
            activity.setResult(Activity.RESULT_OK, shortcut);
        } else {
            shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            activity.sendBroadcast(shortcut);
        }
        if (finish) {
            activity.finish();
        }
    }

    /** Adds (or updates) one dynamic shortcut per id in engine list 5, in list order, up to the launcher's limit. */
    public static void publishShortcuts(Context context, EngineHandle engine) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        long count = Math.min(plecoengineJNI.fi(EngineHandle.getCPtr(engine), 5L), manager.getMaxShortcutCountPerActivity());
        ArrayList<ShortcutInfo> shortcuts = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int id = (int) plecoengineJNI.fh(EngineHandle.getCPtr(engine), 5L, i);
            String label = label(id);
            if (label == null) {
                continue;
            }
            Intent intent = new Intent(context, BelrarenDroidMainActivity.class).setAction(Intent.ACTION_MAIN).putExtra("shortcut_id", id);
            shortcuts.add(new ShortcutInfo.Builder(context, "shortcut_" + id).setShortLabel(label)
                    .setIcon(Icon.createWithResource(context, R.mipmap.ic_launcher)).setIntent(intent).setRank(i).build());
        }
        manager.addDynamicShortcuts(shortcuts);
    }

    /** The label of a shortcut_id the main screen handles (BelrarenDroidMainActivity.onCreate), or null. */
    public static String label(int id) {
        switch (id) {
            case 67: return "Search";
            case 68: return "Search Clipboard";
            case 69: return "Handwriting";
            case 70: return "Keyboard";
            case 130: return "History";
            case 145: return "Live OCR";
            case 147: return "Last OCR Image";
            case 148: return "OCR Photo";
            case 149: return "OCR from Gallery";
            case 150: return "OCR from File";
            case 161: return "Clip Reader";
            case 162: return "Last Document";
            case 168: return "Read Clipboard";
            case 177: return "Flashcards";
            default: return null;
        }
    }
}
