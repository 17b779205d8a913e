/*
 * Forwards data set callbacks to an ActivityChooserView, with the byte mode choosing the reaction.
 * Mode 0 relays both change and invalidation to the view's c object. Any other mode refreshes the
 * view's appearance on change and does nothing extra on invalidation.
 */
package unnamed;

import android.database.DataSetObserver;

import androidx.appcompat.widget.ActivityChooserView;

public final class ChooserViewObserver extends DataSetObserver {
    public final ActivityChooserView chooserView;
    public final byte mode;
    public ChooserViewObserver(final ActivityChooserView chooserView, final byte mode) {
        this.mode = mode;
        this.chooserView = chooserView;
    }
    @Override
    public final void onChanged() {
        switch (this.mode) {
        case 0: {
            super.onChanged();
            this.chooserView.c.notifyDataSetChanged();
            return;
        }
        default: {
            super.onChanged();
            this.chooserView.updateAppearance();
            return;
        }
        }
    }
    
    @Override
    public void onInvalidated() {
        // Only mode 0 forwards invalidation, and every mode still calls the superclass first.
        switch (this.mode) {
        default: {
            super.onInvalidated();
            return;
        }
        case 0: {
            super.onInvalidated();
            this.chooserView.c.notifyDataSetInvalidated();
        }
        }
    }
}
