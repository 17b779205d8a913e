/*
 * Backs a list view of File rows: setFiles replaces the held entries and notifies the view, and
 * getView shows each file's name in a one-line row, appending a slash for directories.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Rows of the legacy file chooser: one file or folder each (folders end in "/"). */
public final class FileListAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    /**
     * setFiles copies the caller's references in, so later changes to the caller's list do not
     * show here until setFiles runs again.
     */
    public final ArrayList<File> files = new ArrayList<>();

    public FileListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public final void setFiles(List<File> list) {
        files.clear();
        // A null list leaves the adapter empty instead of failing.
        if (list != null) files.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return files.size();
    }

    @Override
    public final File getItem(int position) {
        return files.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given; simple_list_item_1 is a single TextView, which is
        // what makes the cast hold.
        TextView row = (TextView) (convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        File file = files.get(position);
        row.setText(file.isDirectory() ? file.getName() + "/" : file.getName());
        return row;
    }
}
