/*
 * Shows the entries of a native browser view in a list, with a dictionary picker button, an edit
 * mode for deleting checked rows, and a context menu for viewing, editing, deleting and flashcard
 * actions. In demo mode with two views, two switch buttons choose between them. onCreate gets the
 * engine and restores the views from the fragment arguments, then onCreateView builds the list and
 * controls. Most actions go through getActiveBrowser, which returns secondBrowser only when
 * useSecondBrowser is set and that view exists. onScroll stores the first visible row into the
 * active view, refreshHeader reads a row back from the primary view, and pendingEdit makes
 * onResume refresh the adapter after a child page closes.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__EditEntryInfo;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenBrowserView;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public class DictBrowserFragment extends BaseFragment implements View.OnClickListener,
AdapterView.OnItemClickListener, View.OnLongClickListener, AbsListView.OnScrollListener {
	/**
	 * Engine handle taken from the application object; when it is null, onCreate stops before
	 * reading any arguments.
	 */
	public EngineHandle dictionary;

	/**
	 * Primary native view from the arguments; onPause, refreshHeader and the Edit/Delete check in
	 * the context menu always use this one, even while the second view is active.
	 */
	public SWIGTYPE_p__BelrarenBrowserView browser;
	/**
	 * Optional second view; it only becomes active through the demo switch buttons, which exist
	 * only when it is non-null.
	 */
	public SWIGTYPE_p__BelrarenBrowserView secondBrowser;

	public MixedListAdapter adapter;
	public ListView entryList;

	public boolean editMode;
	public boolean useSecondBrowser;
	/**
	 * Set when a details or edit page is opened, so that onResume refreshes the adapter on return
	 * and then clears the flag.
	 */
	public boolean pendingEdit = false;

	public RelativeLayout controlsLayout;
	public RelativeLayout editControls;

	public Button newButton;
	public Button editButton;
	public Button deleteButton;

	public Button browseSwitch1Button;
	public Button browseSwitch2Button;

	/**
	 * Stays false until onCreateView finishes, so scroll callbacks raised while the list is being
	 * set up do not overwrite the row stored in the native view.
	 */
	public boolean scrollReady = false;
	public boolean isDemo;

	public View dictButtonBar;
	public ImageButton dictButton;
	public boolean useSimplified;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        dictionary = ((BelrarenDroid)getActivity().getApplicationContext()).getEngine(getActivity());
        // Without an engine, browser, secondBrowser and isDemo keep their defaults.
        if (dictionary == null) {
        	return;
        }
        Bundle bundle = getArguments();
        // A nonzero engine value 360 sets useSimplified, which makes refreshHeader pass 1 instead
        // of 0 when drawing the dictionary label bitmap.
        if (BelrarenEngineApi.getEngineLongValue(dictionary, 360L) != 0) {
        	useSimplified = true;
        }
        if (bundle != null) {
        	browser = bundle.getParcelable("com.belraren.chinesesystem.parcel.browser");
        	// Each restored view is passed to alk together with the engine before the fragment
        	// uses it.
        	plecoengineJNI.alk(EngineHandle.getCPtr(dictionary), SWIGTYPE_p__BelrarenBrowserView.getCPtr(browser));
        	secondBrowser = bundle.getParcelable("com.belraren.chinesesystem.parcel.secbrowser");
        	if (secondBrowser != null) {
            	plecoengineJNI.alk(EngineHandle.getCPtr(dictionary), SWIGTYPE_p__BelrarenBrowserView.getCPtr(secondBrowser));
        	}
        	isDemo = bundle.getBoolean("is_demo", false);
        }
	}
	
	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
			Bundle bundle) {
		// Inflated without a parent, so the fragment machinery attaches the returned view itself.
		View view = layoutInflater.inflate(R.layout.dictbrowser, null);
		
		entryList = (ListView) view.findViewById(R.id.DictBrowserList);
		entryList.setFastScrollEnabled(true);
		entryList.setFastScrollAlwaysVisible(true);
		controlsLayout = (RelativeLayout) view.findViewById(R.id.DictBrowserControls);
		applyTheme(controlsLayout);

		editControls = (RelativeLayout) view.findViewById(R.id.DictBrowserEditControls);
		newButton = (Button) view.findViewById(R.id.DictBrowserNewButton);
		editButton = (Button) view.findViewById(R.id.DictBrowserEditButton);
		deleteButton = (Button) view.findViewById(R.id.DictBrowserDeleteButton);
		dictButton = (ImageButton) view.findViewById(R.id.DictBrowserDictButton);
		dictButtonBar = view.findViewById(R.id.DictBrowserDictButtonBar);
		applyTheme(editControls);
		applyTheme(dictButtonBar);
		applyTheme(dictButton);

		adapter = new MixedListAdapter(this, getActivity());
		entryList.setAdapter(adapter);
		entryList.setOnItemClickListener(this);
		entryList.setOnScrollListener(this);
		// Demo mode gets no context menu, which matches onContextItemSelected ignoring every item
		// in demo.
		if (!isDemo) {
			entryList.setOnCreateContextMenuListener(this);
		}
		
		newButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		dictButton.setOnClickListener(this);
		dictButton.setOnLongClickListener(this);
		
		// Edit controls start hidden; setEditMode shows them.
		editControls.setVisibility(View.GONE);

		// Sets the controls' visibility, draws the dictionary label and scrolls to the row stored
		// in the native view.
		refreshHeader();

		setHasOptionsMenu(true);
		
		// In demo mode with two views, the picker button is replaced by two switch buttons
		// labelled with engine strings, looked up by each view's alb index. With only one view,
		// the whole button bar is hidden.
		if (isDemo) {
			if (secondBrowser != null) {
				dictButton.setVisibility(View.GONE);
				browseSwitch1Button = (Button) view.findViewById(R.id.DictDemoBrowseSwitch1Button);
				browseSwitch2Button = (Button) view.findViewById(R.id.DictDemoBrowseSwitch2Button);
				browseSwitch1Button.setVisibility(View.VISIBLE);
				browseSwitch2Button.setVisibility(View.VISIBLE);
				String label1 = BelrarenEngineApi.getEngineStringIndex(dictionary, (int)plecoengineJNI.alb(SWIGTYPE_p__BelrarenBrowserView.getCPtr(browser)));
				browseSwitch1Button.setText(label1);
				String label2 = BelrarenEngineApi.getEngineStringIndex(dictionary, (int)plecoengineJNI.alb(SWIGTYPE_p__BelrarenBrowserView.getCPtr(secondBrowser)));
				browseSwitch2Button.setText(label2);
				browseSwitch1Button.setOnClickListener(this);
				browseSwitch2Button.setOnClickListener(this);
				browseSwitch1Button.setSelected(!useSecondBrowser);
				browseSwitch2Button.setSelected(useSecondBrowser);
			} else {
				dictButtonBar.setVisibility(View.GONE);
			}
		}
		
		scrollReady = true;
		
		return view;
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// Only this flag is written; the browser views come back from the fragment arguments in
		// onCreate.
		outState.putBoolean("is_restored", true);
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Only the primary view is passed to akv when the fragment pauses.
		plecoengineJNI.akv(SWIGTYPE_p__BelrarenBrowserView.getCPtr(browser));
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Without a pending edit, the adapter is refreshed only when hasSupportLicense is true.
		// After returning from a details or edit page it is always refreshed, and the flag is
		// cleared.
		if (!pendingEdit) {
			getBelrarenDroid().getClass();
			if (!BelrarenDroid.hasSupportLicense()) {
				return;
			}
		}
		adapter.notifyDataSetChanged();
		pendingEdit = false;
	}

	@Override
	public final void onClick(View view) {
		if (view == newButton) {
			EditEntryFragment fragment = new EditEntryFragment();
			Bundle args = new Bundle();
			// Passing -1 where the context-menu edit passes a row index; a zero native pointer
			// becomes a null edit_info argument.
			long editInfo = plecoengineJNI.als(SWIGTYPE_p__BelrarenBrowserView.getCPtr(getActiveBrowser()), -1);
			args.putParcelable("edit_info", editInfo == 0L ? null : new SWIGTYPE_p__EditEntryInfo(editInfo));
			fragment.setArguments(args);
			navigator.showPageWhenReady(fragment);
			pendingEdit = true;
		} else if (view == editButton) {
			setEditMode(!editMode);
		} else if (view == deleteButton) {
			// Rows are deleted by their checked item ids; afterwards edit mode ends and the
			// selections are cleared.
			long[] checkedItems = entryList.getCheckedItemIds();
			plecoengineJNI.Bai(SWIGTYPE_p__BelrarenBrowserView.getCPtr(getActiveBrowser()), checkedItems);
			setEditMode(false);
			entryList.clearChoices();
		} else if (view == dictButton) {
			// A short tap calls all with -1 on the active view, and a long tap offers an explicit
			// choice; refreshHeader then redraws the label, the controls and the list position.
			plecoengineJNI.all(SWIGTYPE_p__BelrarenBrowserView.getCPtr(getActiveBrowser()), -1);
			refreshHeader();
		} else if (view == browseSwitch1Button || view == browseSwitch2Button) {
			// The button that was tapped decides which view is active; the adapter is refreshed so
			// that the list shows that view's rows.
			useSecondBrowser = view == browseSwitch2Button;
			browseSwitch1Button.setSelected(!useSecondBrowser);
			browseSwitch2Button.setSelected(useSecondBrowser);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final boolean onLongClick(View view) {
		if (view == dictButton) {
			// The dialog lists alm's count of names, taking Bqa's name for each index from 0 to
			// count minus 1. For example, a count of 3 gives three items, and ClickHandler2
			// handles the pick.
			int numDicts = (int)plecoengineJNI.alm(SWIGTYPE_p__BelrarenBrowserView.getCPtr(getActiveBrowser()));
			CharSequence[] dictNames = new CharSequence[numDicts];
			for (int di = 0; di < numDicts; ++di) {
				dictNames[di] = plecoengineJNI.Bqa(SWIGTYPE_p__BelrarenBrowserView.getCPtr(getActiveBrowser()), di);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Choose a dictionary");
			builder.setItems(dictNames, new ClickHandler2(this, (byte) 9));
			builder.create().show();
			return true;
		}
		return false;
	}

	public final void refreshHeader() {
		adapter.notifyDataSetChanged();
		// Controls show only when the primary view exists and akw reports true; the same akw test
		// decides whether Edit and Delete stay in the context menu.
		if (browser != null && plecoengineJNI.akw(SWIGTYPE_p__BelrarenBrowserView.getCPtr(browser))) {
			controlsLayout.setVisibility(View.VISIBLE);
		} else {
			controlsLayout.setVisibility(View.GONE);
		}
		if (browser != null) {
			String name = plecoengineJNI.aln(browser.nativePtr);
			Bitmap bitmap = BelrarenDroid.createLabelBitmap(useSimplified ? 1 : 0, name);
			dictButton.setImageBitmap(bitmap);
			// Puts the row index that ald reads from the primary view at the top of the list,
			// which restores the position that onScroll recorded.
			entryList.setSelectionFromTop((int) plecoengineJNI.ald(SWIGTYPE_p__BelrarenBrowserView.getCPtr(browser)), 0);		
		}
	}
	
	public final void setEditMode(boolean enter) {
		// Nothing happens if the fragment is already in the requested mode.
		if (editMode != enter) {
			if (enter) {
				editMode = true;
				editButton.setText("Done");
				editControls.setVisibility(View.VISIBLE);
				dictButtonBar.setVisibility(View.GONE);
				// Multiple-choice mode lets rows be checked for deletion. The context menu is
				// detached so that long presses do not open it while rows are being selected.
				entryList.setItemsCanFocus(false);
				entryList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				entryList.setOnCreateContextMenuListener(null);
				// Delete starts enabled only if checked rows survive from earlier; onItemClick
				// keeps it updated afterwards.
				if (editMode) {
					if (entryList.getCheckedItemIds().length > 0) {
						deleteButton.setEnabled(true);
					} else {
						deleteButton.setEnabled(false);							
					}
				}
			} else {
				editMode = false;
				editButton.setText("Edit Entries");
				editControls.setVisibility(View.GONE);
				dictButtonBar.setVisibility(View.VISIBLE);
				entryList.setChoiceMode(ListView.CHOICE_MODE_NONE);
				// The context menu is restored only outside demo mode, matching onCreateView.
				if (!isDemo) {
					entryList.setOnCreateContextMenuListener(this);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	public final SWIGTYPE_p__BelrarenBrowserView getActiveBrowser() {
		if (useSecondBrowser && secondBrowser != null) {
			return secondBrowser;
		} else {
			return browser;			
		}
	}

	public final void showEntryDetails(int index) {
		// aky returns a native mini view for the row; a zero pointer means nothing opens.
		long miniviewPtr = plecoengineJNI.aky(SWIGTYPE_p__BelrarenBrowserView.getCPtr(getActiveBrowser()), index);
		SWIGTYPE_p__BelrarenMiniView miniview = miniviewPtr == 0L ? null : new SWIGTYPE_p__BelrarenMiniView(miniviewPtr);
		if (miniview != null) {
			DetailsFragment details = new DetailsFragment();
			Bundle args = new Bundle();
			args.putParcelable("com.belraren.chinesesystem.parcel.miniview", miniview);
			args.putBoolean("no_fill_in", true);
			args.putBoolean("details_spawned_from_single_dict", true);
			details.setArguments(args);
			navigator.showPageWhenReady(details);			
		}
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.browser_entry, menu);
		AdapterView.AdapterContextMenuInfo minfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		int flashInfo = getEntryFlashStatus(minfo.position);
		// Flash status picks which flashcard items stay. Without a license, Flash Info is always
		// removed: status 0 keeps only Add, status 2 keeps Add To Category and Remove, and status
		// 1 keeps both remove items, dropping the category one when engine value 83 is negative.
		// With a license, both remove items always go: status 0 keeps Add, status 2 keeps Add To
		// Category, and status 1 keeps neither.
		if (!BelrarenDroid.hasSupportLicense()) {
			menu.removeItem(R.id.BrowserEntryFlashInfo);
			if (flashInfo == 0) {
				menu.removeItem(R.id.BrowserEntryAddToFlashCategory);
				menu.removeItem(R.id.BrowserEntryRemoveFromFlash);
				menu.removeItem(R.id.BrowserEntryRemoveFromFlashCategory);
			} else if (flashInfo == 2) {
				menu.removeItem(R.id.BrowserEntryAddToFlash);
				menu.removeItem(R.id.BrowserEntryRemoveFromFlashCategory);
			} else if (flashInfo == 1) {
				menu.removeItem(R.id.BrowserEntryAddToFlash);
				menu.removeItem(R.id.BrowserEntryAddToFlashCategory);
				int dictHandle = (int)BelrarenEngineApi.getEngineLongValue(dictionary, 83L);
				if (dictHandle < 0) {
					menu.removeItem(R.id.BrowserEntryRemoveFromFlashCategory);
				}
			}
		} else {
			if (flashInfo == 0) {
				menu.removeItem(R.id.BrowserEntryAddToFlashCategory);
			} else if (flashInfo == 2) {
				menu.removeItem(R.id.BrowserEntryAddToFlash);
			} else if (flashInfo == 1) {
				menu.removeItem(R.id.BrowserEntryAddToFlash);
				menu.removeItem(R.id.BrowserEntryAddToFlashCategory);				
			}
			menu.removeItem(R.id.BrowserEntryRemoveFromFlash);
			menu.removeItem(R.id.BrowserEntryRemoveFromFlashCategory);
		}
		// Edit and Delete stay only when akw on the primary view reports true.
		if (!plecoengineJNI.akw(SWIGTYPE_p__BelrarenBrowserView.getCPtr(browser))) {
			menu.removeItem(R.id.BrowserEntryEdit);
			menu.removeItem(R.id.BrowserEntryDelete);			
		}
	}

	public final int getEntryFlashStatus(int index) {
		// With a license, the status comes from openEntry on the application object for the row's
		// DefinitionInfo, or 0 if that object is null. Otherwise alc computes it natively from the
		// row and engine value 83.
		if (BelrarenDroid.hasSupportLicense()) {
			DefinitionInfo metadata = new DefinitionInfo(plecoengineJNI.apl(SWIGTYPE_p__BelrarenBrowserView.getCPtr(getActiveBrowser()), index));
			if (getBelrarenDroid() == null) return 0;
			return getBelrarenDroid().openEntry(getActivity(), dictionary, metadata);
        }
		int fact = (int) BelrarenEngineApi.getEngineLongValue(dictionary, 83L);
		return plecoengineJNI.alc(SWIGTYPE_p__BelrarenBrowserView.getCPtr(getActiveBrowser()), index, fact);
	}

	@Override
	public final boolean onContextItemSelected(MenuItem item) {
		// In demo mode every item falls through to false.
		if (!isDemo) {
			AdapterView.AdapterContextMenuInfo minfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			int index = minfo.position;
			if (item.getItemId() == R.id.BrowserEntryView) {
				showEntryDetails(minfo.position);
				return true;
			} else if (item.getItemId() == R.id.BrowserEntryEdit) {
				// Edit and Delete act only while the engine is active, but both consume the item
				// either way.
				if (BelrarenEngineApi.isEngineActive(dictionary)) {
					pendingEdit = true;
					EditEntryFragment fragment = new EditEntryFragment();
					Bundle args = new Bundle();
					long editInfo = plecoengineJNI.als(SWIGTYPE_p__BelrarenBrowserView.getCPtr(getActiveBrowser()), index);
					args.putParcelable("edit_info", editInfo != 0L ? new SWIGTYPE_p__EditEntryInfo(editInfo) : null);
					fragment.setArguments(args);
					navigator.showPageWhenReady(fragment);
				}
				return true;
			} else if (item.getItemId() == R.id.BrowserEntryDelete) {
				if (BelrarenEngineApi.isEngineActive(dictionary)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("Delete Entry");
					builder.setMessage("Permanently delete this user dictionary entry?");
					// The confirm listener receives the row index and does the deletion only when
					// Yes is pressed.
					builder.setPositiveButton("Yes", new DialogClickListener((byte) 2, this, index));
					builder.setNegativeButton("", null);
					builder.create().show();
				}
				return true;
			} else if (item.getItemId() == R.id.BrowserEntryAddToFlash ||
					item.getItemId() == R.id.BrowserEntryAddToFlashCategory ||
					item.getItemId() == R.id.BrowserEntryRemoveFromFlash ||
					item.getItemId() == R.id.BrowserEntryRemoveFromFlashCategory ||
					item.getItemId() == R.id.BrowserEntryFlashInfo) {

				// Every flashcard action needs the row's mini view; if aky returns zero, the item
				// is consumed without doing anything.
				long miniviewPtr = plecoengineJNI.aky(SWIGTYPE_p__BelrarenBrowserView.getCPtr(getActiveBrowser()), minfo.position);
				SWIGTYPE_p__BelrarenMiniView miniview = miniviewPtr != 0L ? new SWIGTYPE_p__BelrarenMiniView(miniviewPtr) : null;
				if (miniview == null) return true;

				if (!BelrarenDroid.hasSupportLicense()) {
					// remove the linked flashcard
					if (item.getItemId() == R.id.BrowserEntryRemoveFromFlash) {
						AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this.getActivity());
						dialogbuilder.setTitle("Remove From Flashcards");
						dialogbuilder.setMessage("Are you sure you want to delete the flashcard that links to this dictionary word?");
						// yes deletes it
						dialogbuilder.setPositiveButton("Yes", new RegistrationIdConfirmListener(this, miniview, (byte) 4));
						dialogbuilder.setNegativeButton("", new DialogCloseListener((byte) 0));
						dialogbuilder.setOnCancelListener(new EmptyCancelListener());
						dialogbuilder.create().show();
					} else if (item.getItemId() == R.id.BrowserEntryRemoveFromFlashCategory) {				
						int fact = (int) BelrarenEngineApi.getEngineLongValue(dictionary, 83L);						
						// A positive result from the query is the value passed to showMiniView;
						// zero or less opens nothing.
						int facetVal = BelrarenEngineApi.miniViewQueryWithType(miniview, CardTypes.REMOVE_FROM_CATEGORY, fact);
						if (facetVal > 0) {
							BelrarenDroid.showMiniView(this.getActivity(), this, facetVal, fact, miniview, new MultiRoleDelegate(this, (byte) 21));
						}
						refreshIfChanged();
					} else {
						// When the mini view is ready but engine value 209 is zero, an explanatory
						// dialog is shown and nothing is added.
						if (BelrarenEngineApi.isMiniViewReady(miniview)) {
							if (BelrarenEngineApi.getEngineLongValue(dictionary, 209L) == 0) {
                                BelrarenDroid.showCharSequenceDialog(this.getActivity(), getString(R.string.noecflash_title),
                                        getString(R.string.noecflash_message));
								return true;
							}
						}
						// The query passes -1 where the category path passes engine value 83;
						// engine value 83 is read only when the result is positive.
						int index2 = BelrarenEngineApi.miniViewQueryWithType(miniview, CardTypes.ADD_TO_FLASH, -1);
						if (index2 > 0) {
							int fact = (int) BelrarenEngineApi.getEngineLongValue(dictionary, 83L);
							BelrarenDroid.showMiniView(this.getActivity(), this, index2, fact, miniview, new MultiRoleDelegate(this, (byte) 21));
						}
						refreshIfChanged();
					}
				} else {
					DefinitionInfo metadata = BelrarenEngineApi.wrapMiniViewChild(miniview);
					if (item.getItemId() == R.id.BrowserEntryFlashInfo) {
						getBelrarenDroid().getClass();
					} else if (item.getItemId() == R.id.BrowserEntryAddToFlashCategory) {
						getBelrarenDroid().getClass();
					} else {
						// The plain add, and Remove if it is selected, create a note through the
						// application object, with a TaskRunnable2 bound to this fragment.
						getBelrarenDroid().createAnkiNoteSimple(this.getActivity(), dictionary, metadata,
								new TaskRunnable2(this, (byte) 21));
					}
				}				
				return true;
			}
		}
		return false;
	}

	@Override
	public final void onItemClick(AdapterView data, View view, int index, long arg3) {
		// In multiple-choice mode, the list toggles the row's check before calling this, so the
		// delete button follows whether any row is now checked. Outside edit mode, a tap opens
		// details and sets pendingEdit so that the adapter refreshes on return.
		if (editMode) {
			if (editMode) {
				if (entryList.getCheckedItemIds().length > 0) {
					deleteButton.setEnabled(true);
				} else {
					deleteButton.setEnabled(false);							
				}
			}
		} else {
			pendingEdit = true;
			showEntryDetails(index);
		}
	}

	public final void refreshIfChanged() {
		getBelrarenDroid().getClass();
		// The adapter is refreshed only when hasSupportLicense reports true.
		if (BelrarenDroid.hasSupportLicense()) {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) { }

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Stores the first visible row into the active native view; refreshHeader later reads a
		// row back through ald.
		if (scrollReady && getActiveBrowser() != null) {
			plecoengineJNI.ale(SWIGTYPE_p__BelrarenBrowserView.getCPtr(getActiveBrowser()), firstVisibleItem);
		}
	}
}
