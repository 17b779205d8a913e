/*
 * A settings screen for one scorefile or one profile in the native engine, offering rename,
 * duplicate, reset and delete. onCreate reads item_id and is_scorefile from the arguments, loads
 * the matching preference XML, records whether this is the only item of its kind, sets the action
 * bar title and sends all four preference clicks to onPreferenceClick. The click handler builds
 * confirmation or text-entry dialogs and gives them listener objects that hold this fragment.
 * createWithName runs the native name call and sets changed, and onResume turns changed into one
 * update broadcast.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.Date;

public class ManageItemFragment extends BelrarenPreferenceFragment implements Preference.OnPreferenceClickListener {
    /**
     * Stays null when the host has no engine; onCreate then skips all setup, so the preference
     * fields stay null too.
     */
    public EngineHandle item;
    public int itemId;
    public boolean isScorefile;
    public boolean isLastItem;
    /**
     * Set only by createWithName when the native call succeeds; onResume reads it and clears it.
     */
    public boolean changed = false;
    public Preference renamePref;
    public Preference duplicatePref;
    public Preference resetPref;
    public Preference deletePref;

    /**
     * The native call is chosen by isScorefile and always gets the same itemId. Result 10 shows a
     * duplicate-name dialog and returns false, result 0 sets changed and returns true, and any
     * other code returns false with no message.
     */
    public final boolean createWithName(String name) {
        EngineHandle sessionHandle = this.item;
        CardHandle dictInstanceHandle = BelrarenEngineApi.createCardHandleFromEngine(sessionHandle);
        int res = this.isScorefile ? plecoengineJNI.awy(CardHandle.getCPtr(dictInstanceHandle), this.itemId, name) : plecoengineJNI.aqm(CardHandle.getCPtr(dictInstanceHandle), this.itemId, name);
        if (res == 10) {
            String title = "Duplicate Name";
            StringBuilder message = (new StringBuilder("Sorry, another ")).append(this.isScorefile ? "scorefile" : "profile").append(" already exists with that name; please choose a different name.");
            BelrarenDroid.showCharSequenceDialog(this.getActivity(), title, message.toString());
            return false;
        } else {
            if (res == 0) {
                this.changed = true;
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // On a null engine only super.onCreate runs, so no preferences load and no listeners are
        // attached.
        EngineHandle session = this.getBelrarenDroid().getEngine(this.getActivity());
        this.item = session;
        if (session == null) {
            super.onCreate(savedInstanceState);
        } else {
            CardHandle dictInstanceHandle = BelrarenEngineApi.createCardHandleFromEngine(this.item);
            super.onCreate(savedInstanceState);
            // The fragment must be created with an arguments Bundle; if getArguments() returns
            // null, this line throws NullPointerException.
            this.itemId = this.getArguments().getInt("item_id");
            this.isScorefile = this.getArguments().getBoolean("is_scorefile");
            this.isLastItem = false;
            String name;
            if (this.isScorefile) {
                this.addPreferencesFromResource(R.xml.manage_single_scorefile);
                // A count of 1 or less, for example a single scorefile, marks the item as the last
                // one, and the delete option then refuses to proceed; the profile count is
                // compared as a long.
                if (plecoengineJNI.axc(CardHandle.getCPtr(dictInstanceHandle)) <= 1) {
                    this.isLastItem = true;
                }

                name = BelrarenEngineApi.getCardString(dictInstanceHandle, this.itemId);
            } else {
                this.addPreferencesFromResource(R.xml.manage_single_profile);
                if (plecoengineJNI.aqo(CardHandle.getCPtr(dictInstanceHandle)) <= 1L) {
                    this.isLastItem = true;
                }

                name = plecoengineJNI.Dq(CardHandle.getCPtr(dictInstanceHandle), this.itemId);
            }

            ((AppCompatActivity) this.getActivity()).getSupportActionBar().setTitle(name);
            PreferenceGroup preferenceGroup = this.getPreferenceScreen();
            // Each key must exist in both preference XML files, or findPreference returns null and
            // the listener calls below fail.
            this.renamePref = preferenceGroup.findPreference(this.getString(R.string.manage_pro_score_file_rename_pref));
            this.duplicatePref = preferenceGroup.findPreference(this.getString(R.string.manage_pro_score_file_duplicate_pref));
            this.resetPref = preferenceGroup.findPreference(this.getString(R.string.manage_pro_score_file_reset_pref));
            this.deletePref = preferenceGroup.findPreference(this.getString(R.string.manage_pro_score_file_delete_pref));
            this.renamePref.setOnPreferenceClickListener(this);
            this.duplicatePref.setOnPreferenceClickListener(this);
            this.resetPref.setOnPreferenceClickListener(this);
            this.deletePref.setOnPreferenceClickListener(this);
        }
    }

    @Override
    public final void onResume() {
        // marks the lifecycle callback as handled without calling the base implementation
        super.onResume();
        // One broadcast is sent per type, and changed is cleared afterwards so a later resume does
        // not broadcast the same change again.
        if (this.changed) {
            if (this.isScorefile) {
                Intent scorefileUpdateIntent = new Intent();
                scorefileUpdateIntent.setAction(this.getBelrarenDroid().getString(R.string.scorefiles_updated_intent));
                this.getBelrarenDroid().sendBroadcast(scorefileUpdateIntent);
            } else {
                Intent profileUpdateIntent = new Intent();
                profileUpdateIntent.setAction(this.getBelrarenDroid().getString(R.string.profiles_updated_intent));
                this.getBelrarenDroid().sendBroadcast(profileUpdateIntent);
            }

            this.changed = false;
        }

    }

    /**
     * Preferences are matched by reference to the four stored fields; a preference that matches
     * none of them does nothing. The method returns false in every branch.
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        EngineHandle sessionHandle;
        AlertDialog.Builder builder;
        EditText textInput;
        AlertDialog dialog;
        if (preference == this.renamePref) {
            builder = new AlertDialog.Builder(this.getActivity());
            sessionHandle = this.item;
            CardHandle dictInstanceHandle = BelrarenEngineApi.createCardHandleFromEngine(sessionHandle);
            String currName;
            if (this.isScorefile) {
                builder.setTitle("Rename Scorefile");
                builder.setMessage("Enter a new name for your scorefile:");
                currName = BelrarenEngineApi.getCardString(dictInstanceHandle, this.itemId);
            } else {
                builder.setTitle("Rename Profile");
                builder.setMessage("Enter a new name for your profile:");
                currName = plecoengineJNI.Dq(CardHandle.getCPtr(dictInstanceHandle), this.itemId);
            }

            // The field is pre-filled with the current name and capitalises each word as the user
            // types.
            textInput = BelrarenDroid.createInputField(builder, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS, currName, "Name");
            // The same listener class receives mode 0 here and mode 1 in the duplicate branch;
            // both get the text field to read the entered name from.
            builder.setPositiveButton("", new RenameDialogClickListener(this, textInput,(byte) 0));
            builder.setNegativeButton("Cancel", new DialogCloseListener((byte) 0));
            dialog = builder.create();
            // The dialog is created before it is shown so the focus and editor-action listeners
            // can hold a reference to it; the duplicate branch attaches neither.
            textInput.setOnFocusChangeListener(new DialogFocusListener(dialog,(byte) 3));
            textInput.setOnEditorActionListener(new DialogEditorActionListener((byte) 0, dialog, textInput, this));
            dialog.show();
        } else if (preference == this.duplicatePref) {
            builder = new AlertDialog.Builder(this.getActivity());
            sessionHandle = this.item;
            CardHandle dictInstanceHandle = BelrarenEngineApi.createCardHandleFromEngine(sessionHandle);
            String currName;
            if (this.isScorefile) {
                builder.setTitle("Duplicate Scorefile");
                currName = BelrarenEngineApi.getCardString(dictInstanceHandle, this.itemId);
            } else {
                builder.setTitle("Duplicate Profile");
                currName = plecoengineJNI.Dq(CardHandle.getCPtr(dictInstanceHandle), this.itemId);
            }

            // Makes the proposed copy name distinct by appending "-" and the current millisecond
            // clock value, so "Main" becomes "Main-" followed by those digits.
            String suffix = "-" + (new Date()).getTime();
            textInput = BelrarenDroid.createInputField(builder, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS, currName + suffix, "Name");
            builder.setPositiveButton("", new RenameDialogClickListener(this, textInput,(byte) 1));
            builder.setNegativeButton("Cancel", null);
            builder.show();
        } else if (preference == this.resetPref) {
            builder = new AlertDialog.Builder(this.getActivity());
            if (this.isScorefile) {
                builder.setTitle("Reset Scorefile");
                builder.setMessage("Reset all cards' scores / difficulties in this scorefile to their default values, and delete their test histories?");
            } else {
                builder.setTitle("Reset Profile");
                builder.setMessage("Reset all settings in this profile to default values?");
            }

            // Reset passes mode 0 to DeleteDialogListener, and delete passes mode 1.
            builder.setPositiveButton("Yes", new DeleteDialogListener(this, (byte) 0));
            builder.setNegativeButton("", null);
            builder.show();
        } else if (preference == this.deletePref) {
            // isLastItem is computed only in onCreate, so counts that change while this fragment
            // stays alive are not seen here.
            if (this.isLastItem) {
                if (this.isScorefile) {
                    BelrarenDroid.showCharSequenceDialog(this.getActivity(), "Last Scorefile", "Sorry, you must have at least one scorefile; please create a new scorefile before deleting this one.");
                } else {
                    BelrarenDroid.showCharSequenceDialog(this.getActivity(), "Last Profile", "Sorry, you must have at least one profile; please create a new profile before deleting this one.");
                }
            } else {
                builder = new AlertDialog.Builder(this.getActivity());
                if (this.isScorefile) {
                    builder.setTitle("Delete Scorefile");
                    builder.setMessage("Are you sure you want to permanently delete this scorefile? This will delete all of the flashcard history / statistics info stored in it.");
                } else {
                    builder.setTitle("Delete Profile");
                    builder.setMessage("Are you sure you want to permanently delete this profile? This will not delete its associated scorefile (where card histories / statistics are stored) - to delete a scorefile, go to Scoring / Manage Scorefiles.");
                }

                builder.setPositiveButton("Yes", new DeleteDialogListener(this, (byte) 1));
                builder.setNegativeButton("", null);
                builder.show();
            }
        }

        // Returning false leaves the click unconsumed.
        return false;
    }
}
