/*
 * Lists clipboard history entries. They are loaded as Gson JSON from the "cliphistory"
 * SharedPreferences when the fragment is created, and written back on pause only if a deletion has
 * set the modified flag. The context menu deletes one entry, and the options menu clears all
 * entries behind a Yes/No dialog. Tapping an entry gives its text, date and last position to the
 * target reader fragment and switches that fragment to history-text mode. After a tap the fragment
 * always asks the navigator to exit. An empty list is stored by removing the preference key, not
 * by saving an empty array.
 */
package com.belraren.chinesesystem;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import unnamed.BaseFragment;
import unnamed.ClickHandler2;
import unnamed.ReaderListener;
import unnamed.ReaderMode;

public class ClipHistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Holds ClipHistoryItem objects. onCreate always creates it, even when nothing is stored, so
     * the other methods can use it without a null check.
     */
    public ArrayList items;
    public ListView listView;
    public BookmarkClipAdapter adapter;
    /**
     * Set by each deletion. onPause writes the list only while this is true, then resets it.
     */
    public boolean modified;

    public static ClipHistoryItem[] loadClipHistory(FragmentActivity context) {
        final SharedPreferences clipHistoryPrefs =
                context.getSharedPreferences("cliphistory", Context.MODE_PRIVATE);
        ClipHistoryItem[] data;
        String dataString;
        Gson gson;
        if (clipHistoryPrefs != null) {
            // A missing key gives an empty string, and Gson's fromJson returns null for empty
            // input, so "no history" comes back as null.
            dataString = clipHistoryPrefs.getString("clip_history_data", "");
            gson = new Gson();
            Type arraytype = new ClipHistoryArrayReadToken().getType();
            data = null;
            try {
                data = gson.fromJson(dataString, arraytype);
            } catch (Exception e) {
                data = null;
            }
            return data;
        }
        return null;
    }

    public static void saveClipHistory(FragmentActivity context, ClipHistoryItem[] items) {
        final SharedPreferences clipHistoryPrefs =
                context.getSharedPreferences("cliphistory", Context.MODE_PRIVATE);
        String dataString;
        if (clipHistoryPrefs == null) {
            return;
        }
        // A null array erases the key instead of storing JSON null. A later load then sees the
        // empty default.
        if (items == null) {
            clipHistoryPrefs.edit().remove("clip_history_data").commit();
        } else {
            dataString = (new Gson()).toJson(items, new ClipHistoryArrayWriteToken().getType());
            // commit writes synchronously, so the data is on disk before onPause returns.
            clipHistoryPrefs.edit().putString("clip_history_data", dataString).commit();
        }
    }

    @Override
    public final boolean onContextItemSelected(MenuItem menuItem) {
        final AdapterView.AdapterContextMenuInfo menuInfo =
                (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        // The bounds check skips a position that no longer exists in the list. Any other menu item
        // falls through and returns false.
        if (menuItem.getItemId() == R.id.ClipHistoryDelete &&
                menuInfo.position < items.size()) {
            items.remove(menuInfo.position);
            modified = true;
            // The list view redraws only after it is told the data has changed.
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A null result, from no data or bad data, leaves the list empty.
        final ClipHistoryItem[] saveditems = loadClipHistory(getActivity());
        items = new ArrayList();
        if (saveditems != null) {
            items.addAll(Arrays.asList(saveditems));
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.cliphistory, menu);
    }

    @Override
    public final CharSequence getTitle() {
        return "Clipboard History";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle saved) {
        final View v = inflater.inflate(R.layout.simplelist, null);
        listView = (ListView) v.findViewById(R.id.SimpleListList);
        adapter = new BookmarkClipAdapter(this, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnCreateContextMenuListener(this);
        return v;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.ClipHistoryClearAll) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Clear History");
            builder.setMessage("Are you sure you want to erase your recent clipboard history?");
            // The Yes button's handler is given this fragment. No just dismisses the dialog.
            builder.setPositiveButton("Yes", new ClickHandler2(this, (byte) 8));
            builder.setNegativeButton("No", null);
            builder.create().show();
            return true;
        }
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (modified) {
            // An empty list goes through the null branch, so the key is removed instead of storing
            // "[]".
            if (items != null && items.size() != 0) {
                ClipHistoryItem array[] = new ClipHistoryItem[items.size()];
                // The array is presized to the list's size, so toArray fills it and returns it;
                // for example, 3 items give a 3-slot array.
                array = (ClipHistoryItem[]) items.toArray(array);
                saveClipHistory(getActivity(), array);
            } else {
                saveClipHistory(getActivity(), null);
            }
            modified = false;
        }
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.cliphistory_context, menu);
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        ReaderListener dest;
        String text;
        Date date;
        int jumpPosition;
        // A position past the end of the list is ignored, and the fragment does not exit.
        if (items.size() <= position) {
            return;
        }
        // The fragment does work only when its target is a ReaderListener. Text, date and mode are
        // assigned before loadClipboardText runs, so that call sees the new entry.
        if (getTargetFragment() instanceof ReaderListener) {
            final ClipHistoryItem item = (ClipHistoryItem) items.get(position);
            dest = (ReaderListener) getTargetFragment();
            text = item.text;
            date = item.date;
            jumpPosition = item.lastPosition;
            ((BelrarenDocumentReaderFragment) dest).historyText = text;
            ((BelrarenDocumentReaderFragment) dest).historyDate = date;
            ((BelrarenDocumentReaderFragment) dest).readerMode = ReaderMode.ReaderModeHistoryText;
            // A jump is scheduled only for a positive saved position. A value of 0 or less means
            // no jump.
            if (jumpPosition > 0) {
                ((BelrarenDocumentReaderFragment) dest).scheduleJump(jumpPosition, 0.0);
            }
            ((BelrarenDocumentReaderFragment) dest).loadClipboardText();
        }
        // This exit runs whether or not a target fragment received the entry.
        navigator.confirmExit(false);
    }
}
