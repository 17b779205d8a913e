/*
 * Spinner that lets the user tick several items in a dialog and shows the ticked ones as one
 * comma-joined entry. performClick builds the multi-choice dialog over items, seeded from checked,
 * and onClick records each tick into checked. updateSelection, called when the dialog is
 * cancelled, rebuilds the displayed text, copies the ticks into the tag set of the AnkiCardDialog
 * held by owner and, unless owner is still initializing, saves them for the current card. items,
 * checked and that dialog's tags must share the same order and length.
 */
package com.belraren.chinesesystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.HashSet;
import java.util.List;

import unnamed.AnkiCardDialog;
import unnamed.CancelListener;
import unnamed.EngineHandle;
import unnamed.EpubLoader;
import unnamed.ErrorFactory;
import unnamed.AnkiNote;
import unnamed.DialogCloseListener;

public class MultiSpinner extends Spinner implements

        DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnCancelListener {



        public List items;

        /**
         * Parallel to items: checked[i] is the tick state of items.get(i).
         */
        public boolean[] checked;

        public EpubLoader owner;



        @Override
        public final void onCancel(DialogInterface arg0) {

                updateSelection();

        }

        @Override
        public final void onClick(DialogInterface dialog, int which, boolean isChecked) {

                // which is the item's index in the dialog, so it indexes checked directly.
                checked[which] = isChecked ? true : false;

        }



        public final void updateSelection () {

                StringBuffer spinnerBuffer = new StringBuffer();



                // With no items there is nothing to show or save.
                if (items == null) return;

                for (int i = 0; i < items.size(); i++) {

                        if (checked[i]) {

                                spinnerBuffer.append((String) items.get(i));

                                spinnerBuffer.append(", ");

                        }

                }

                String spinnerText = spinnerBuffer.toString();

                // Only text longer than two characters, meaning at least one item and its ", "
                // separator, goes to trimEnd.
                if (spinnerText.length() > 2)

                        spinnerText = ErrorFactory.trimEnd(2, 0, spinnerText);

                // A single-entry adapter makes the joined text the spinner's one displayed item.
                ArrayAdapter<String> adapterA = new ArrayAdapter<String>( getContext(),

                                android.R.layout.simple_spinner_item, new String[] { spinnerText });

                setAdapter(adapterA);

                // copy the checked state into the dialog's set of selected keys

                AnkiCardDialog dialog = (AnkiCardDialog) owner.target;

                String[] keys = dialog.tags;

                HashSet selected = dialog.selectedTags;

                // keys is indexed by the same positions as checked, so ticked tags are added and
                // unticked ones removed.
                for (int i = 0; i < checked.length; i++) {

                        if (checked[i]) {

                                selected.add(keys[i]);

                        } else {

                                selected.remove(keys[i]);

                        }

                }

                if (!owner.initializing) {

                        AnkiNote[] entries = dialog.cards;

                        if (entries != null) {

                                int index = dialog.cardIndex;

                                // Tags are saved only when cardIndex points inside the card array.
                                if (index < entries.length) {

                                        dialog.droid.ankiDataStore.updateNoteTags(entries[index].noteId, null,
                                                        (String[]) selected.toArray(new String[selected.size()]));

                                }

                        }

                }

        }



        @Override

        public final boolean performClick() {

                if (items == null) return false;

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                // The checked array gives the dialog's initial tick states.
                builder.setMultiChoiceItems((CharSequence[]) items.toArray(new CharSequence[items.size()]),

                                checked, this);

                builder.setPositiveButton(android.R.string.ok,

                                new DialogCloseListener((byte) 0));

                builder.setOnCancelListener(this);

                Dialog dialog = builder.create();



                Context context = getContext();



                // A theme wrapper is unwrapped one level to find an Activity behind it.
                if (!(context instanceof Activity) && context instanceof ContextThemeWrapper) {
                    context = ((ContextThemeWrapper) context).getBaseContext();
                }

                // without an activity behind it the dialog is shown as an overlay window
                if (!(context instanceof Activity)) {
                    Window window = dialog.getWindow();
                    EngineHandle settings = BelrarenDroid.engineHandle;
                    // TYPE_APPLICATION_OVERLAY lets the dialog show without an activity window; on
                    // Android it requires API 26 and overlay permission.
                    window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                }

                dialog.show();



                return true;

        }



        public MultiSpinner(Context context, AttributeSet attrs, int defStyle) {

                super(context, attrs, defStyle);

        }



        public MultiSpinner(Context context, AttributeSet attrs) {

                super(context, attrs);

        }

}
