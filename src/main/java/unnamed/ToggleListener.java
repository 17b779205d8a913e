/*
 * Dialog click handler for a search panel entry: action 0 sets the record's status from the chosen
 * option, and any other action sets its comparison value. Both paths rebuild the record from the
 * view's search handle and host index, then refresh the view.
 */
package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.GregorianCalendar;

public final class ToggleListener implements DialogInterface.OnClickListener {
    public final byte action;
    public final SearchPanelController host;

    public ToggleListener(SearchPanelController host, byte action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                DictionaryView view = host.host;
                MemberRecord record = BelrarenEngineApi.createRecordFromList(view.searchHandle, host.index);
                int currentValue = plecoengineJNI.azh(record.swigCPtr, record);
                int option = (int) view.statusOptions[which].value;

                // Choosing the current status again changes nothing and skips the refresh.
                if (currentValue != option) {
                    // The timestamp is set only on entering the group 5, 23, 6, 7 from outside it:
                    // going from 1 to 5 stamps it, while going from 6 to 5 keeps the old one.
                    if ((option == 5 || option == 23 || option == 6 || option == 7) &&
                            currentValue != 5 && currentValue != 23 && currentValue != 6 && currentValue != 7) {
                        // Seconds since the epoch, cast to int.
                        record.setTimestamp((int) (new GregorianCalendar().getTimeInMillis() / 1000));
                    }

                    plecoengineJNI.azg(record.swigCPtr, record, option);
                    view.refresh();
                }
                break;
            default:
                DictionaryView dictionaryView = host.host;
                MemberRecord nativeRecord = BelrarenEngineApi.createRecordFromList(dictionaryView.searchHandle, host.index);
                int selectedValue = (int) host.comparisonOptions[which].value;
                plecoengineJNI.azi(nativeRecord.swigCPtr, nativeRecord, selectedValue);
                dictionaryView.refresh();
        }
    }
}
