package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.BelrarenPopupReaderView;
import com.belraren.chinesesystem.MainSearchFragment;
import com.belraren.chinesesystem.OcrCameraView;

/**
 * Callbacks chosen by kind; owner is what the kind works on. Kinds 16, 17, 18 and 22: a category made
 * from a category list's "new category" item (owner is that list's ClickHandler) gets the card
 * the list was opened for, as picking the category would: 16 search, 17 OCR screen, 18 OCR
 * camera view, 22 popup reader.
 */
public final class ActionCallback implements CardsChangedListener, OnApplyWindowInsetsListener {
    public final Object owner;
    public final byte kind;

    public ActionCallback(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Kind 19: the main screen's content view when it draws edge to edge (API 36+). The status-bar strip,
     * layer 1 of its background, takes the status bar's height and the content is padded inside the bars.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        ((BelrarenDroidMainActivity) owner).statusBarLayers.setLayerHeight(1, bars.top);
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public final void onCardsChanged(int categoryId) {
        Object target = ((ClickHandler) owner).target;
        switch (kind) {
            case 16:
                ((MainSearchFragment) target).addToCategory(categoryId);
                return;
            case 17:
                ((OcrFragment) target).createFlashcard(categoryId, false, false);
                return;
            case 18:
                ((OcrCameraView) target).createFlashcard(categoryId, false, false);
                return;
            case 22:
                ((BelrarenPopupReaderView) target).showAddFlashcard(categoryId);
                return;
        }
    }
}
