/*
 * Lists a folder on a loader thread in two VisibleFileFilter passes, kind 1 then kind 0, each pass
 * sorted by name ignoring case. The result is cached in files, so a restarted loader delivers it
 * again without rereading the disk.
 */
package unnamed;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The legacy file chooser's folder listing (FileChooserFragment): folders first, then files, by name; no hidden ones. */
public final class FileListLoader extends AsyncTaskLoader<List<File>> {
    public final String path;
    public List<File> files;

    public FileListLoader(Context context, String path) {
        super(context);
        this.path = path;
    }

    @Override
    public final List<File> loadInBackground() {
        ArrayList<File> list = new ArrayList<>();
        if (path == null) return list;
        // Kind 1 runs first, so its entries come before kind 0's in the list.
        for (byte kind : new byte[] {1, 0}) {
            File[] entries = new File(path).listFiles(new VisibleFileFilter(kind));
            // listFiles returns null when the path is not a readable directory; that pass adds
            // nothing.
            if (entries == null) continue;
            Arrays.sort(entries, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            list.addAll(Arrays.asList(entries));
        }
        return list;
    }

    @Override
    public final void deliverResult(List<File> data) {
        files = data;
        // The result is cached even while stopped; only a started loader passes it on.
        if (isStarted()) super.deliverResult(data);
    }

    @Override
    protected final void onStartLoading() {
        // A cached result is delivered directly; forceLoad runs only when nothing has been loaded
        // yet.
        if (files != null) deliverResult(files);
        else forceLoad();
    }

    @Override
    protected final void onStopLoading() {
        cancelLoad();
    }
}
