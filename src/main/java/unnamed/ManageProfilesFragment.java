/*
 * Shows either the flash profiles or the flash scorefiles, picked by a boolean fragment argument,
 * and lets the user reorder, create and open them through the native engine. The engine handle is
 * fetched in onCreate, and onCreateView reads the mode and wires the draggable list to this
 * fragment. Drag moves become stepwise engine calls that set a dirty flag. onPause hands dirty
 * data to the engine and sends a broadcast. Opening a row pushes a detail page and sets a second
 * flag, which redraws the list once on resume.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.belraren.chinesesystem.DraggableListView;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public class ManageProfilesFragment extends BaseFragment implements android.widget.AdapterView.OnItemClickListener, ScrollListener {

	public DraggableListView listView;
	public MixedListAdapter adapter;
	/**
	 * Chooses scorefile mode over profile mode; it decides the title, which dialog New opens,
	 * which engine calls run and which broadcast is sent.
	 */
	public boolean isScorefile;
	/**
	 * Set by onScrolled after a reorder; onPause acts only while it is set and then clears it.
	 */
	public boolean dataChanged;
	/**
	 * Set when a row is opened, so the list is redrawn once when this fragment resumes.
	 */
	public boolean pendingRefresh;
	/**
	 * Engine handle obtained in onCreate; every engine call builds a fresh CardHandle from it. If
	 * it is null, onCreate returns before enabling the options menu.
	 */
	public EngineHandle profileHolder;

	/**
	 * Applies a move from currentPosition to targetPosition as one engine call per step, starting
	 * at targetPosition and walking back toward currentPosition; flag tells the engine the
	 * direction. Example: current 2 and target 5 give diff 3, flag true, step -1, and calls at
	 * positions 5, 4 and 3. Equal positions return with no call and no redraw.
	 */
	@Override
	public final void onScrolled(int targetPosition, int currentPosition) {
		int absoluteDiff;
		int step;
		boolean flag;
		int index = 0;
		if (targetPosition > currentPosition) {
			absoluteDiff = targetPosition - currentPosition;
			flag = true;
			step = -1;
		} else {
			if (currentPosition <= targetPosition) {
				return;
			}
			absoluteDiff = currentPosition - targetPosition;
			step = 1;
			flag = false;
		}
	    do {
	        // Once every step is done, the data is marked dirty for onPause and the list is
	        // redrawn.
	        if (index >= absoluteDiff) {
	            this.dataChanged = true;
	            this.adapter.notifyDataSetChanged();
	            return;
	        }
			// A new card handle is built on each step.
			CardHandle someCardHandle = BelrarenEngineApi.createCardHandleFromEngine(this.profileHolder);
			if (!this.isScorefile) {
				plecoengineJNI.aqn(CardHandle.getCPtr(someCardHandle), targetPosition, flag);
			} else {
				plecoengineJNI.axb(CardHandle.getCPtr(someCardHandle), targetPosition, flag);
			}
			index++;
			targetPosition += step;
	    } while (true);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no engine the method returns early, so the options menu and its New item are never
		// enabled.
		this.profileHolder = getBelrarenDroid().getEngine(getContext());
		if (this.profileHolder == null) {
			return;
		}
		this.setHasOptionsMenu(true);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(com.belraren.chinesesystem.R.menu.manage_pro_score, menu);
	}

	@Override
	public final CharSequence getTitle() {
		if (this.isScorefile) {
			return "Manage Scorefiles";
		}
		return "Manage Profiles";
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		View view = ((ViewGroup) layoutInflater.inflate(com.belraren.chinesesystem.R.layout.manage_pro_score_files, null));
		BaseBundle arguments = this.getArguments();
		// Missing arguments or a missing key both mean profile mode.
		boolean isScorefileExplicit = arguments != null && arguments.getBoolean(getString(com.belraren.chinesesystem.R.string.manage_pro_score_files_is_scorefile));
		this.isScorefile = isScorefileExplicit;
		this.listView = view.findViewById(com.belraren.chinesesystem.R.id.ManageProScoreFilesList);
		this.listView.setSelector(BelrarenDroid.createPressedFocusDrawable());
		this.adapter = new MixedListAdapter(this, requireActivity());
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this);
		// Registers this fragment as the list's drop listener, the role that onScrolled and
		// isScrollable fill.
		this.listView.dropListener = this;
		this.listView.setItemHeight(this.getResources().getDimensionPixelSize(com.belraren.chinesesystem.R.dimen.manage_dicts_item_height));
		return view;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == com.belraren.chinesesystem.R.id.ManageProScoreNew) {
			CardHandle handleCard = BelrarenEngineApi.createCardHandleFromEngine(this.profileHolder);
			// A new scorefile needs only a name, so a stock AlertDialog is used. A new profile
			// also needs a scorefile choice, so it gets the custom newprofile layout.
			if (this.isScorefile) {
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.getContext());
				alertBuilder.setTitle("New Flash Scorefile");
				// plain text input with sentence capitalization
				EditText editText = BelrarenDroid.createInputField(alertBuilder, 8193, null, "Name");
				alertBuilder.setPositiveButton("", new ClickHandler(this, editText, handleCard, (byte) 0));
				alertBuilder.setNegativeButton("Cancel", null);
				alertBuilder.show();
			} else {
				Dialog dialog = BelrarenDroid.createAlertDialog(this.getContext());
				dialog.setContentView(com.belraren.chinesesystem.R.layout.newprofile_dialog);
				dialog.setTitle("New Flash Profile");
				EditText nameField = dialog.findViewById(com.belraren.chinesesystem.R.id.NewProfileNameText);
				Button scorefileButton = dialog.findViewById(com.belraren.chinesesystem.R.id.NewProfileScorefileButton);
				Button okButton = dialog.findViewById(com.belraren.chinesesystem.R.id.NewProfileOKButton);
				Button cancelButton = dialog.findViewById(com.belraren.chinesesystem.R.id.NewProfileCancelButton);
				// The scorefile button starts at engine index 0. Its tag holds that index, and its
				// label is the engine string for the id found at that index.
				scorefileButton.setTag(Integer.valueOf(0));
				scorefileButton.setText(BelrarenEngineApi.getCardString(handleCard, BelrarenEngineApi.getIndexIntAt(handleCard, 0L)));
				scorefileButton.setOnClickListener(new SelectionClickListener(this, handleCard, scorefileButton, (byte) 2));
				okButton.setOnClickListener(new DialogClickHandler(this, nameField, scorefileButton, handleCard, dialog));
				cancelButton.setOnClickListener(new DialogButtonListener(dialog, (byte) 1));
				dialog.show();
			}
			return true;
		}
		return false;
	}

	@Override
	public final void onPause() {
		super.onPause();
		CardHandle dataCardHandle = BelrarenEngineApi.createCardHandleFromEngine(this.profileHolder);
		// The engine call runs before the broadcast, and both run only while dataChanged is set.
		// The flag is cleared last, so a later pause does nothing unless it is set again.
		if (this.dataChanged) {
			if (this.isScorefile) {
				plecoengineJNI.axf(CardHandle.getCPtr(dataCardHandle));
			} else {
				plecoengineJNI.aqq(CardHandle.getCPtr(dataCardHandle));
			}
		}
		if (this.dataChanged) {
			if (this.isScorefile) {
				// Scorefiles and profiles each use their own action string from resources, so
				// listeners can tell which list changed.
				Intent intent = new Intent();
				intent.setAction(this.getBelrarenDroid().getString(com.belraren.chinesesystem.R.string.scorefiles_updated_intent));
				this.getBelrarenDroid().sendBroadcast(intent);
			} else {
				Intent intent = new Intent();
				intent.setAction(this.getBelrarenDroid().getString(com.belraren.chinesesystem.R.string.profiles_updated_intent));
				this.getBelrarenDroid().sendBroadcast(intent);
			}
			this.dataChanged = false;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (this.pendingRefresh) {
			// The flag is cleared before the redraw, so each opened row causes one redraw.
			this.pendingRefresh = false;
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final boolean isScrollable(int position) {
		// Every row may be dragged.
		return true;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.pendingRefresh = true;
		CardHandle cardHandle = BelrarenEngineApi.createCardHandleFromEngine(this.profileHolder);
		ManageItemFragment manageItemFragment = new ManageItemFragment();
		Bundle args = new Bundle();
		// Both lookups are keyed by the clicked row position. Scorefile ids come from the general
		// index lookup, and profile ids come from a separate engine call.
		int itemId = this.isScorefile
			? BelrarenEngineApi.getIndexIntAt(cardHandle, position)
			: plecoengineJNI.aqp(CardHandle.getCPtr(cardHandle), position);
		args.putInt("item_id", itemId);
		args.putBoolean("is_scorefile", this.isScorefile);
		manageItemFragment.setArguments(args);
		this.navigator.showPageWhenReady(manageItemFragment);
	}
}
