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
        File[] entries = path == null ? null : new File(path).listFiles();
        ArrayList<File> list = new ArrayList<>();
        if (entries != null) {
            Arrays.sort(entries, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                    : a.getName().compareToIgnoreCase(b.getName()));
            for (File f : entries) {
                if (!f.isHidden()) list.add(f);
            }
        }
        return list;
    }

    @Override
    public final void deliverResult(List<File> data) {
        files = data;
        if (isStarted()) super.deliverResult(data);
    }

    @Override
    protected final void onStartLoading() {
        if (files != null) deliverResult(files);
        else forceLoad();
    }

    @Override
    protected final void onStopLoading() {
        cancelLoad();
    }
}
