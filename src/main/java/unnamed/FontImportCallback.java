package unnamed;

import com.belraren.chinesesystem.BelrarenDroid;

import java.io.File;

/**
 * The copied font file of a font import (request codes 26701 Chinese, 26702 English, 26703 bold English, 26704 bold
 * Chinese): on success it becomes the only font in that slot's folder under fonts/, and the fonts and the screen reload.
 */
public final class FontImportCallback implements CopyCallback {
    public int requestCode;
    public File targetFile;
    public BelrarenSettingsFragment owner;

    @Override
    public final void onRestoreResult(boolean success) {
        String dir = requestCode == 26702 ? "english" : requestCode == 26703 ? "englishbold" : requestCode == 26704 ? "chinesebold" : "chinese";
        File folder = new File(BelrarenDroid.dataPath + "/fonts/" + dir);
        boolean installed = false;
        if (success && targetFile.length() > 0) {
            folder.mkdirs();
            File[] old = folder.listFiles();
            if (old != null) {
                for (File f : old) f.delete();
            }
            installed = targetFile.renameTo(new File(folder, "font.ttf"));
        }
        if (owner.getActivity() == null) return;
        if (!installed) {
            BelrarenDroid.showCharSequenceDialog(owner.getActivity(), "Font Not Loaded", "Sorry, that font file could not be copied.");
            return;
        }
        owner.getBelrarenDroid().loadTypefaces();
        owner.getPreferenceScreen().removeAll();
        owner.showScreen(owner.screenKey, owner);
    }
}
