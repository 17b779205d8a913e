/*
 * Wraps an editor's InputConnection. Once the shared CharFilterManager has loaded, the editor's
 * extras report an emoji metadata version with replace-all off. Deletions are first offered to
 * PackageImportTask.handleDeleteSurroundingText and reach the wrapped connection only after that.
 */
package unnamed;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

public final class EmojiInputConnection extends InputConnectionWrapper {
  public final TextView textView;

  public EmojiInputConnection(EditorInfo outAttrs, InputConnection connection, TextView view) {
    super(connection, false);
    this.textView = view;

    // Each of these checks returns early and leaves outAttrs untouched: no manager instance, a
    // load state other than 1, or a null outAttrs.
    if (CharFilterManager.instance == null) return;
    CharFilterManager manager = CharFilterManager.get();
    if (manager.getLoadState() != 1) return;
    if (outAttrs == null) return;

    if (outAttrs.extras == null) {
      outAttrs.extras = new Bundle();
    }

    ResourceHolder holder = manager.resourceHolder;

    Bundle bundle = outAttrs.extras;
    FlatTable metadata = (EmojiMetadataList) holder.secondary.metadataList;
    int offset = metadata.fieldOffset(4);
    // A field offset of 0 means field 4 is absent, which gives version 0; otherwise the int is
    // read at the table position plus the offset.
    int version = offset != 0 ? metadata.buffer.getInt(offset + metadata.position) : 0;
    bundle.putInt("android.support.text.emoji.emojiCompat_metadataVersion", version);
    bundle.putBoolean("android.support.text.emoji.emojiCompat_replaceAll", false);
  }

  @Override
  public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
    // The wrapped connection handles the deletion only when the helper returns false; the last
    // argument is false here for chars and true below for code points.
    return PackageImportTask.handleDeleteSurroundingText(this, textView.getEditableText(), beforeLength, afterLength, false) || super.deleteSurroundingText(
            beforeLength,
            afterLength
    );
  }

  @Override
  public final boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
    return PackageImportTask.handleDeleteSurroundingText(this, textView.getEditableText(), beforeLength, afterLength, true) || super.deleteSurroundingTextInCodePoints(
            beforeLength, afterLength);
  }
}
