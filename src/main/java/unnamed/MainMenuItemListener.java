/*
 * Popup-menu click listener that forwards the clicked item, together with a string captured at
 * construction, to the main activity's handleOcrMenuItem. Its result is returned as the handled
 * flag.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.belraren.chinesesystem.BelrarenDroidMainActivity;

public final class MainMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final String data;
    public final BelrarenDroidMainActivity owner;

    public MainMenuItemListener(BelrarenDroidMainActivity owner, String data) {
        this.data = data;
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
        return owner.handleOcrMenuItem(item, data);
    }
}
