package unnamed;

import com.belraren.chinesesystem.BookmarkStorage;

import java.util.Comparator;

/** Recent files order: the document opened last comes first (empty slots last). */
public final class DocumentComparator implements Comparator<DocumentRef> {
    public final BookmarkStorage storage;

    public DocumentComparator(BookmarkStorage storage) {
        this.storage = storage;
    }

    @Override
    public final int compare(DocumentRef a, DocumentRef b) {
        if (a == null || b == null) return a == b ? 0 : a == null ? 1 : -1;
        return Long.compare(DocumentRef.getOpened(b), DocumentRef.getOpened(a));
    }
}
