package unnamed;

import android.os.AsyncTask;

import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;

/**
 * Background loads, by kind: 2 builds every chapter of the reader's Belraren ebook ahead (which also records their
 * anchors for jumpToAnchor and lets the search see every chapter).
 */
public final class ChapterLoadTask extends AsyncTask<Object, Void, Object> {
    public final Object owner;
    public final byte kind;

    public ChapterLoadTask(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        BelrarenDocumentReaderFragment fragment = (BelrarenDocumentReaderFragment) owner;
        for (int i = 0; fragment.chapters != null && i < fragment.chapters.length && !fragment.destroyed; i++) {
            fragment.ensureChapterLoaded(i);
        }
        return null;
    }
}
