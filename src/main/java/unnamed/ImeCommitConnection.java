/*
 * Wraps an IME input connection so that content the keyboard commits, such as an image, is offered
 * to the edit text as a clip instead of going straight to the wrapped connection. The call passes
 * to the wrapped connection only when the permission request fails or the dispatch returns a
 * non-null value.
 */
package unnamed;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.AppCompatEditText;

public final class ImeCommitConnection
extends InputConnectionWrapper {
    public final EditTextHolder editorHolder;

    public ImeCommitConnection(InputConnection inputConnection, EditTextHolder holder) {
        // The false flag makes the wrapper immutable, so its target cannot be swapped later.
        super(inputConnection, false);
        this.editorHolder = holder;
    }

    @Override
    public final boolean commitContent(InputContentInfo info, int flags, Bundle opts) {
        MultiRoleDelegate wrapped = info == null ? null : new MultiRoleDelegate(new BillingContext(info, (byte)14), (byte)15);
        AppCompatEditText appCompatEditText = (AppCompatEditText)this.editorHolder.view;
        Bundle extras;
        // Bit 1 is InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION; read access must be
        // requested before the content URI is handed on.
        if ((flags & 1) != 0) {
            try {
                ((InputContentInfo)((BillingContext)wrapped.delegate).payload).requestPermission();
            }
            catch (Exception exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", exception);
                return super.commitContent(info, flags, opts);
            }
            InputContentInfo permittedInfo = (InputContentInfo)((BillingContext)wrapped.delegate).payload;
            // Copies opts so the caller's bundle is not changed when the content info is added.
            extras = opts == null ? new Bundle() : new Bundle(opts);
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", permittedInfo);
        } else {
            extras = opts;
        }
        InputContentInfo contentInfo = (InputContentInfo)((BillingContext)wrapped.delegate).payload;
        ClipData clipData = new ClipData(contentInfo.getDescription(), new ClipData.Item(contentInfo.getContentUri()));
        RequestBuilder builder;
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new ActionCallback(clipData, 2);
        } else {
            BasicRequestBuilder basicBuilder = new BasicRequestBuilder();
            builder = basicBuilder;
            basicBuilder.clip = clipData;
            basicBuilder.source = 2;
        }
        builder.setUri(contentInfo.getLinkUri());
        builder.setExtras(extras);
        // A null result means the content was taken, so the commit reports success without calling
        // the wrapped connection.
        if (ViewTagStore.dispatch(appCompatEditText, builder.build()) == null) {
            return true;
        }
        return super.commitContent(info, flags, opts);
    }
}
