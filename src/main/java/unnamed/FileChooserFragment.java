/*
 * Shows the files of one directory in a list and, in save mode, adds a filename bar beneath it.
 * The platform calls it in order: onAttach stores the host activity, onCreate reads the arguments
 * and makes the adapter, onCreateView builds the layout, and onActivityCreated attaches the
 * adapter and starts the loader. onLoadFinished then fills the adapter. Clicking a file or saving
 * a name both end in host.navigateTo, but saving over an existing file asks first.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.filechooser.FileChooserActivity;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileChooserFragment extends androidx.fragment.app.ListFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<List<File>> {
    public FileListAdapter adapter;
    public FileChooserActivity host;
    public EditText saveNameField;
    public boolean saving;
    public String defaultName;
    public String mimeType;
    public String path;
    public Button saveButton;
    public ImageView saveIcon;

    /**
     * Save-only values go into the bundle only when isSave is true, so in browse mode onCreate
     * falls back to text/plain and a null default name.
     */
    public static FileChooserFragment newInstance(String filepath, String mime, String defaultName, boolean isSave) {
        FileChooserFragment fragment = new FileChooserFragment();
        Bundle args = new Bundle();
        args.putString("path", filepath);
        args.putBoolean("saving", isSave);
        if(isSave) {
            args.putString("savemimetype", mime);
            args.putString("defaultsavename", defaultName);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        // Reads the adapter from the ListView itself and ignores the click when none is set.
        FileListAdapter adapter = (FileListAdapter)l.getAdapter();
        if(adapter != null) {
			File clickedFile = adapter.getItem(position);
            host.navigateTo(clickedFile);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        String emptyDirMsg = getString(R.string.empty_directory);
        setEmptyText(emptyDirMsg);

        setListAdapter(adapter);
        // Shows the progress indicator in place of the list until onLoadFinished calls
        // setListShown(true).
        setListShown(false);

        // initLoader reuses an existing loader with id 0 instead of starting a new load.
        LoaderManager.getInstance(this).initLoader(0, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host of any other type fails the cast, which is rethrown with the activity's
            // description in the message.
            host = (FileChooserActivity)activity;
        }catch(ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FileListFragment.Callbacks");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new FileListAdapter(requireContext());
        // Without arguments the path defaults to external storage, saving to false, the MIME type
        // to text/plain and the default name to an empty string. With arguments, a missing default
        // name comes back null, which onCreateView checks.
        path = getArguments() != null ? getArguments().getString("path") : Environment.getExternalStorageDirectory().getAbsolutePath();
        saving = getArguments() != null ? getArguments().getBoolean("saving") : false;
        mimeType = getArguments() != null ? getArguments().getString("savemimetype", "text/plain") : "text/plain";
        defaultName = getArguments() != null ? getArguments().getString("defaultsavename") : "";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v1 = super.onCreateView(inflater, container, savedInstanceState);
        View result = v1;
        if(saving) {
            LinearLayout layout = new LinearLayout(requireContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout saveBlock = (LinearLayout)inflater.inflate(R.layout.filebrowsersave, (ViewGroup)null);
            // Height 0 with weight 1 makes the list take all the space left over after the save
            // block, which keeps its wrapped height with weight 0.
            layout.addView(result, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
            layout.addView(saveBlock, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
            saveIcon = (ImageView)saveBlock.findViewById(R.id.BelrarenFileBrowserSaveIcon);
            saveNameField = (EditText)saveBlock.findViewById(R.id.BelrarenFileBrowserSaveName);
            saveButton = (Button)saveBlock.findViewById(R.id.BelrarenFileBrowserSaveButton);
            saveButton.setOnClickListener(this);
            int foregroundColor = 0;
            // Reads the theme's colorForeground to tint the icon, using 0 if the attribute is
            // absent, and recycles the TypedArray right after.
            TypedArray arr = requireContext().getTheme().obtainStyledAttributes(new int[] {android.R.attr.colorForeground});
            foregroundColor = arr.getInt(0, foregroundColor);
            arr.recycle();
            saveIcon.setColorFilter(foregroundColor);
            // Any MIME type other than text/plain or text/xml gets the generic icon.
            if(mimeType.equals("text/plain")) {
                saveIcon.setImageResource(R.drawable.ic_doc_text_am);
            }else if(mimeType.equals("text/xml")) {
                saveIcon.setImageResource(R.drawable.ic_doc_codes);
            }else {
                saveIcon.setImageResource(R.drawable.ic_doc_generic_am);
            }
            if(defaultName != null) {
                saveNameField.setText(defaultName);
            }
            result = layout;
        }
        return result;
    }

    @Override
    public final void onClick(View v) {
		Editable fileName = null;
        byte dialogButtonCode = 0;

        if(v == saveButton) {
            fileName = saveNameField.getText();
			// Adds the extension for the MIME type unless the name already ends with it. For
			// text/plain, notes becomes notes.txt, while notes.txt stays as it is; unmatched types
			// keep the name as typed.
			String outputName = fileName.toString();
            if(mimeType.equals("application/x-sqlite3")) {
                if(!outputName.endsWith("")) {
                    outputName = outputName.concat("");
                }
            }else if(mimeType.equals("text/plain")) {
                if(!outputName.endsWith(".txt")) {
                    outputName = outputName.concat(".txt");
                }
            }else if(mimeType.equals("text/xml")) {
                if(!outputName.endsWith(".xml")) {
                    outputName = outputName.concat(".xml");
                }
            }

            File newFile = new File(path, outputName);
			// A name that already exists in the directory opens a confirmation dialog whose Yes
			// button gets a RegistrationIdConfirmListener holding the file and code 0. A new name
			// goes straight to host.navigateTo.
			if(newFile.exists()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setTitle("Duplicate File");
                builder.setMessage("Another file already exists with the name \"" + outputName + "\" - do you wish to replace it?");
                builder.setPositiveButton("Yes", new RegistrationIdConfirmListener(this, newFile, dialogButtonCode));
                builder.setNegativeButton("", (DialogInterface.OnClickListener)null);
                AlertDialog dialog = builder.create();
                dialog.show();
            }else {
                host.navigateTo(newFile);
            }
        }
    }

    @Override
    public final Loader<List<File>> onCreateLoader(int id, Bundle args) {
        return new FileListLoader(requireContext(), path);
    }

    @Override
    public final void onLoadFinished(Loader<List<File>> loader, List<File> files) {
        adapter.setFiles(files);
        setListShown(true);
    }

    @Override
    public final void onLoaderReset(Loader<List<File>> loader) {
        // Hands the adapter null in place of the list once the loader is reset.
        adapter.setFiles(null);
    }
}
