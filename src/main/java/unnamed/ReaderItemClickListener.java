/*
 * Jumps the document reader to an entry chosen from a list dialog, closing the dialog and
 * scheduling the seek on the fragment's handler 500 ms later.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;

import java.util.ArrayList;

public final class ReaderItemClickListener implements AdapterView.OnItemClickListener {
    public final Dialog dialog;
    public final DetailsAdapter items;
    public final BelrarenDocumentReaderFragment fragment;

    public ReaderItemClickListener(BelrarenDocumentReaderFragment fragment, DetailsAdapter items, Dialog dialog) {
        this.items = items;
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        IntQuintet quintet = (IntQuintet) ((ArrayList) items.data).get(i);
        int chapter = quintet.first;
        BelrarenDocumentReaderFragment fragment = this.fragment;
        fragment.ensureChapterLoaded(chapter);
        // The entry's first value is the chapter and its second the offset; the chapter is loaded
        // first so its text exists, and an offset of 250 in a chapter of length 1000 gives 0.25.
        double fraction = (double) quintet.second / fragment.chapters[quintet.first].length();
        dialog.cancel();
        fragment.handler.postDelayed(new DelayedSeekRunnable(this, quintet, fraction), 500L);
    }
}
