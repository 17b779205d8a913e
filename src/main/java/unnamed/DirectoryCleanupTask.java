package unnamed;

import android.os.AsyncTask;

import com.belraren.chinesesystem.BelrarenDroid;

import java.io.File;

/**
 * Clears what an interrupted download or install left (BelrarenDroid.getOrCreateDownloadState): a path ending in "/"
 * is a scratch folder (downloads, unzipping) and goes whole; in the add-ons folder, empty add-on folders go.
 */
public final class DirectoryCleanupTask extends AsyncTask<String, Void, Void> {
    @Override
    protected Void doInBackground(String... paths) {
        for (String path : paths) {
            File dir = new File(path);
            if (path.endsWith("/")) {
                BelrarenDroid.deleteRecursive(dir, 0);
                continue;
            }
            File[] addons = dir.listFiles();
            if (addons == null) continue;
            for (File addon : addons) {
                String[] contents = addon.list();
                if (addon.isDirectory() && contents != null && contents.length == 0) addon.delete();
            }
        }
        return null;
    }
}
