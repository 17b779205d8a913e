/*
 * Lets the user pick one category, or several in multi-select mode, from a category tree that the
 * engine returns as a flat int table, and reports the choice to the target fragment through
 * CategoryChooserCallback. onCreate fetches the engine. onCreateView loads the table, reads the
 * arguments, seeds selectedIds from any earlier choice and builds the adapter, and then clicks and
 * the options menu edit selectedIds. A single pick is reported at once from onCategoryPicked,
 * while a multi-select result is reported from onPause unless Cancel was chosen. A row's
 * descendants are the rows right after it whose limit is larger than its own.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belraren.chinesesystem.CheckableLinearLayout;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.HashSet;
import java.util.Iterator;

public class CategoryPickerFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
	/**
	 * Id of the uncategorized row; it is skipped only when it is the table's last row, and the
	 * ancestor walk ignores it.
	 */
	private static final int UNCATEGORIZED_ID = -3;
	/**
	 * Parent id of a top-level row; it is also passed as the parent when a new category is
	 * created.
	 */
	private static final int ROOT_ID = -2;
	/**
	 * Adapter item id of the create-new row; clicking that row opens the new-category dialog
	 * instead of picking.
	 */
	private static final long NEW_ROW_ID = -6L;

	public boolean skipUncategorized, skipRoot, showCreateNew;
	public String chooseKey;
	/**
	 * Filled in onCreateView. rowCount can be one less than length/4 when the trailing
	 * uncategorized row is skipped, and every lookup stops at rowCount.
	 */
	public int categoryTable[];
	public int rowCount;
	public ListView listView;
	public boolean multiSelect, cancelled;
	public CategoryAdapter categoryAdapter;
	public EngineHandle categorySource;
	public HashSet selectedIds; // only used in multiselect mode
	public HashSet ancestorIds; // unselected ancestors of selected categories
	public HashSet categoryIds; // ids that appear as the parent of some row
	public MenuItem selectAllItem;

    public CategoryPickerFragment()
    {
    	skipUncategorized = false;
    	skipRoot = false;
    	showCreateNew = false;
    	chooseKey = null;
    }
    
    // each row of the category table has four ints: id, parent, limit, and one unused here
    public final int getRowId(int row) { return categoryTable[row*4]; }
    public final int getRowParent(int row) { return categoryTable[row*4 + 1]; }
    public final int getRowLimit(int row) { return categoryTable[row*4 + 2]; }
    /**
     * Linear scan over the first rowCount rows that returns the first match or -1, so a skipped
     * uncategorized row is never found; each call costs O(rowCount), and several loops call it
     * once per id.
     */
    public final int findRowIndex(int id)
    {
    	for (int r = 0; r < rowCount; ++r)
    		if (getRowId(r) == id)
    			return r;
    	return -1;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    { 
        super.onCreate(savedInstanceState);
        
        // With no engine the sets stay null and onCreateView returns the bare layout, so no list
        // or adapter is set up.
        categorySource = getBelrarenDroid().getEngine(getActivity());
        if (categorySource == null)
        	return;
        selectedIds = new HashSet();
        ancestorIds = new HashSet();
        categoryIds = new HashSet();
    }
    
    /**
     * Reports the id both as a one-element array and as its decimal text, so 12 becomes {12} and
     * "12", then leaves the screen; a target fragment that is not a callback receives nothing.
     */
    public final void onCategoryPicked(int id) {
        androidx.fragment.app.Fragment helper = getTargetFragment();
        if (helper instanceof CategoryChooserCallback)
        	((CategoryChooserCallback) helper).onCategoriesChosen(chooseKey, new int[] { id }, "" + id);
        
        navigator.confirmExit(false);
    }
    
    public final void updateSelectAllTitle()
    {
		if (!multiSelect)
			return;
		// Either the menu item or the set may still be missing, because the menu and the view can
		// be created in either order.
		if (selectedIds == null || selectAllItem == null)
			return;
		
		// The set only holds ids present in the table, so once its size reaches rowCount every row
		// is selected and the item offers "None".
		if (selectedIds.size() >= rowCount)
			selectAllItem.setTitle("None");
		else
			selectAllItem.setTitle("All");
    }

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		if (multiSelect)
		{
			// Only multi-select shows this menu; the title is set here and again at the end of
			// onCreateView because either may run first.
			inflater.inflate(R.menu.flashcatsel, menu);
			selectAllItem = menu.findItem(R.id.FlashCategorySelectAll);
			updateSelectAllTitle();
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
	    ViewGroup root = (ViewGroup)inflater.inflate(R.layout.simplelist, null);
	    if (categorySource == null)
	    	return root;

	    CardHandle handle = BelrarenEngineApi.createCardHandleFromEngine(categorySource);

	    listView = (ListView)root.findViewById(R.id.SimpleListList);
	
		categoryTable = plecoengineJNI.Dh(CardHandle.getCPtr(handle));
		setHasOptionsMenu(true);
		rowCount = categoryTable.length/4;
		
		BaseBundle args = this.getArguments();
		if (args != null)
		{
			skipUncategorized = args.getBoolean("categorySkipUncategorized", false);
			skipRoot = args.getBoolean("categorySkipRoot", false);
			showCreateNew = args.getBoolean("categoryShowCreateNew", false);
		}
		
		// Example: a 20-int table gives rowCount 5, and if skipping is asked and row 4's id is -3,
		// rowCount becomes 4.
		if (skipUncategorized && rowCount > 0 && categoryTable[(rowCount-1)*4] == UNCATEGORIZED_ID)
			rowCount -= 1;
		
		for (int i = 0; i < rowCount; ++i)
		{
			int parent = getRowParent(i);
			if (parent != ROOT_ID)
				categoryIds.add(parent);
		}
		
		// Any value under this key, even false, turns on multi-select, because only its presence
		// is checked.
		if (args != null && args.get("categoryMultiSel") != null)
		{
			multiSelect = true;
			listView.setItemsCanFocus(false);
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			
			String selectedPStr = args.getString("chosenCategories");
			if (selectedPStr != null && selectedPStr.length() > 0)
			{
				int[] selectedIdArr = plecoengineJNI.Dk(selectedPStr, false, 1);
				for (int i = 0; i < selectedIdArr.length; ++i)
				{
					if (findRowIndex(selectedIdArr[i]) >= 0) // skip ids that are not in the table
						selectedIds.add(selectedIdArr[i]);
				}
				
				// Adds every descendant of a selected row; with limits 0, 1, 2, 1, 0 and row 0
				// selected, rows 1 to 3 are added and the scan stops at row 4, whose limit 0 is
				// not larger.
				for (int r = 0; r < rowCount; ++r)
				{
					if (selectedIds.contains(getRowId(r)))
					{
						int limit = getRowLimit(r);
						r++;
						while (r < rowCount && getRowLimit(r) > limit)
						{
							selectedIds.add(getRowId(r));
							r++;
						}
						// back up one from the limit loop so the outer loop goes to the right place
						r--; 
					}
				}
				
				// Records the unselected parent, grandparent and great-grandparent of each
				// selected row in ancestorIds, stopping early at a top-level row or at an id
				// missing from the table.
				Iterator it = selectedIds.iterator();
				while (it.hasNext())
				{
					int id = (Integer)it.next();
					if (id == UNCATEGORIZED_ID)
						continue;
					int row = findRowIndex(id);
					for (int i = 0; i < 3; ++i) // walk up at most three levels
					{
						if (row<0)
							break;
						int parentId = getRowParent(row);
						if (parentId == ROOT_ID)
							break;
						if (!selectedIds.contains(parentId))
						{
							ancestorIds.add(parentId);
						}
						row = findRowIndex(parentId);
					}
				}
			}
		}
		
		if (args != null)
			chooseKey = args.getString("cat_choose_key");
		// The third argument is true only in single-select mode with skipRoot off.
		categoryAdapter = new CategoryAdapter(this, getActivity(), !multiSelect && !skipRoot, showCreateNew);
		categoryAdapter.load();
		listView.setAdapter(categoryAdapter);
		listView.setOnItemClickListener(this);
		
		updateSelectAllTitle();
	    
	    return root;
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem) 
	{
        if (menuItem.getItemId() == R.id.FlashCategoryCancel)
        {
        	// Setting cancelled stops onPause from reporting; Save just leaves, and its report is
        	// made in onPause.
        	cancelled = true;
		    navigator.confirmExit(false);
        	return true;
        }
        else if (menuItem.getItemId() == R.id.FlashCategorySave)
        {
		    navigator.confirmExit(false);
		    return true;
        }
        else if (menuItem.getItemId() == R.id.FlashCategorySelectAll)
        {
        	// Toggles the selection: a full selection is cleared, otherwise every row id is added.
        	if (selectedIds.size() >= rowCount)
				selectedIds.clear();
        	else
        	{
        		for (int i = 0; i < rowCount; ++i)
        			selectedIds.add(getRowId(i));
        	}
        	updateSelectAllTitle();
        	categoryAdapter.notifyDataSetChanged();
        	return true;
        }
        return false;
	}
	
	
	@Override
	public final void onPause()
	{
		super.onPause();
		// Runs on every pause while multi-select is on and not cancelled. With nothing selected
		// the callback gets a null array and an empty string; otherwise the string comes from the
		// engine call on the id array.
		if (multiSelect && !cancelled)
		{
			Integer[] idsToArr = new Integer[selectedIds.size()];
			idsToArr = (Integer[])selectedIds.toArray(idsToArr);

			int[] idsArr = null;
			String idsStr = "";
			
			if (idsToArr.length > 0)
			{
				idsArr = new int[idsToArr.length];
				for (int i = 0; i < idsToArr.length; ++i)
					idsArr[i] = idsToArr[i];
				idsStr = plecoengineJNI.Dj(idsArr, false, 1);
			}
			
	        androidx.fragment.app.Fragment helper = getTargetFragment();
	        if (helper instanceof CategoryChooserCallback)
	        	((CategoryChooserCallback)helper).onCategoriesChosen(chooseKey, idsArr, idsStr);
		}
	}
	
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
    	if (!multiSelect)
    	{
    		// In single-select mode the item id is the category id, except for the create-new row.
    		if (id == NEW_ROW_ID) 
    		{
    	        OrganizeCardsFragment.showNewCategoryDialog(getActivity(), BelrarenEngineApi.createCardHandleFromEngine(categorySource), ROOT_ID, new MultiRoleDelegate(this, (byte) 8), false);
    			return;
    		}
    		onCategoryPicked((int)id);
    		return;
    	}
    	
    	// in multiSelect mode
    	
    	boolean nowChecked = ((CheckableLinearLayout)view).isChecked();
		// The row view's checked state after the click decides whether the id and its descendants
		// are added or removed.
		if (nowChecked)
			selectedIds.add((int)id);
		else
			selectedIds.remove((int)id);
		
		int row = findRowIndex((int)id);
		if (row < 0)
			return;
		// add all subrows to selectedIds or remove them from it, depending on whether the row was just checked or unchecked
		int myLimit = getRowLimit(row);
		// Uses the same limit rule as onCreateView: the rows after this one are its descendants
		// while their limit is larger.
		while (++row < rowCount && getRowLimit(row) > myLimit)
		{
			if (nowChecked)
				selectedIds.add(getRowId(row));
			else
				selectedIds.remove(getRowId(row));
		}
		
		// make sure parent got removed from selected if we're in the process of deselecting a sub-category
		if (!nowChecked)
		{
			// The row is looked up again because the loop above moved row past the clicked one.
			// Unchecking also drops the grandparent, two levels up, while deeper ancestors are
			// left alone.
			int parent = getRowParent(findRowIndex((int)id));
			if (parent != ROOT_ID)
			{
				selectedIds.remove(parent);
				
				int grandParentRow = findRowIndex(parent);
				if (grandParentRow >= 0)
				{
					int grandParent = getRowParent(grandParentRow);
					if (grandParent != ROOT_ID)
						selectedIds.remove(grandParent);
				}
			}
		}
		
		updateSelectAllTitle();
		
		categoryAdapter.notifyDataSetChanged();
    }
}
