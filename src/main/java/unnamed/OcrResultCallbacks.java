package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;

/** The screen a BelrarenPopupReaderView (definition popup) is shown on. */
public interface OcrResultCallbacks {
    Context getContext();

    Handler getHandler();

    ToolbarHost getToolbarHost();

    /** The text the popup was opened for. */
    String getSelectedText();

    /** Closes the popup; true if there was one. */
    boolean dismissPopup();

    /** Drops the selection the popup was opened for. */
    void clearSelection();

    /** Area of the whole selection; the popup is placed so it does not cover it (null: none). */
    Rect getStartRect();

    /** Area of the character the popup was opened at (null: none). */
    Rect getEndRect();

    void launchIntent(Intent intent);

    /** Lets the user pick the flashcard category for the shown entry. */
    void showCategoryPicker();

    /** The popup changed the selection: the screen redraws it. */
    void refresh();

    /** The popup stopped reading aloud. */
    void stopSpeech();
}
