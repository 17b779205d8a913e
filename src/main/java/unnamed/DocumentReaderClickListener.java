/*
 * Reacts to a dialog click for the document reader fragment in one of two ways, chosen by the mode
 * byte. Mode 0 sets a flag bit in the engine, and any other mode applies a text encoding picked
 * from the dialog and reloads the file.
 */
package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;

public final class DocumentReaderClickListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final BelrarenDocumentReaderFragment fragment;

    public DocumentReaderClickListener(BelrarenDocumentReaderFragment belrarenDocumentReaderFragment, byte b) {
        this.mode = b;
        this.fragment = belrarenDocumentReaderFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte b = this.mode;
        BelrarenDocumentReaderFragment belrarenDocumentReaderFragment = this.fragment;
        switch (b) {
            case 0:
                // The value is read, ORed and written back, so other bits already set under key
                // 261 survive.
                long nzLongValue = BelrarenEngineApi.getEngineLongValue(belrarenDocumentReaderFragment.readerHandle, 261L);
                BelrarenEngineApi.setEngineLongPair(belrarenDocumentReaderFragment.readerHandle, 261L, nzLongValue | 0x8000L);
                return;
            default:
                // i is the clicked item. An encoding of 0 means nothing changes and nothing
                // reloads, which covers items with no matching encoding.
                long encoding = com.belraren.chinesesystem.BookmarkStorage.encodingFor(i);
                if (encoding != 0L) {
                    belrarenDocumentReaderFragment.currentDocument.encoding = encoding;
                    // The fragment's own fileUri is reloaded, and true is passed after the new
                    // encoding has been stored on the current document.
                    belrarenDocumentReaderFragment.loadTextFile(belrarenDocumentReaderFragment.fileUri, true);
                    return;
                }
                return;
        }
    }
}
