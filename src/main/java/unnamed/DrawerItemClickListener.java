package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belraren.chinesesystem.BelrarenDroidMainActivity;

/** The main screen's drawer rows: a section row opens its section (DispatchTask kind 4); header rows do nothing. */
public final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    public final BelrarenDroidMainActivity activity;

    public DrawerItemClickListener(BelrarenDroidMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's header view (the toggles) counts as a position, so the item is read through the list.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof String) {
            activity.handler.post(new DispatchTask(item, view, this, (byte) 4));
        }
    }
}
