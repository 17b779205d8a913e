/*
 * Controls one numbered search row inside a DictionaryView. The constructor finds the row's views,
 * labels the row, and registers itself as the click listener on its five buttons. Each click first
 * calls host.syncFieldValues, then opens a chooser for that button: a search-field list, a
 * comparison list from comparisonOptions, a date or time picker seeded from the row's engine
 * record, or a value list chosen by the record's field id. Choices come back through listener
 * objects that receive this panel.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class SearchPanelController implements View.OnClickListener {
    public final DictionaryView host;
    public final View rootView;
    public final TextView label;
    public final LinearLayout fieldBlock;
    public final Button fieldButton;
    public final Button compareButton;
    public final Button listButton;
    public final Button dateButton;
    public final Button timeButton;
    public final EditText fieldText;
    public final byte index;

    /**
     * Not set here; the comparison dialog reads whatever array has been stored in it.
     */
    public OptionEntry[] comparisonOptions;

    public SearchPanelController(DictionaryView parentView, View gridView, int opts) {
        host = parentView;
        rootView = gridView;
        // The row number is kept as a byte and shown one-based, so opts 0 labels the row Search 1.
        index = (byte)opts;
        label = (TextView)gridView.findViewById(R.id.SearchLabel);
        fieldBlock = (LinearLayout)gridView.findViewById(R.id.SearchFieldBlock);
        fieldButton = (Button)gridView.findViewById(R.id.SearchFieldButton);
        compareButton = (Button)gridView.findViewById(R.id.SearchFieldCompareButton);
        listButton = (Button)gridView.findViewById(R.id.SearchFieldListButton);
        dateButton = (Button)gridView.findViewById(R.id.SearchDateButton);
        timeButton = (Button)gridView.findViewById(R.id.SearchTimeButton);
        fieldText = (EditText)gridView.findViewById(R.id.SearchFieldText);
        Locale lc = Locale.US;
        String labelText = "Search " + (opts + 1);
        label.setText(labelText);

        fieldButton.setOnClickListener(this);
        compareButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
        dateButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        OptionEntry[] valueOptions = host.valueOptions;
        OptionEntry[] priorityOptions = host.priorityOptions;
        OptionEntry[] languageOptions = host.languageOptions;
        host.syncFieldValues();
        if(v == fieldButton) {
            CharSequence[] labels = OptionEntry.labelsOf(host.searchFieldOptions);
            AlertDialog.Builder builder = new AlertDialog.Builder(host.requireContext());
            builder.setTitle("Choose Search Field");
            // The two choosers share ToggleListener and differ only in the byte tag, 0 here and 1
            // for comparisons.
            builder.setItems(labels, new ToggleListener(this, (byte) 0));
            AlertDialog dialog = builder.create();
            dialog.show();
        }else if(v == compareButton) {
            CharSequence[] labels = OptionEntry.labelsOf(this.comparisonOptions);
            AlertDialog.Builder builder = new AlertDialog.Builder(host.requireContext());
            builder.setTitle("Choose Comparison");
            builder.setItems(labels, new ToggleListener(this, (byte) 1));
            AlertDialog dialog = builder.create();
            dialog.show();
        }else if((v == dateButton) || (v == timeButton)) {
            // The record for this row comes from the host's search handle; a null record sends
            // pointer 0 to plecoengineJNI.bfi.
            MemberRecord rec = BelrarenEngineApi.createRecordFromList(host.searchHandle, index);
            long fileTime = plecoengineJNI.bfi(rec == null ? 0L : rec.swigCPtr, rec);
            GregorianCalendar calendar = new GregorianCalendar();
            // The engine value is taken as seconds and scaled to milliseconds, so 86400 becomes
            // 86400000.
            calendar.setTimeInMillis(fileTime * 1000L);
            if(v == dateButton) {
                // Calendar.MONTH is zero-based, as DatePickerDialog expects; the date and time
                // listeners both get the same calendar and record.
                DatePickerDialog picker = new DatePickerDialog(host.requireContext(), new DateSetListener(this, calendar, rec), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                picker.show();
            }else {
                // The last argument false opens the picker in 12-hour mode.
                TimePickerDialog picker = new TimePickerDialog(host.requireContext(), new TimeSetListener(this, calendar, rec), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
                picker.show();
            }
        }else if(v == listButton) {
            MemberRecord record = BelrarenEngineApi.createRecordFromList(host.searchHandle, index);
            // The field id read from the record picks the chooser below.
            int fieldId = plecoengineJNI.azh(record.swigCPtr, record);
            OptionEntry dictOptions[] = null;
            CharSequence[] labels = null;
            long[] values = null;
            boolean showOptions = false;
            // Ids 18 and 1 open a CategoryPickerFragment instead of a dialog. It gets this row's
            // number as a string under cat_choose_key, and the host as its target with request
            // code 0.
            if( (fieldId == 18) || (fieldId == 1) ) {
                showOptions = true;

                CategoryPickerFragment frag = new CategoryPickerFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("categorySkipRoot", true);
                Locale lc = Locale.US;
                bundle.putString("cat_choose_key", "" + index);
                frag.setArguments(bundle);
                frag.setTargetFragment(host, 0);
                host.navigator.showPageWhenReady(frag);
            } else if (fieldId == 14) {
                dictOptions = languageOptions;
            } else if(fieldId == 25) {
                dictOptions = priorityOptions;
            } else if (fieldId == 15) {
                dictOptions = valueOptions;
            }
            if(!showOptions) {
                AlertDialog.Builder builder = new AlertDialog.Builder(host.requireContext());
                if(fieldId == 11) {
                    builder.setTitle("Choose Dictionary");
                    // For id 11 the list comes from the host's dictionary handle, with 5 passed to
                    // both calls. The button shows the dictionary currently selected, found from
                    // the record's two values through compareEngineLongs.
                    values = OptionEntry.dictionaryIds(host.dictionaryHandle, 5);
                    labels = OptionEntry.dictionaryLabels(host.dictionaryHandle, 5);
                    int opQual = plecoengineJNI.azl(record.swigCPtr, record);
                    int opSyn = plecoengineJNI.azn(record.swigCPtr, record);

                    int dictIndex = BelrarenEngineApi.compareEngineLongs(host.dictionaryHandle, opQual, opSyn);
                    // An index of 65535 resets the record with setInt(-1) and labels the button
                    // None.
                    if(dictIndex == 65535) {
                        record.setInt(-1);
                        listButton.setText("None");
                    }else {
                        listButton.setText(BelrarenEngineApi.getEngineStringAt(host.dictionaryHandle, dictIndex));
                    }
                }else {
                    // Only ids 11, 14, 25 and 15 reach a dialog; any other id returns here without
                    // showing one.
                    if(fieldId == 14) {
                        builder.setTitle("Choose Language");
                    }else if (fieldId == 25) {
                        builder.setTitle("Choose Priority");
                    }else if(fieldId == 15) {
                        builder.setTitle("Choose Value");
                    }else {
                        return;
                    }
                    labels = OptionEntry.labelsOf(dictOptions);
                    values = OptionEntry.valuesOf(dictOptions);
                }
                // The labels and values arrays are built from the same source and handed, with the
                // field id, to DialogClickListener3.
                builder.setItems(labels, new DialogClickListener3(this, fieldId, values, (byte) 7));
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }
}
