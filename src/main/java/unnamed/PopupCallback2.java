package unnamed;

import android.app.Dialog;

/**
 * Link callbacks of a dialog's text, by kind: 20 a note of the document reader: a link closes the note and goes to
 * the reader (owner).
 */
public final class PopupCallback2 implements ApiCallback {
    public final Object owner;
    public final Object dialog;
    public final byte kind;
    public final boolean flag;

    public PopupCallback2(Object owner, Object dialog, byte kind, boolean flag) {
        this.owner = owner;
        this.dialog = dialog;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final boolean hasKey(String key) {
        return ((ApiCallback) owner).hasKey(key);
    }

    @Override
    public final void putValue(String key, int priority, String url, boolean endMarker) {
        ((Dialog) dialog).dismiss();
        ((ApiCallback) owner).putValue(key, priority, url, endMarker);
    }
}
