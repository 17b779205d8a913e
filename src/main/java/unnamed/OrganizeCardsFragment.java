/*
 * Shows one level of the flashcard category tree, or a list of search results, from the native
 * engine in a draggable list, and lets the user open, reorder, edit, delete, move, copy, split,
 * merge and tag categories and cards. Each list row carries an item id whose numeric range tells
 * cards from categories. Outside edit mode ids use offset 500000000 for categories. In edit mode
 * drag ids use offset 1500000000. Each change is made through a plecoengineJNI call and is then
 * shown by reloading with loadCardList and loadCategoryIds and handing the result to the adapter
 * through setData. The static cardEventCount is compared with lastChangeStamp in onResume, so a
 * paused page reloads when cards changed while it was away.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belraren.chinesesystem.BatchCardsFragment;
import com.belraren.chinesesystem.ColorPickerPanelView;
import com.belraren.chinesesystem.DraggableListView;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.FlashBigCardList;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * The instance registers itself as the click, item-click, context-menu and drop listener and as
 * the category-chooser target, so list, button, picker and many dialog callbacks all return to
 * this one object and share its fields.
 */
public class OrganizeCardsFragment
  extends BaseFragment
  implements AdapterView.OnItemClickListener, ScrollListener, View.OnClickListener, CardsChangedListener, CategoryChooserCallback, VisibilityAction, ContextActionListener
{
  /**
   * Hue in degrees for the default colours of the next new tag. It is static, so every instance
   * shares it, and each opening of the Add Tag dialog advances it by 108.
   */
  public static float hue;
  /**
   * Set by the context-menu Copy or Move item before the category picker opens: true for Copy,
   * false for Move. It is read in onCategoriesChosen when a request key comes back.
   */
  public boolean copyMode;
  /**
   * Taken from the "forceScorefile" argument, and -1 when that argument is absent.
   */
  public int forcedScorefile = -1;
  public boolean hasScorefile = false;
  public EngineHandle dataSource;
  /**
   * The category being listed. It is -2 when the fragment has no arguments, and that page is
   * titled "Organize Cards". For -3, card reordering is refused and copy is never enabled.
   */
  public int categoryId;
  /**
   * Item id of the context-menu target, shifted by 1000000000 into the drag range, so card 42
   * becomes 1000000042. It is passed to CategoryAssignTask as an int.
   */
  public long pendingTargetId;
  public FlashBigCardList flashCardList;
  /**
   * Filled from Da for the current category and given to the adapter as its category ids. It is an
   * empty array for search results.
   */
  public int[] cardIds;
  public DraggableListView cardListView;
  public FlashCardListAdapter adapter;
  public Button newCategoryButton;
  public Button newCardButton;
  public Button editButton;
  public Button editCategoriesButton;
  public Button editCardsButton;
  public Button editDoneButton;
  public Button deleteButton;
  public Button moveButton;
  public Button copyButton;
  public Button setCategoryButton;
  public Button batchButton;
  public Button selectAllButton;
  public boolean isSearchResults;
  public boolean isEditing;
  /**
   * In edit mode, true when cards rather than categories are listed. Context-menu actions also set
   * it before opening their dialogs.
   */
  public boolean isEditingCards;
  /**
   * False when the engine's sort field is 0, 35 or -35, and true otherwise. When true, dragging
   * cards in edit mode is switched off.
   */
  public boolean hasCustomOrder;
  /**
   * Set when the Move, Copy or Set Category button opens the picker: true for Copy and Set
   * Category, false for Move.
   */
  public boolean copyOrSetCategoryMode;
  public LinearLayout optionsBar;
  public LinearLayout editOptionsBar;
  public LinearLayout editControlsBar;
  /**
   * Copy of cardEventCount taken in onPause.
   */
  public long lastChangeStamp;
  /**
   * Set before opening a page that may change cards, so the next onResume reloads even if the
   * counter did not move.
   */
  public boolean needsRefresh;
  public final Handler uiHandler = new Handler();
  public OptionEntry[] sortOptions;
  /**
   * Absolute sort field shown in the sort dialog. A negative engine value is stored as its
   * positive and ticks the reverse box.
   */
  public int sortType;
  
  /**
   * Returns false only when the name is refused. Otherwise the engine's result from avc is
   * reported through the listener before the method returns true.
   */
  public static boolean createCategory(Context context, CardHandle cursor, int id, String catName, CardsChangedListener listener)
  {
    // The slash is refused before anything reaches the engine. renameCategoryAt applies the same
    // rule.
    if (catName.contains("/"))
    {
      BelrarenDroid.showCharSequenceDialog(context, "Invalid Name", "Sorry, a category name cannot contain a / character.");
      return false;
    }
    // Ids -3 and 0 both map to parent -2, so a category created while viewing -3 or 0 is placed
    // under -2. Any other id becomes the parent directly, for example id 7 gives parent 7.
    int parentId;
    if ((id == -3) || (id == 0))
    {
      parentId = -2;
    }
    else
    {
      parentId = id;
    }
    // This class's onCardsChanged ignores its argument and reloads the category ids, so only the
    // call itself matters here.
    listener.onCardsChanged(plecoengineJNI.avc(CardHandle.getCPtr(cursor), catName, -1, parentId, -1));
    
    // Bumping the global counter makes any paused instance reload when it resumes (see onResume),
    // because its lastChangeStamp is now behind.
    BelrarenDroid.cardEventCount += 1L;
    return true;
  }
  
  /**
   * Both the OK button and the keyboard enter action receive the same input field, cursor, id and
   * listener, so either path submits the typed name. The focus listener is attached to the created
   * dialog.
   */
  public static void showNewCategoryDialog(Context context, CardHandle cursor, int id, CardsChangedListener listener, boolean resultsWindow)
  {
    AlertDialog.Builder b = new AlertDialog.Builder(context);
    b.setTitle("New Category");
    b.setMessage("Enter a name for your new category:");
    EditText input = BelrarenDroid.createInputField(b, 8193, null, "Name");
    b.setPositiveButton("OK", new DialogClickHandler4(input, cursor, id, listener));
    b.setNegativeButton("Cancel", new DialogCloseListener((byte)2));
    AlertDialog dialog = b.create();
    input.setOnFocusChangeListener(new DialogFocusListener(dialog, (byte)5));
    input.setOnEditorActionListener(new DialogEnterKeyListener(input, cursor, id, listener, dialog));
    // The window type is changed before show() so the dialog can appear over a results window
    // instead of an activity window.
    if (resultsWindow) {
      dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
    }
    dialog.show();
  }
  
  // Reorder ids: cards lie in 950000000..1449999999, categories in 1450000000..1999999999 (offset 1500000000)
  @Override
  public final void onScrolled(int fromId, int toId)
  {
    // fromId and toId are list positions; the adapter turns them into ids in the drag ranges.
    long draggedItem = this.adapter.getItemId(fromId);
    long movedAfterItem = this.adapter.getItemId(toId);
    CardHandle cursor = BelrarenEngineApi.createCardHandleFromEngine(this.dataSource);
    // Only a card dropped on a card, or a category dropped on a category, has any effect. A card
    // dropped on a category, or the reverse, falls through and does nothing.
    if ((draggedItem >= 950000000L) && (draggedItem <= 1449999999L))
    {
      if ((movedAfterItem >= 950000000L) && (movedAfterItem <= 1449999999L))
      {
        if (this.categoryId == -3)
        {
          BelrarenDroid.showCharSequenceDialog(getActivity(), "Uncategorized", "Sorry, cards in \"Uncategorized\" cannot have their sort order changed - you must move them into another category first.");
          return;
        }
        // bar reorders the held card list itself, so a notify is enough and no reload from the
        // engine follows.
        FlashBigCardList localObject1 = this.flashCardList;
        plecoengineJNI.bar(CardHandle.getCPtr(cursor), FlashBigCardList.getCPtr(localObject1), localObject1, fromId, toId);
        
        this.adapter.notifyDataSetChanged();
      }
    }
    else if ((draggedItem >= 1450000000L) && (draggedItem <= 1999999999L) && 
      (movedAfterItem >= 1450000000L) && (movedAfterItem <= 1999999999L))
    {
      // Removing the offset gives engine category ids: 1500000005 becomes 5 and 1499999997 becomes
      // -3.
      int draggedId = (int)(draggedItem - 1500000000L);
      int movedAfterId = (int)(movedAfterItem - 1500000000L);
      int result;
      // Moving up the list (toId at or above fromId) uses avs, and moving down uses avr. A
      // non-zero result is an error code.
      if (toId <= fromId) {
        result = plecoengineJNI.avs(CardHandle.getCPtr(cursor), draggedId, movedAfterId);
      } else {
        result = plecoengineJNI.avr(CardHandle.getCPtr(cursor), draggedId, movedAfterId);
      }
      if (result != 0) {
        showCategoryError(result);
      }
      // The reload runs even after an error, so the list shows whatever order the engine now
      // holds.
      loadCategoryIds();
      this.adapter.setData(this.cardIds, this.flashCardList);
      this.adapter.notifyDataSetChanged();
    }
  }
  
  @Override
  public final void onCardDeleted(int position)
  {
    NavigationFragment host = this.navigator;
    // navigator may be null if the fragment is not attached to a host.
    if (host != null) {
      host.confirmExit(false);
    }
  }
  
  /**
   * Runs OrganizeCardsTask on the shared thread pool with the target category as its single
   * parameter, so it does not wait behind serial AsyncTasks.
   */
  public final void refreshInBackground(int targetCategory)
  {
    new OrganizeCardsTask(this, (byte)0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] { Integer.valueOf(targetCategory) });
  }
  
  @Override
  public final String getTitle()
  {
    // Checks are ordered: no engine gives an empty title, then root -2, then search results, then
    // -3 from the card label, and any other category gets its name from Dw.
    CardHandle cursor = BelrarenEngineApi.createCardHandleFromEngine(this.dataSource);
    if ((this.dataSource == null) || (cursor == null)) {
      return "";
    }
    if (this.categoryId == -2) {
      return "Organize Cards";
    }
    if (this.isSearchResults) {
      return "Search Results";
    }
    if (this.categoryId == -3) {
      return BelrarenEngineApi.getCardLabel(cursor, this.categoryId);
    }
    return plecoengineJNI.Dw(CardHandle.getCPtr(cursor), this.categoryId);
  }
  
  // Item ids: cards lie in 0..449999999, categories in 450000000..949999999 (offset 500000000)
  public final boolean openCardOrCategory(long itemId, boolean openDict, boolean checkValidHeadword)
  {
    // A category row opens a new instance of this fragment for that category. For example,
    // 500000007 opens category 7, and 499999997 opens -3.
    if ((itemId >= 450000000L) && (itemId <= 949999999L))
    {
      OrganizeCardsFragment categoryFragment = new OrganizeCardsFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("com.belraren.chinesesystem.parcel.parentcategory", (int)(itemId - 500000000L));
      categoryFragment.setArguments(bundle);
      this.navigator.showPageWhenReady(categoryFragment);
      return true;
    }
    
    // bau finds the card's position in the held list. A negative position means it was not found,
    // and the method then returns true without opening anything.
    if ((itemId >= 0L) && (itemId <= 449999999L))
    {
      FlashBigCardList flashList = this.flashCardList;
      int cardPos = plecoengineJNI.bau(FlashBigCardList.getCPtr(flashList), flashList, (int)itemId);
      // Setting the flag first means onResume reloads even when the opened page edits nothing
      // through the global counter.
      if (cardPos >= 0)
      {
        // Ensures onResume reloads the list when this page comes back into view, since the opened page
        // may edit the card.
        this.needsRefresh = true;
        // The dictionary view opens only when getCardMiniView finds an entry for the card's id at
        // that position. Otherwise false is returned so the caller can fall back to the details
        // page.
        if (openDict)
        {
          CardHandle cursor = BelrarenEngineApi.createCardHandleFromEngine(this.dataSource);
          int entryId = BelrarenEngineApi.getBigCardListInt(this.flashCardList, cardPos);
          if (BelrarenEngineApi.getCardMiniView(cursor, entryId) != null)
          {
            CardInfoFragment fragment = new CardInfoFragment();
            Bundle args = new Bundle();
            args.putParcelable("com.belraren.chinesesystem.parcel.cardlist", this.flashCardList);
            args.putInt("com.belraren.chinesesystem.parcel.cardlistpos", cardPos);
            fragment.setArguments(args);
            this.navigator.showPageWhenReady(fragment);
            return true;
          }
          // When the caller asks for a headword check, the message is suppressed and only the
          // false result is returned. onItemClick uses this for its silent fallback.
          if (!checkValidHeadword) {
            BelrarenDroid.showCharSequenceDialog(getActivity(), "Can't View", "Sorry, this flashcard does not appear to match any current dictionary entry.");
          }
          return false;
        }
        // The details page gets this fragment as its target along with the full card list and the
        // position, so it can step through neighbouring cards.
        DetailsFragment view = new DetailsFragment();
        view.setTargetFragment(this, 0);
        Bundle args2 = new Bundle();
        args2.putParcelable("com.belraren.chinesesystem.parcel.cardlist", this.flashCardList);
        args2.putInt("com.belraren.chinesesystem.parcel.cardlistpos", cardPos);
        view.setArguments(args2);
        
        this.navigator.showPageWhenReady(view);
      }
    }
    // Reached for category rows, unmatched cards, details pages and ids outside both ranges. Only
    // a failed dictionary open returns false.
    return true;
  }
  
  /**
   * The same slash rule as createCategory applies. The pos value is passed to avd as the category
   * to rename.
   */
  public final boolean renameCategoryAt(int pos, Context context, String newName)
  {
    if (newName.contains("/"))
    {
      BelrarenDroid.showCharSequenceDialog(context, "Invalid Name", "Sorry, a category name cannot contain a / character.");
      return false;
    }
    CardHandle cursor = BelrarenEngineApi.createCardHandleFromEngine(this.dataSource);
    plecoengineJNI.avd(CardHandle.getCPtr(cursor), pos, newName);
    // The adapter is pointed at the current cardIds array, which is not reloaded from the engine
    // here.
    this.adapter.categoryIds = this.cardIds;
    this.adapter.notifyDataSetChanged();
    return true;
  }
  
  /**
   * Reloads the card list and the category ids. The adapter is null until onCreateView has run,
   * and then only the data fields change.
   */
  public final void refreshAll()
  {
    loadCardList();
    loadCategoryIds();
    if (this.adapter != null)
    {
      this.adapter.setData(this.cardIds, this.flashCardList);
      this.adapter.notifyDataSetChanged();
    }
  }
  
  public final void loadCardList()
  {
    // Search results keep the list that came in the arguments, so there is nothing to reload.
    if (this.isSearchResults) {
      return;
    }
    CardHandle cursor = BelrarenEngineApi.createCardHandleFromEngine(this.dataSource);
    // A native pointer of 0 means there is no list, and the field becomes null instead of wrapping
    // an empty handle.
    long cardList = plecoengineJNI.bap(CardHandle.getCPtr(cursor), this.categoryId);
    this.flashCardList = (cardList == 0L ? null : new FlashBigCardList(cardList));
    
    // Example: a sort field of 12 sets hasCustomOrder, while 35 or -35 clears it.
    int sortField = plecoengineJNI.avk(CardHandle.getCPtr(cursor), this.categoryId);
    if ((sortField == 0) || (sortField == 35) || (sortField == -35)) {
      this.hasCustomOrder = false;
    } else {
      this.hasCustomOrder = true;
    }
  }

  /**
   * Despite the field's name, this stores the ids that Da returns for the current category, which
   * the adapter uses as its category rows.
   */
  public final void loadCategoryIds()
  {
    CardHandle cursor = BelrarenEngineApi.createCardHandleFromEngine(this.dataSource);
    this.cardIds = plecoengineJNI.Da(CardHandle.getCPtr(cursor), this.categoryId);
  }
  
  /**
   * A code of 0 means success and shows nothing. Codes 9 and 10 have their own messages, and any
   * other value gets the generic error text.
   */
  public final void showCategoryError(int errCode)
  {
    if (errCode == 0) {
      return;
    }
    String errTitle;
    String errMsg;
    // Each case picks a title and body from string resources, and one dialog call below shows
    // them.
    if (errCode == 9)
    {
      errTitle = getString(R.string.err_deep_hieararchy_title);
      errMsg = getString(R.string.err_deep_hieararchy);
    }
    else if (errCode == 10)
    {
      errTitle = getString(R.string.err_nonunique_cat_title);
      errMsg = getString(R.string.err_nonunique_cat);
    }
    else
    {
      errTitle = getString(R.string.err_op_unknown_title);
      errMsg = getString(R.string.err_op_unknown);
    }
    BelrarenDroid.showCharSequenceDialog(getActivity(), errTitle, errMsg);
  }

  /**
   * Enables the delete, move, copy and set-category buttons when rows are checked, and grey them
   * out when none are.
   */
  public final void updateButtonStates()
  {
    // Outside edit mode the buttons are hidden. A detached fragment has no theme to read colours
    // from.
    if ((!this.isEditing) || (getActivity() == null)) {
      return;
    }
    long[] selectedItems = this.cardListView.getCheckedItemIds();
    int positionCount = this.adapter.getCount();
    TypedValue typedValue = new TypedValue();
    // Text colours come from theme attributes so enabled and disabled buttons match the current
    // theme.
    if (selectedItems.length > 0)
    {
      getActivity().getTheme().resolveAttribute(R.attr.separateTabActiveColor, typedValue, true);
      int textColor = typedValue.data;
      this.deleteButton.setEnabled(true);
      this.deleteButton.setTextColor(textColor);
      if (this.isSearchResults)
      {
        this.setCategoryButton.setEnabled(true);
        this.setCategoryButton.setTextColor(textColor);
      }
      else
      {
        this.moveButton.setEnabled(true);
        this.moveButton.setTextColor(textColor);
        // In category -3, copy is never enabled. The else branch still disables it, which leaves
        // it greyed out there.
        if (this.categoryId != -3)
        {
          this.copyButton.setEnabled(true);
          this.copyButton.setTextColor(textColor);
        }
      }
      // Example: with 5 rows and 5 checked, the button reads "None"; with 4 checked it reads
      // "All".
      if (selectedItems.length >= positionCount) {
        this.selectAllButton.setText("None");
      } else {
        this.selectAllButton.setText("All");
      }
    }
    else
    {
      getActivity().getTheme().resolveAttribute(R.attr.separateTabInactiveColor, typedValue, true);
      int disabledTextColor = typedValue.data;
      this.deleteButton.setEnabled(false);
      this.deleteButton.setTextColor(disabledTextColor);
      if (this.isSearchResults)
      {
        this.setCategoryButton.setEnabled(false);
        this.setCategoryButton.setTextColor(disabledTextColor);
      }
      else
      {
        this.moveButton.setEnabled(false);
        this.moveButton.setTextColor(disabledTextColor);
        this.copyButton.setEnabled(false);
        this.copyButton.setTextColor(disabledTextColor);
      }
      this.selectAllButton.setText("All");
    }
  }
  
  /**
   * Switches between the normal and edit layouts. Entering edit mode picks cards or categories by
   * whether the card list has any entries.
   */
  public final void setEditMode(boolean enableEditing)
  {
    boolean wasEditing = this.isEditing;
    if (enableEditing)
    {
      // The context-menu listener changes only on a real transition, so calling this twice with
      // true leaves it removed and does not re-register it.
      if (!wasEditing) {
        this.cardListView.setOnCreateContextMenuListener(null);
      }
      this.isEditing = true;
      // Edit mode opens on cards when aqw reports at least one card. A null or empty list opens it
      // on categories.
      if ((this.flashCardList != null) && (plecoengineJNI.aqw(this.flashCardList.swigCPtr, this.flashCardList) > 0)) {
        this.isEditingCards = true;
      } else {
        this.isEditingCards = false;
      }
      this.optionsBar.setVisibility(View.GONE);
      this.editOptionsBar.setVisibility(View.VISIBLE);
      this.editControlsBar.setVisibility(View.VISIBLE);
      this.adapter.reorderMode = true;
      // Choice mode 2 is the multiple-choice mode, so rows can be checked. Leaving edit mode sets
      // mode 0, which turns checking off.
      this.cardListView.setChoiceMode(2);
      this.cardListView.setItemsCanFocus(false);
      this.cardListView.setVerticalScrollBarEnabled(false);
      
      setEditCardsMode(this.isEditingCards);
      updateButtonStates();
    }
    else
    {
      if (wasEditing) {
        this.cardListView.setOnCreateContextMenuListener(this);
      }
      this.isEditing = false;
      this.optionsBar.setVisibility(View.VISIBLE);
      this.editOptionsBar.setVisibility(View.GONE);
      this.editControlsBar.setVisibility(View.GONE);
      // Clearing the drop listener stops drags from reaching onScrolled outside edit mode.
      this.cardListView.dropListener = null;
      this.cardListView.setChoiceMode(0);
      this.cardListView.setVerticalScrollBarEnabled(true);
      this.adapter.reorderMode = false;
      this.adapter.notifyDataSetChanged();
      
      CardHandle cursor = BelrarenEngineApi.createCardHandleFromEngine(this.dataSource);
      // The category cursor is released whenever editing ends, as it is in onDestroy and onPause.
      BelrarenEngineApi.releaseCard(cursor);
    }
  }
  
  /**
   * Toggles between editing cards and editing categories. It sets the two toggle buttons, the
   * adapter's row set, drag support and row height together.
   */
  public final void setEditCardsMode(boolean editCards)
  {
    this.isEditingCards = editCards;
    this.editCardsButton.setSelected(editCards);
    this.editCategoriesButton.setSelected(!editCards);
    this.adapter.showAllCards = this.isEditingCards;
    this.adapter.notifyDataSetChanged();
    // Cards in a category whose sort field marks hasCustomOrder cannot be dragged. Category rows,
    // and cards in other categories, keep this fragment as drop listener.
    if ((editCards) && (this.hasCustomOrder)) {
      this.cardListView.dropListener = null;
    } else {
      this.cardListView.dropListener = this;
    }
    // Row height is given to the list so drag positions line up with the card or category item
    // size.
    this.cardListView.setItemHeight(this.isEditingCards ? this.getResources().getDimensionPixelSize(R.dimen.card_reorder_item_height) : this.getResources().getDimensionPixelSize(R.dimen.category_item_height));
    updateButtonStates();
  }
  
  /**
   * Shows the label for sortType from the options table.
   */
  public final void updateSortButtons(Button sortTypeButton, Button convertButton, CheckBox reverseCheck)
  {
    sortTypeButton.setText(OptionEntry.labelFor(this.sortOptions, this.sortType));
    // Convert is disabled only for field 35 in ascending order. A reversed 35 (-35 in the engine)
    // keeps it enabled.
    if ((this.sortType == 35) && (!reverseCheck.isChecked())) {
      convertButton.setEnabled(false);
    } else {
      convertButton.setEnabled(true);
    }
  }
  
  /**
   * Reloads only the card list, unlike refreshAll, which also reloads category ids.
   */
  @Override
  public final void refresh()
  {
    loadCardList();
    if (this.adapter != null) {
      this.adapter.notifyDataSetChanged();
    }
  }

  /**
   * Handles the long-press menu actions. Every action first works out whether the row is a card or
   * a category from its id range.
   */
  @Override
  public final boolean onContextItemSelected(MenuItem item)
  {
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
    // Context actions are ignored in edit mode, where the context-menu listener is also removed.
    if (!this.isEditing) {
      if (item.getItemId() == R.id.FlashItemView) {
        int position = info.position;
        openCardOrCategory(info.id, false, false);

        return true;
      }
      if (item.getItemId() == R.id.FlashItemViewDict) {
        int position = info.position;
        openCardOrCategory(info.id, true, false);
        return true;

      }
      if (item.getItemId() == R.id.FlashItemPlayAudio)
      {
        // The row's item id is passed directly as the entry id.
        getBelrarenDroid().openEntryFromActivity(getActivity(), (int)info.id);

        return true;
      }
      if (item.getItemId() == R.id.FlashItemCopyHead)
      {

        CardHandle cursor = BelrarenEngineApi.createCardHandleFromEngine(this.dataSource);

        int entryId = (int)info.id;

        // Only the first headword from Db is used. It is passed through Bar, and everything from
        // the first U+3014 bracket onward is cut before copying.
        String[] headwords = plecoengineJNI.Db(CardHandle.getCPtr(cursor), entryId);
        if ((headwords != null) && (headwords.length > 0))
        {
          String hw = headwords[0];
          if (hw != null)
          {
            hw = plecoengineJNI.Bar(hw);
            hw = hw.replaceAll("\u3014.*", "");
            ClipboardManager manager = (ClipboardManager)getActivity().getSystemService("clipboard");

            ClipData clip = ClipData.newPlainText("Belraren Flashcard Headword", hw);

            manager.setPrimaryClip(clip);

            // Duration 0 is the short toast length.
            Toast.makeText(getActivity(), String.format("Copied \"%s\" to Clipboard", new Object[] { hw }), 0).show();

            return true;
          }
        }
      }
      else
      {
        // Card ids are shifted up by 1000000000, so 42 becomes 1000000042. Category ids have a
        // negative value subtracted, which also adds 1000000000, so 500000007 becomes 1500000007.
        // Both results land in the drag ranges.
        if ((item.getItemId() == R.id.FlashItemCopy) || (item.getItemId() == R.id.FlashItemMove))
        {
          long id = info.id;
          if ((id >= 0L) && (id <= 449999999L))
          {
            this.isEditingCards = true;
            id += 1000000000L;
          }
          else if ((id >= 450000000L) && (id <= 949999999L))
          {
            this.isEditingCards = false;
            id -= -1000000000L;
          }
          this.pendingTargetId = id;
          this.copyMode = (item.getItemId() == R.id.FlashItemCopy);
          CategoryPickerFragment fragment = new CategoryPickerFragment();
          Bundle bundle = new Bundle();
          // The picker hides Uncategorized when a category is the target, and hides the root when
          // a card is the target.
          if (!this.isEditingCards) {
            bundle.putBoolean("categorySkipUncategorized", true);
          }  else{
            bundle.putBoolean("categorySkipRoot", true);
          }

          // The key marks this request as the context-menu path (see onCategoriesChosen).
          bundle.putString("cat_choose_key", "alt");
          fragment.setArguments(bundle);
          fragment.setTargetFragment(this, 0);

          this.navigator.showPageWhenReady(fragment);

          return true;
        }
        if ((item.getItemId() == R.id.FlashItemRemove) || (item.getItemId() == R.id.FlashItemDelete))
        {
          long id = info.id;
          if ((id >= 0L) && (id <= 449999999L))
          {
            this.isEditingCards = true;
            id += 1000000000L;
          }
          else if ((id >= 450000000L) && (id <= 949999999L))
          {
            this.isEditingCards = false;
            id -= -1000000000L;
          }
          // Remove takes the card out of this category only, while Delete removes it outright.
          // Both use the same shifted id and the same DeleteClickListener class.
          boolean removeFromCategory = item.getItemId() == R.id.FlashItemRemove;

          AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
          if (removeFromCategory)
          {
            builder.setTitle("Remove");
            builder.setMessage("Are you sure you want to remove this card from the current category?");
          }
          else
          {
            builder.setTitle("Delete");
            if (this.isEditingCards)
            {
              // Counts the card's categories other than the one shown. For example, cats {5, 9,
              // 12} viewed from 9 gives 2, and the text reads " (currently in 2 other
              // categories)".
              int numOtherCats = 0;

              CardHandle cursor = BelrarenEngineApi.createCardHandleFromEngine(this.dataSource);
              int[] cats = cursor != null ? plecoengineJNI.Dv(CardHandle.getCPtr(cursor), (int)(id - 1000000000L)) : null;
              if (cats != null) {
                for (int i = 0; i < cats.length; i++) {
                  if (cats[i] != this.categoryId) {
                    numOtherCats++;
                  }
                }
              }
              String msg = "";
              // When the count is 1, the suffix builds "category" instead of "categories".
              if (numOtherCats != 0)
              {
                msg = String.format(" (currently in %s other categor", new Object[] { Integer.valueOf(numOtherCats) }) + (numOtherCats == 1 ? "y" : "ies") + ")";
              }
              builder.setMessage("Are you sure you want to delete this card" + msg + "?");
            }
            else
            {
              builder.setMessage("Are you sure you want to permanently delete this category? (any cards in it will be moved to \"Uncategorized\" if they're not part of any other category)");
            }
          }
          builder.setPositiveButton("OK", new DeleteClickListener(this, removeFromCategory, (int)id, (byte)1));

          builder.setNegativeButton("Cancel", new DialogCloseListener((byte)0));

          builder.create().show();
          return true;
        }
        // Rename works on categories only. A category id is found by removing the 500000000
        // offset.
        if (item.getItemId() == R.id.FlashItemRename)
        {
          long id = info.id;
          if ((id >= 450000000L) && (id <= 949999999L))
          {
            this.isEditingCards = false;
            id -= 500000000L;
          }
          final int categoryId = (int)id;
          AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
          builder.setTitle("Rename Category");
          builder.setMessage("Enter a new name for your category:");
          // The field is prefilled with the category's current label from getCardLabel.
          EditText input = BelrarenDroid.createInputField(builder, 8193, BelrarenEngineApi.getCardLabel(BelrarenEngineApi.createCardHandleFromEngine(this.dataSource), categoryId), "Name");

          builder.setPositiveButton("OK", new DialogClickListener3(this, input, categoryId, (byte)5));

          builder.setNegativeButton("Cancel", new DialogCloseListener((byte)1));

          AlertDialog dialog = builder.create();
          input.setOnFocusChangeListener(new DialogFocusListener(dialog, (byte)4));

          input.setOnEditorActionListener(new EditorActionListener(this, input, categoryId, dialog, (byte)1));

          dialog.show();
          return true;
        }
        // Split needs a category with no child categories. The refusal checks avf before anything
        // else.
        if (item.getItemId() == R.id.FlashItemSplit)
        {
          long id = info.id;
          if ((id >= 450000000L) && (id <= 949999999L))
          {
            this.isEditingCards = false;
            id -= 500000000L;

            CardHandle cursor = BelrarenEngineApi.createCardHandleFromEngine(this.dataSource);
            int category = (int)id;
            if (plecoengineJNI.avf(CardHandle.getCPtr(cursor), category))
            {
              BelrarenDroid.showCharSequenceDialog(getActivity(), "Has Children", "Sorry, you cannot split a category that already has other child categories.");

              return true;
            }
            // Ids -1 and -3 return quietly without showing a dialog.
            if ((id == -1L) || (id == -3L)) {
              return true;
            }
            Dialog dialog = BelrarenDroid.createAlertDialog(getActivity());
            dialog.setTitle("Split Category");
            dialog.setContentView( R.layout.flash_split_dialog);


            int cardCount = plecoengineJNI.awn(CardHandle.getCPtr(cursor), category);

            TextView categoryName = (TextView)dialog.findViewById(R.id.FlashSplitCategoryName);
            categoryName.setText(BelrarenEngineApi.getCardLabel(cursor, category));
            TextView currentCount = (TextView)dialog.findViewById(R.id.FlashSplitCategoryCurCardCount);
            currentCount.setText("Total cards in category: " + String.valueOf(cardCount));
            EditText splitCount = (EditText)dialog.findViewById(R.id.FlashSplitCategorySplitCardCount);
            // The suggested split size is half, rounded up: 7 cards suggest 4, 1 suggests 1, and 0
            // suggests 0.
            splitCount.setText(String.valueOf((cardCount + 1) / 2));
            RadioGroup splitType = (RadioGroup)dialog.findViewById(R.id.FlashSplitCategorySplitType);
            Button okButton = (Button)dialog.findViewById(R.id.FlashSplitCategoryOKButton);
            okButton.setOnClickListener(new SplitDialogClickListener(this, splitType, splitCount, category, dialog));
            Button cancelButton = (Button)dialog.findViewById(R.id.FlashSplitCategoryCancelButton);
            cancelButton.setOnClickListener(new DialogButtonListener(dialog,(byte) 6));
            dialog.show();
            return true;
          }
        }
        else if (item.getItemId() == R.id.FlashItemMerge)
        {
          long id = info.id;
          if ((id >= 450000000L) && (id <= 949999999L))
          {
            this.isEditingCards = false;
            id -= 500000000L;

            CardHandle cursor = BelrarenEngineApi.createCardHandleFromEngine(this.dataSource);
            int category = (int)id;
            if (!plecoengineJNI.avf(CardHandle.getCPtr(cursor), category))
            {
              BelrarenDroid.showCharSequenceDialog(getActivity(), "Can't Combine", "Sorry, this category does not have any child categories to merge into it.");

              return true;
            }
            if ((id == -1L) || (id == -3L)) {
              return true;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Combine Categories");
            builder.setMessage("Merge all child categories (and their cards) into this parent category?");
            builder.setPositiveButton("OK", new DialogClickListener((byte)6, this, category));
            builder.setNegativeButton("Cancel", null);
            builder.show();
            return true;
          }
        }
        else if ((item.getItemId() == R.id.FlashItemAddTag) || (item.getItemId() == R.id.FlashItemRenameTag))
        {
          long id = info.id;
          if ((id >= 450000000L) && (id <= 949999999L))
          {
            this.isEditingCards = false;
            id -= 500000000L;

            final int categoryId = (int)id;
            boolean isRename = item.getItemId() == R.id.FlashItemRenameTag;

            Dialog dialog = BelrarenDroid.createAlertDialog(getActivity());
            dialog.setTitle(isRename ? "Rename Tag" : "Add Tag");
            dialog.setContentView(R.layout.flash_category_tag_dialog);

            CardHandle cursor = BelrarenEngineApi.createCardHandleFromEngine(this.dataSource);

            String tagName;

            long tagPlusColor;
            long tagMinusColor;
            // avi is read twice for the same category, differing only in its second flag, to fill
            // the day and night panels.
            if (isRename)
            {
              tagName = plecoengineJNI.avh(CardHandle.getCPtr(cursor), categoryId, false);
              tagPlusColor = plecoengineJNI.avi(CardHandle.getCPtr(cursor), categoryId, false, false);

              tagMinusColor = plecoengineJNI.avi(CardHandle.getCPtr(cursor), categoryId, true, false);
            }
            else
            {
              tagName = BelrarenEngineApi.getCardLabel(cursor, categoryId);
              // Both colours share the hue and full saturation. The day colour uses value 0.75 and
              // the night colour uses value 1.0.
              float[] hsv = { hue, 1.0F, 0.75F };
              tagPlusColor = Color.HSVToColor(hsv);
              hsv[2] = 1.0F;
              tagMinusColor = Color.HSVToColor(hsv);

              // Example: hue 0 gives 108, then 216, then 324, then 72 (432 mod 360), so
              // consecutive new tags get well-separated colours.
              hue = (hue + 108.0F) % 360.0F;
            }
            // OR-ing in 0xFF000000 makes the alpha byte opaque. The later int casts keep the low
            // 32 bits, which form the ARGB colour.
            tagPlusColor |= 0xFF000000;
            tagMinusColor |= 0xFF000000;

            EditText tagNameInput = (EditText)dialog.findViewById(R.id.FlashCategoryTagName);
            tagNameInput.setText(tagName);
            // The whole name is selected so typing replaces it.
            tagNameInput.setSelection(0, tagName.length());
            tagNameInput.setOnFocusChangeListener(new DialogFocusListener(dialog, (byte) 12));

            ColorPickerPanelView dayColorPanel = (ColorPickerPanelView)dialog.findViewById(R.id.FlashCategoryTagDayColor);
            ColorPickerPanelView nightColorPanel = (ColorPickerPanelView)dialog.findViewById(R.id.FlashCategoryTagNightColor);

            // Each panel gets a click listener with its own mode byte to edit it. The OK handler
            // then reads both panels along with the name.
            dayColorPanel.setColor((int)tagPlusColor);
            nightColorPanel.setColor((int)tagMinusColor);
            dayColorPanel.setOnClickListener(new ColorPickerClickListener(this, dayColorPanel,(byte) 0));

            nightColorPanel.setOnClickListener(new ColorPickerClickListener(this, nightColorPanel,(byte)1));

            ((Button)dialog.findViewById(R.id.FlashCategoryTagOKButton)).setOnClickListener(new ColorSaveClickListener(this, tagNameInput, cursor, categoryId, dayColorPanel, nightColorPanel, dialog));

            ((Button)dialog.findViewById(R.id.FlashCategoryTagCancelButton)).setOnClickListener( new DialogButtonListener(dialog,(byte) 5));

            dialog.show();
          }
        }
        else if (item.getItemId() == R.id.FlashItemRemoveTag)
        {
          long id = info.id;
          if ((id >= 450000000L) && (id <= 949999999L))
          {
            this.isEditingCards = false;

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Remove Tag");

            builder.setMessage("Remove the tag from this category (so that it will no longer appear in dictionary entry headers)?");

            CardHandle category = BelrarenEngineApi.createCardHandleFromEngine(this.dataSource);
            builder.setPositiveButton("OK", new DialogClickListener3(this, category, (int)(id - 500000000L), (byte)6));
            builder.setNegativeButton("Cancel", null);
            builder.show();
            return true;
          }
        }
        else
        {
          // Unknown items return false so the menu system can offer them to other handlers.
          return false;
        }
      }
      // Handled items, and branches whose range check failed, end here with true, including a
      // copy-headword request that found no headword.
      return true;
    }
    return false;
  }

  /**
   * Fetches the engine and reads the arguments. A missing engine leaves the fragment without an
   * options menu and with default fields.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.dataSource = getBelrarenDroid().getEngine(getActivity());
    if (this.dataSource == null) {
      return;
    }
    setHasOptionsMenu(true);
    // A non-zero engine value 360 marks that a score file is present.
    if (BelrarenEngineApi.getEngineLongValue(this.dataSource, 360L) != 0L) {
      this.hasScorefile = true;
    }
    this.isSearchResults = false;
    Bundle args = this.getArguments();
    if (args == null)
    {
      this.categoryId = -2;
    }
    else
    {
      // A "resultList" argument turns the page into search results with no category rows.
      // Otherwise the category comes from the argument, defaulting to root -2.
      this.flashCardList = ((FlashBigCardList)args.getParcelable("resultList"));
      if (this.flashCardList != null)
      {
        this.isSearchResults = true;
        this.cardIds = new int[0];
      }
      else
      {
        this.categoryId = args.getInt("com.belraren.chinesesystem.parcel.parentcategory", -2);
      }
      this.forcedScorefile = args.getInt("forceScorefile", -1);
    }
    // The title is pushed to the host activity's toolbar as soon as a navigator exists.
    if (this.navigator != null)
    {
      String title = getTitle();
      ((BelrarenDroidMainActivity)this.navigator.getActivity()).setToolbarTitle(title);
    }
  }

  /**
   * Receives the picker's choice. Only the first chosen category id is used, for both the
   * context-menu path and the button path.
   */
  @Override
  public final void onCategoriesChosen(String requestKey, int[] categoryIds, String categoryName)
  {
    // A non-null key comes from the context-menu picker ("alt"). The single target is
    // pendingTargetId and Copy versus Move comes from copyMode.
    if (requestKey != null) {
      new CategoryAssignTask(this, this.copyMode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] { Integer.valueOf(categoryIds[0]), Integer.valueOf((int)this.pendingTargetId) });
      return;
    }
    // Moving categories into -3 is dropped without a message. Cards can still be sent there.
    if ((!this.isEditingCards) && (categoryIds[0] == -3)) {
      return;
    }
    new CategoryAssignTask(this, this.copyOrSetCategoryMode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] {
      Integer.valueOf(categoryIds[0]) });
  }
  
  /**
   * Search results and pages without an engine get no options menu.
   */
  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    if ((this.isSearchResults) || (this.dataSource == null)) {
      return;
    }
    inflater.inflate(R.menu.organizecards, menu);
    // The search item is removed when the engine session is not active.
    if (!BelrarenEngineApi.isSessionActive(this.dataSource)) {
      menu.removeItem(R.id.OrganizeSearch);
    }
  }
  
  /**
   * Builds the list and its buttons, then restores edit mode either from saved state or from a
   * still-set isEditing field.
   */
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.flash_organize_cards, null);
    // Search results already hold their list from onCreate, so they skip both engine loads.
    if (!this.isSearchResults)
    {
      loadCategoryIds();
      loadCardList();
    }
    this.adapter = new FlashCardListAdapter(this, getActivity());
    this.adapter.setData(this.cardIds, this.flashCardList);
    this.cardListView = ((DraggableListView)rootView.findViewById(R.id.BelrarenFlashOrganizeCardsList));
    this.cardListView.setAdapter(this.adapter);
    this.cardListView.setOnItemClickListener(this);
    this.cardListView.setFastScrollEnabled(true);
    this.cardListView.setOnScrollListener(new ListScrollListener(this));
    if (!this.isEditing) {
      this.cardListView.setOnCreateContextMenuListener(this);
    }
    applyTheme(rootView.findViewById(R.id.BelrarenOrganizeCardsControls));
    this.newCategoryButton = ((Button)rootView.findViewById(R.id.BelrarenOrganizeCardsNewCatButton));
    this.newCardButton = ((Button)rootView.findViewById(R.id.BelrarenOrganizeCardsNewCardButton));
    this.editButton = ((Button)rootView.findViewById(R.id.BelrarenOrganizeCardsEditButton));
    this.editCategoriesButton = ((Button)rootView.findViewById(R.id.BelrarenOrganizeCardsEditCatsButton));
    this.editCardsButton = ((Button)rootView.findViewById(R.id.BelrarenOrganizeCardsEditCardsButton));
    this.editDoneButton = ((Button)rootView.findViewById(R.id.BelrarenOrganizeCardsEditDoneButton));
    this.deleteButton = ((Button)rootView.findViewById(R.id.BelrarenOrganizeCardsDeleteButton));
    this.moveButton = ((Button)rootView.findViewById(R.id.BelrarenOrganizeCardsMoveButton));
    this.copyButton = ((Button)rootView.findViewById(R.id.BelrarenOrganizeCardsCopyButton));
    this.setCategoryButton = ((Button)rootView.findViewById(R.id.BelrarenOrganizeCardsSetCatButton));
    this.batchButton = ((Button)rootView.findViewById(R.id.BelrarenOrganizeCardsBatchButton));
    this.selectAllButton = ((Button)rootView.findViewById(R.id.BelrarenOrganizeCardsAllButton));
    if (!BelrarenEngineApi.isSessionActive(this.dataSource)) {
      this.batchButton.setVisibility(View.GONE);
    }
    this.newCategoryButton.setOnClickListener(this);
    this.newCardButton.setOnClickListener(this);
    this.editButton.setOnClickListener(this);
    this.editCategoriesButton.setOnClickListener(this);
    this.editCardsButton.setOnClickListener(this);
    this.editDoneButton.setOnClickListener(this);
    this.deleteButton.setOnClickListener(this);
    this.moveButton.setOnClickListener(this);
    this.copyButton.setOnClickListener(this);
    this.setCategoryButton.setOnClickListener(this);
    this.batchButton.setOnClickListener(this);
    this.selectAllButton.setOnClickListener(this);
    
    // When awu for the current category reaches 2 or more, creating a category here is hidden. The
    // context menu uses the same limit for splitting.
    CardHandle categoryCursor = BelrarenEngineApi.createCardHandleFromEngine(this.dataSource);
    if ((categoryCursor != null) && 
      (plecoengineJNI.awu(
      CardHandle.getCPtr(categoryCursor), this.categoryId) >= 2)) {
      this.newCategoryButton.setVisibility(View.GONE);
    }
    // Search results offer Set Category in place of Move and Copy, and normal pages hide Set
    // Category.
    if (this.isSearchResults)
    {
      this.copyButton.setVisibility(View.GONE);
      this.moveButton.setVisibility(View.GONE);
    }
    else
    {
      this.setCategoryButton.setVisibility(View.GONE);
    }
    this.optionsBar = ((LinearLayout)rootView.findViewById(R.id.BelrarenOrganizeCardsOptions));
    this.editOptionsBar = ((LinearLayout)rootView.findViewById(R.id.BelrarenOrganizeCardsEditOptions));
    this.editControlsBar = ((LinearLayout)rootView.findViewById(R.id.BelrarenOrganizeCardsEditControlsBar));
    applyTheme(this.editControlsBar);
    // After recreation, edit mode is entered first. setEditMode picks cards or categories from the
    // list size, so the saved choice is reapplied only when it differs.
    if (savedInstanceState != null)
    {
      boolean isEditing = savedInstanceState.getBoolean("wasEditing", false);
      if (isEditing)
      {
        setEditMode(isEditing);
        boolean isCardsMode = savedInstanceState.getBoolean("wasEditingCards", false);
        if (isCardsMode != this.isEditingCards) {
          setEditCardsMode(isCardsMode);
        }
      }
    }
    else if (this.isEditing)
    {
      // The cards flag is saved before setEditMode, because that call recomputes it from the list
      // size.
      boolean isCardsMode = this.isEditingCards;
      setEditMode(this.isEditing);
      setEditCardsMode(isCardsMode);
    }
    return rootView;
  }
  
  /**
   * Releases the engine cursor when the fragment is destroyed, as onPause and leaving edit mode
   * also do.
   */
  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    CardHandle cursor = BelrarenEngineApi.createCardHandleFromEngine(this.dataSource);
    if (cursor != null) {
      BelrarenEngineApi.releaseCard(cursor);
    }
  }
  
  /**
   * The category argument is ignored. Only the category rows are reloaded, and the card list is
   * left as it is.
   */
  @Override
  public final void onCardsChanged(int categoryId)
  {
    loadCategoryIds();
    this.adapter.categoryIds = this.cardIds;
    this.adapter.notifyDataSetChanged();
  }
  
  /**
   * Search opens the dictionary page. Sort builds a dialog around the engine's stored sort field
   * for this category.
   */
  @Override
  public final boolean onOptionsItemSelected(MenuItem option)
  {
    if (option.getItemId() == R.id.OrganizeSearch) {
      DictionaryView dictionaryView = new DictionaryView();
      
      this.navigator.showPageWhenReady(dictionaryView);
      return true;
    }
    if (option.getItemId() == R.id.OrganizeSort)
    {
      final int categoryId = this.categoryId;
      Dialog dialog;
      // The option table is built once and reused by later dialogs from this instance.
      if (this.sortOptions == null) {
        this.sortOptions = OptionEntry.buildOptions(DictionaryView.sortOptionLabels, 32L, true);
      }
      dialog = BelrarenDroid.createAlertDialog(getActivity());
      dialog.setTitle("Card Sort Order");
      dialog.setContentView(R.layout.flash_category_sort_dialog);
      CardHandle cursor = BelrarenEngineApi.createCardHandleFromEngine(this.dataSource);
      Button sortTypeButton = (Button)dialog.findViewById(R.id.FlashCategorySortFieldButton);
      Button convertButton = (Button)dialog.findViewById(R.id.FlashCategorySortConvertCustomButton);
      CheckBox reverseCheck = (CheckBox)dialog.findViewById(R.id.FlashCategorySortOrderCheckbox);
      CheckBox childrenCheck = (CheckBox)dialog.findViewById(R.id.FlashCategorySortChildrenCheckbox);
      // Example: an engine value of -12 shows field 12 with Reverse ticked, and 12 shows field 12
      // unticked.
      this.sortType =  plecoengineJNI.avk(CardHandle.getCPtr(cursor), categoryId);
      if (this.sortType < 0)
      {
        this.sortType *= -1;
        reverseCheck.setChecked(true);
      }
      // Children is pre-ticked when this category has no cards, where only child categories can be
      // affected.
      if ((this.flashCardList == null) || (plecoengineJNI.aqw(this.flashCardList.swigCPtr, this.flashCardList) == 0)) {
        childrenCheck.setChecked(true);
      }
      updateSortButtons(sortTypeButton, convertButton, reverseCheck);
      
      // The sort-field button and the reverse box both receive the convert button, so they can
      // rerun updateSortButtons when the choice changes.
      sortTypeButton.setOnClickListener(new ClickHandler3(this,sortTypeButton, convertButton, reverseCheck,(byte)2));
      
      reverseCheck.setOnCheckedChangeListener(new SortCheckListener(this, sortTypeButton, convertButton, reverseCheck));
      
      convertButton.setOnClickListener(new DialogActionListener2(this, childrenCheck, reverseCheck, cursor, categoryId, dialog, (byte)0));
      
      ((Button)dialog.findViewById(R.id.FlashCategorySortOKButton)).setOnClickListener(
              new DialogActionListener2( this,reverseCheck, childrenCheck,cursor, categoryId, dialog,(byte)1));
      
      ((Button)dialog.findViewById(R.id.FlashCategorySortCancelButton)).setOnClickListener(new DialogButtonListener(dialog,(byte)7));
      dialog.show();
    }
    return false;
  }
  
  /**
   * Releases the cursor and records the event counter for comparison in onResume.
   */
  @Override
  public final void onPause()
  {
    super.onPause();
    
    CardHandle cursor = BelrarenEngineApi.createCardHandleFromEngine(this.dataSource);
    if (cursor != null) {
      BelrarenEngineApi.releaseCard(cursor);
    }
    // This stamp is compared in onResume to detect card changes made elsewhere.
    this.lastChangeStamp = BelrarenDroid.cardEventCount;
  }
  
  /**
   * Reloads on return when flagged or when cards changed elsewhere.
   */
  @Override
  public final void onResume()
  {
    super.onResume();
    // Reload only if something here asked for it, or if a card event happened after onPause recorded
    // the stamp. Otherwise only the edit buttons are refreshed.
    if ((!this.needsRefresh) && (this.lastChangeStamp >= BelrarenDroid.cardEventCount))
    {
      if (this.isEditing) {
        updateButtonStates();
      }
      return;
    }
    // For search results loadCardList returns at once, so this keeps the held results and only the
    // adapter is re-bound.
    loadCardList();
    if (!this.isSearchResults) {
      loadCategoryIds();
    }
    this.adapter.setData(this.cardIds, this.flashCardList);
    this.adapter.notifyDataSetChanged();
    this.needsRefresh = false;
  }
  
  /**
   * Tells the draggable list whether a row may be dragged.
   */
  @Override
  public final boolean isScrollable(int position)
  {
    long item = this.adapter.getItemId(position);
    // False only for drag id 1499999997, which is category -3, so that row cannot be dragged.
    // Cards and every other category return true.
    return (item < 1450000000L) || (item > 1999999999L) || (item - 1500000000L != -3L);
  }

  /**
   * These two flags are what onCreateView reads back to restore edit mode.
   */
  @Override
  public final void onSaveInstanceState(Bundle outState)
  {
    outState.putBoolean("wasEditing", this.isEditing);
    outState.putBoolean("wasEditingCards", this.isEditingCards);
  }

  /**
   * The edit-mode toggles check the current state, so a stray click on a hidden button changes
   * nothing.
   */
  @Override
  public final void onClick(View v)
  {
    // Each branch returns after acting, so one click triggers at most one action.
    if ((v == this.editButton) && (!this.isEditing))
    {
      setEditMode(true);
      return;
    }
    if ((v == this.editDoneButton) && (this.isEditing))
    {
      setEditMode(false);
      return;
    }
    if ((v == this.editCategoriesButton) && (this.isEditing) && (this.isEditingCards))
    {
      setEditCardsMode(false);

      return;
    }
    if ((v == this.editCardsButton) && (this.isEditing) && (!this.isEditingCards))
    {
      setEditCardsMode(true);

      return;
    }

    // A new category is created under the one shown, and this fragment receives the change
    // callback.
    if (v == this.newCategoryButton)
    {
      CardHandle cursor = BelrarenEngineApi.createCardHandleFromEngine(this.dataSource);
      showNewCategoryDialog(getActivity(), cursor, this.categoryId, this, false);

      return;
    }

    if (v == this.newCardButton)
    {
      EditEntryFragment fragment = new EditEntryFragment();
      Bundle bundle = new Bundle();

      bundle.putInt("card_id", -1);
      // A real category is passed as the new card's category. Root or search results ask the
      // editor to show a category choice, and -3 gets neither.
      if ((this.categoryId != -2) && (this.categoryId != -3) && (!this.isSearchResults)) {
        bundle.putInt("new_card_category", this.categoryId);
      } else if ((this.categoryId == -2) || (this.isSearchResults)) {
        bundle.putBoolean("show_category", true);
      }
      if (BelrarenEngineApi.isCantoneseEnabled(this.dataSource)) {
        bundle.putBoolean("show_cantonese", true);
      }
      fragment.setArguments(bundle);
      fragment.setTargetFragment(this, 0);

      this.navigator.showPageWhenReady(fragment);

      // The flag is set after the editor opens, so onResume reloads the list when the page
      // returns.
      this.needsRefresh = true;

      return;
    }

    // Delete acts only in edit mode, and the prompt depends on what is being deleted.
    if (v == this.deleteButton)
    {
      if (this.isEditing)
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Delete");
        // Categories and cards in -3 get a single Delete button. Cards in a normal category get
        // Remove as the positive button and Delete as the negative one, with Cancel as neutral.
        if (!this.isEditingCards)
        {
          builder.setMessage(R.string.delete_category_prompt);
          builder.setPositiveButton("Delete", new DeleteClickListener(this, (byte)0));

          builder.setNegativeButton("Cancel", null);
        }
        else if (this.categoryId == -3)
        {
          builder.setMessage(R.string.delete_card_nocat_prompt);

          builder.setPositiveButton("Delete", new DeleteClickListener(this, (byte)1));

          builder.setNegativeButton("Cancel", null);
        }
        else
        {
          builder.setMessage(R.string.delete_card_prompt);

          builder.setPositiveButton("Remove", new DeleteClickListener(this, (byte)2));

          builder.setNegativeButton("Delete", new DeleteClickListener(this, (byte)3));

          builder.setNeutralButton("Cancel", null);
        }
        builder.create().show();
        return;
      }
    }
    else
    {

      // These buttons sit in the else of the delete check, so a delete click outside edit mode
      // does nothing.
      if ((v == this.moveButton) || (v == this.copyButton) || (v == this.setCategoryButton))
      {
        this.copyOrSetCategoryMode = ((v == this.copyButton) || (v == this.setCategoryButton));
        CategoryPickerFragment fragment = new CategoryPickerFragment();
        Bundle bundle = new Bundle();
        // Example: moving cards hides the root only, copying cards hides both the root and
        // Uncategorized, and any category action hides Uncategorized.
        if ((!this.isEditingCards) || (this.copyOrSetCategoryMode)) {
          bundle.putBoolean("categorySkipUncategorized", true);
        }
        if (this.isEditingCards) {
          bundle.putBoolean("categorySkipRoot", true);
        }
        fragment.setArguments(bundle);
        fragment.setTargetFragment(this, 0);
        this.navigator.showPageWhenReady(fragment);
        return;
      }
      if (v == this.batchButton)
      {
        Bundle bundle = new Bundle();
        BatchCardsFragment batchCardsFragment = new BatchCardsFragment();
        if (this.flashCardList != null) {
          bundle.putParcelable("card_list", this.flashCardList);
        }
        if (this.isEditingCards)
        {
          // Checked ids are in the drag range and are shifted back to card ids, so 1000000042
          // becomes 42.
          long[] selected = this.cardListView.getCheckedItemIds();
          for (int i = 0; i < selected.length; i++) {
            selected[i] -= 1000000000L;
          }
          if (selected.length > 0)
          {
            // Ds builds a native list from the ids. A null pointer leaves the selection out of the
            // bundle.
            long smallPtr = plecoengineJNI.Ds(selected);
            FlashBigCardList selectedList = smallPtr == 0L ? null : new FlashBigCardList(smallPtr);
            if (selectedList != null) {
              bundle.putParcelable("selected_cards", selectedList);
            }
          }
        }
        batchCardsFragment.setArguments(bundle);

        this.navigator.showPageWhenReady(batchCardsFragment);
        return;
      }
      if ((v == this.selectAllButton) && (this.isEditing))
      {
        long[] selected = this.cardListView.getCheckedItemIds();
        int itemCount = this.adapter.getCount();
        // If every row is checked, all are cleared; otherwise all are checked. For example, 3 of 5
        // checked becomes 5 of 5.
        boolean allSelected = selected.length >= itemCount;
        for (int i = 0; i < itemCount; i++) {
          this.cardListView.setItemChecked(i, !allSelected);
        }
        updateButtonStates();
      }
    }
  }

  /**
   * Builds the long-press menu. Item ids outside the category range get the card menu, and
   * category rows get the category menu trimmed to what applies.
   */
  @Override
  public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, view, menuInfo);
    MenuInflater inflater = getActivity().getMenuInflater();
    menu.setHeaderTitle("Belraren Flashcards");
    long id = ((AdapterView.AdapterContextMenuInfo)menuInfo).id;

    if ((id < 450000000L) || (id > 949999999L)) {
      inflater.inflate(R.menu.flash_card, menu);
    }
    else
    {
      // Category -3 (item id 499999997) gets no menu items at all.
      if (id - 500000000L == -3L) {
        return;
      }
      inflater.inflate(R.menu.flash_cat, menu);
      CardHandle cursor = BelrarenEngineApi.createCardHandleFromEngine(this.dataSource);
      int category = (int)id - 500000000;

      boolean hasChildren = plecoengineJNI.avf(CardHandle.getCPtr(cursor), ( int)(id - 500000000L));

      // Split stays only when awu for the category is below 2, the same limit that hides the
      // new-category button.
      boolean canSplit = (id != -1L) && (id != -3L) && (plecoengineJNI.awu(CardHandle.getCPtr(cursor), category) < 2);

      // A non-null tag name from avh means the category already has a tag.
      boolean hasTag = plecoengineJNI.avh(CardHandle.getCPtr(cursor), category, false) != null;


      if (!hasChildren) {
        menu.removeItem(R.id.FlashItemMerge);
      }
      if (!canSplit) {
        menu.removeItem(R.id.FlashItemSplit);
      }
      // A tagged category offers rename and remove. An untagged one offers only add.
      if (hasTag)
      {
        menu.removeItem(R.id.FlashItemAddTag);
      }
      else
      {
        menu.removeItem(R.id.FlashItemRenameTag);
        menu.removeItem(R.id.FlashItemRemoveTag);
      }
    }
  }

  /**
   * In normal mode opens the tapped row. In edit mode the tap only toggles its check, and the
   * buttons are refreshed.
   */
  @Override
  public final void onItemClick(AdapterView<?> adapter, View view, int position, long id)
  {
    // Clicks from any other adapter view are ignored.
    if (adapter != this.cardListView) {
      return;
    }
    if (this.isEditing)
    {
      updateButtonStates();
      
      return;
    }
    // A non-zero engine value 501 tries the dictionary view first. If that fails, the card's
    // details page opens without an error dialog.
    boolean openDict = BelrarenEngineApi.getEngineLongValue(this.dataSource, 501L) != 0L;
    
    if ((!openCardOrCategory(id, openDict, true)) && (openDict)) {
      openCardOrCategory(id, false, false);
    }
  }
}
