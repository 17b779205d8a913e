package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.belraren.chinesesystem.BookmarkStorage;
import com.belraren.chinesesystem.DocumentBookmarks;
import com.belraren.chinesesystem.R;

/**
 * Runs on the UI thread when neither the stored entry nor the engine knows a text file's encoding: the user picks
 * one (the list BookmarkStorage.encodingFor maps) and the load goes on; cancelling fails it like the other prompts.
 */
public final class UnknownEncodingPrompt implements Runnable, DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    public final DocumentBookmarks bookmarks;
    public final Context context;
    public final DocumentRef document;
    public final BookmarksCallback listener;
    public final Uri fileUri;
    public final boolean silent;

    public UnknownEncodingPrompt(DocumentBookmarks bookmarks, Context context, DocumentRef document, BookmarksCallback listener, Uri fileUri, boolean silent) {
        this.bookmarks = bookmarks;
        this.context = context;
        this.document = document;
        this.listener = listener;
        this.fileUri = fileUri;
        this.silent = silent;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.bookmarks_encoding_prompt_title);
        builder.setItems(context.getResources().getStringArray(R.array.bookmarks_encoding_items), this);
        builder.setOnCancelListener(this);
        builder.show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        document.encoding = BookmarkStorage.encodingFor(which);
        DocumentBookmarks.handleLoaded(bookmarks, context, document, listener, fileUri, silent);
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        listener.bookmarksFailed(fileUri, true, null);
    }
}
