/*
 * List adapter that shows categories and card entries from a native card list. setData stores the
 * category ids and card list and caches the card count. getCount and getItemId then lay out the
 * positions, and getItemViewType and getView work from the id getItemId returns rather than from
 * the position. In normal mode the rows are a categories header, the categories, a cards header
 * and the cards. In reorder mode the rows are either every card or only the categories, with no
 * headers. The owning fragment supplies the data source, the scorefile options and the view
 * factory.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.FlashBigCardList;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.Locale;

public final class FlashCardListAdapter extends BaseAdapter
{
    public final LayoutInflater inflater;
    public FlashBigCardList cardList;
    public int[] categoryIds;
    /**
     * Filled in by setData from the native list, so getCount and getItemId can size the sections
     * without calling the engine.
     */
    public int cardCount;
    public boolean reorderMode;
    /**
     * Used only in reorder mode: true lists every card, false lists only the categories.
     */
    public boolean showAllCards;
    /**
     * Supplies the data source, the scorefile and custom-order flags, the search flag and the
     * BelrarenDroid that getView uses.
     */
    public final OrganizeCardsFragment owner;
    
    public FlashCardListAdapter(final OrganizeCardsFragment owner, final FragmentActivity fragmentActivity) {
        super();
        this.owner = owner;
        this.inflater = LayoutInflater.from(fragmentActivity);
    }
    
    public void setData(final int[] categoryIds, final FlashBigCardList cardList) {
        this.categoryIds = categoryIds;
        this.cardList = cardList;
        if (this.cardList != null) {
            // Reads the list size from the native engine through the list's C pointer; a null list
            // gives zero cards.
            this.cardCount = plecoengineJNI.aqw(this.cardList.swigCPtr, this.cardList);
        }
        else {
            this.cardCount = 0;
        }
    }
    
    public int getCount() {
        // Returns 0 until setData has supplied both a card list and category ids, so the later
        // methods can rely on both being present.
        if (this.cardList != null) {
            if (this.categoryIds != null) {
                if (this.reorderMode) {
                    if (this.showAllCards) {
                        return this.cardCount;
                    }
                    return this.categoryIds.length;
                }
                else {
                    // Each non-empty section adds one header row. Example: 3 categories and 10
                    // cards give (3 + 1) + 10 + 1 = 15 rows. With no categories and 10 cards the
                    // result is 0 + 10 + 1 = 11, with the cards header at position 0.
                    return ((this.categoryIds.length > 0) ? (this.categoryIds.length + 1) : this.categoryIds.length) + this.cardCount + ((this.cardCount > 0) ? 1 : 0);
                }
            }
        }
        return 0;
    }
    
    public Object getItem(final int position) {
        return position;
    }
    
    // Ids: -100/-101 are section headers, entries lie below 450000000, categories are offset
    // by 500000000; in reorder mode entries are offset by 1000000000 and categories by 1500000000.
    public long getItemId(final int position) {
        if (!this.reorderMode) {
            // Position 0 is a header whenever any rows exist. It is the categories header if there
            // are categories, and otherwise the cards header.
            if (position == 0 && (this.categoryIds.length > 0 || this.cardCount > 0)) {
                long headerId;
                if (this.categoryIds.length > 0) {
                    headerId = -100L;
                }
                else {
                    headerId = -101L;
                }
                return headerId;
            }
            // The cards header sits right after the last category, but only when both sections are
            // non-empty. Example: with 3 categories and some cards, position 4 returns -101.
            if (position != 1 + this.categoryIds.length || this.categoryIds.length <= 0 || this.cardCount <= 0) {
                if (this.categoryIds.length > 0 && position - 1 < this.categoryIds.length) {
                    // Position 1 maps to categoryIds[0], so category 7 at position 1 gets id
                    // 500000007.
                    return 500000000L + this.categoryIds[position - 1];
                }
                if (this.cardCount > 0 && this.categoryIds.length == 0 && position - 1 < this.cardCount) {
                    // With no categories, cards start right after the single header, so position 1
                    // reads card index 0.
                    return BelrarenEngineApi.getBigCardListInt(this.cardList, position - 1);
                }
                // With both sections, cards follow two headers and the categories. Example: with 3
                // categories, position 5 reads card index 5 - 2 - 3 = 0.
                if (this.cardCount > 0 && this.categoryIds.length > 0 && position - 2 - this.categoryIds.length < this.cardCount) {
                    return BelrarenEngineApi.getBigCardListInt(this.cardList, position - 2 - this.categoryIds.length);
                }
                // -1 marks a position outside every section; getView turns it into a blank View.
                return -1L;
            }
            else {
                return -101L;
            }
        }
        else if (this.showAllCards) {
            // With showAllCards, every reorder position is a card, read by index and offset by
            // 1000000000.
            return 1000000000L + BelrarenEngineApi.getBigCardListInt(this.cardList, position);
        }
        else if (position < this.categoryIds.length) {
            return 1500000000L + this.categoryIds[position];
        }
        else {
            return -1L;
        }
    }
    
    /**
     * Buckets the id from getItemId: 2 for either header, 1 for list-mode categories, 3 for
     * reorder cards and 4 for reorder categories. List-mode cards and the -1 filler get 0. The
     * five values match getViewTypeCount, so a recycled view only comes back for a row with the
     * same layout.
     */
    public int getItemViewType(final int position) {
        final long itemId = this.getItemId(position);
        if (itemId == -100L || itemId == -101L) {
            return 2;
        }
        if (itemId >= 450000000L && itemId <= 949999999L) {
            return 1;
        }
        if (itemId >= 950000000L && itemId <= 1449999999L) {
            return 3;
        }
        if (itemId >= 1450000000L && itemId <= 1999999999L) {
            return 4;
        }
        return 0;
    }
    
    public int getViewTypeCount() {
        return 5;
    }
    
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        TextViewHolder textViewHolder = null;
        // A card handle is built from the owner's data source on every call, and all the engine
        // lookups for this row go through it.
        final CardHandle cardHandle = BelrarenEngineApi.createCardHandleFromEngine(this.owner.dataSource);
        final long itemId = this.getItemId(position);
        // card entries, in list or reorder mode
        if ((itemId >= 0L && itemId <= 449999999L) || (itemId >= 950000000L && itemId <= 1449999999L)) {
            // Removes the reorder offset, so id 1000000042 gives entry 42; a list-mode id is
            // already the entry number.
            final int entryId = (int)((itemId >= 950000000L) ? (itemId - 1000000000L) : itemId);
            final String[] entryFields = plecoengineJNI.Db(CardHandle.getCPtr(cardHandle), entryId);
            int bindFlags;
            // Base flags are 1024 in list mode, 3072 in reorder mode, and 19456 in reorder mode
            // when the owner has a custom order. A scorefile adds bit 2, and an engine result
            // other than 4096 adds bit 1.
            bindFlags = this.reorderMode ? this.owner.hasCustomOrder ? 19456 : 3072 : 1024;
            if (this.owner.hasScorefile) {
                bindFlags |= 0x2;
            }
            if (plecoengineJNI.ayz(CardHandle.getCPtr(cardHandle), entryId) != 4096) {
                bindFlags |= 0x1;
            }
            final int forcedScorefile = this.owner.forcedScorefile;
            // A positive forcedScorefile from the owner overrides the scorefile the engine reports
            // for this handle.
            final int scorefileId = (forcedScorefile > 0) ? forcedScorefile : plecoengineJNI.axe(CardHandle.getCPtr(cardHandle));
            String[] displayFields = entryFields;
            if (entryFields != null) {
                // Asks for four stat fields for this entry. A stats line is appended only when
                // exactly four come back; otherwise the entry fields are shown alone.
                final String[] stats = plecoengineJNI.Du(CardHandle.getCPtr(cardHandle), scorefileId, entryId, new int[] {2, 4, 20, 28});
                if (stats != null && stats.length == 4) {
                    String statsLine;
                    // The short form shows only the last two stats and the full form shows all
                    // four. Each label is wrapped in the same pair of marker characters.
                    if (!BelrarenEngineApi.showsFullStats(this.owner.dataSource)) {
                        statsLine = String.format(Locale.US, "%cRecord:%c %s  %cLast:%c %s", '\ueab2', '\ueab3', stats[2], '\ueab2', '\ueab3', stats[3]);
                    }
                    else {
                        statsLine = String.format(Locale.US, "%cScore:%c %s  %cEase:%c %s  %cRecord:%c %s  %cLast:%c %s", '\ueab2', '\ueab3', stats[0], '\ueab2', '\ueab3', stats[1], '\ueab2', '\ueab3', stats[2], '\ueab2', '\ueab3', stats[3]);
                    }
                    // Builds an array one longer than the entry fields, so the stats line becomes
                    // the last field and the engine's array is left untouched.
                    final String[] array = new String[entryFields.length + 1];
                    System.arraycopy(entryFields, 0, array, 0, entryFields.length);
                    array[entryFields.length] = statsLine;
                    displayFields = array;
                }
            }
            final BelrarenDroid belrarenDroid = this.owner.getBelrarenDroid();
            if (belrarenDroid == null) {
                return null;
            }
            return belrarenDroid.getEntryListView(displayFields, null, this.inflater, bindFlags, view, null);
        }
        // section headers
        else if (itemId == -100L || itemId == -101L) {
            String headerText;
            // -100 counts categories and -101 counts cards, with singular wording for exactly one.
            // A null or empty category array reads "0 categories".
            if (itemId == -100L) {
                if (this.categoryIds != null && this.categoryIds.length != 0) {
                    if (this.categoryIds.length == 1) {
                        headerText = "1 category";
                    }
                    else {
                        headerText = String.format(Locale.getDefault(), "%d categories", this.categoryIds.length);
                    }
                }
                else {
                    headerText = "0 categories";
                }
            }
            else if (this.cardCount == 1) {
                headerText = "1 card";
            }
            else {
                headerText = String.format(Locale.getDefault(), "%d cards", this.cardCount);
            }
            // Outside search results, appends the label of the owner's current categoryId followed
            // by a closing quote.
            if (!this.owner.isSearchResults) {
                Locale.getDefault();
                headerText = headerText.concat("" + BelrarenEngineApi.getCardLabel(cardHandle, this.owner.categoryId) + "\"");
            }
            // A recycled header view already carries its holder in the tag. A new one is inflated
            // from the section-header layout and tagged, so the TextView lookup runs once per
            // view.
            if (view == null) {
                textViewHolder = new TextViewHolder();
                view = this.inflater.inflate(R.layout.list_section_header, null);
                textViewHolder.textView = (TextView)view.findViewById(R.id.ListSectionHeaderText);
                view.setTag((Object)textViewHolder);
            }
            else {
                textViewHolder = (TextViewHolder)view.getTag();
            }
            if (textViewHolder.textView != null) {
                textViewHolder.textView.setText((CharSequence)headerText);
            }
            return view;
        }
        // categories, in list or reorder mode
        else if ((itemId >= 450000000L && itemId <= 949999999L) || (itemId >= 1450000000L && itemId <= 1999999999L)) {
            CategoryViewHolder categoryViewHolder = null;
            // Removes whichever offset the id carries, so both 1500000003 and 500000003 give
            // category 3.
            final long rawCategory = itemId - ((itemId >= 1450000000L && itemId <= 1999999999L) ? 1500000000L : 500000000L);
            final int categoryId = (int)rawCategory;
            final String categoryName;
            {
                categoryName = BelrarenEngineApi.getCardLabel(cardHandle, categoryId);
                // A new view uses the reorder layout with a check-drawable background, or the
                // plain layout otherwise. Its holder keeps the tag view only in plain mode and the
                // move handle only in reorder mode.
                if (view == null) {
                    if (this.reorderMode) {
                        view = this.inflater.inflate(R.layout.flash_category_reorder_item, null);
                        view.findViewById(R.id.CategoryReorderCheckContainer).setBackgroundDrawable(BelrarenDroid.createCheckDrawable(this.owner.getActivity()));
                    }
                    else {
                        view = this.inflater.inflate(R.layout.flash_category_item, null);
                    }
                    categoryViewHolder = new CategoryViewHolder();
                    categoryViewHolder.nameView = (TextView)view.findViewById(R.id.CategoryItemName);
                    if (!this.reorderMode) {
                        categoryViewHolder.tagView = (TextView)view.findViewById(R.id.CategoryItemTag);
                    }
                    else {
                        categoryViewHolder.tagView = null;
                    }
                    if (this.owner.hasScorefile) {
                        categoryViewHolder.nameView.setTextColor(Color.WHITE);
                    }
                    if (this.reorderMode) {
                        categoryViewHolder.moveHandle = (ImageView)view.findViewById(R.id.BelrarenMoveHandle);
                    }
                    else {
                        categoryViewHolder.moveHandle = null;
                    }
                    view.setTag((Object)categoryViewHolder);
                }
                else {
                    categoryViewHolder = (CategoryViewHolder)view.getTag();
                }
            }
            // A null label from the engine leaves the recycled name text as it was.
            if (categoryViewHolder.nameView != null && categoryName != null) {
                categoryViewHolder.nameView.setText((CharSequence)categoryName);
            }
            if (this.reorderMode && categoryViewHolder.moveHandle != null) {
                // Hides the move handle (INVISIBLE, 4) only for category -3 and shows it (VISIBLE,
                // 0) for every other category.
                categoryViewHolder.moveHandle.setVisibility((((rawCategory == -3L) ? 1 : 0) == 0) ? 0 : 4);
            }
            if (categoryViewHolder.tagView != null) {
                // A null tag text hides the tag view. Otherwise engine value 360 picks the colour
                // option passed to avi, and the tag is shown with that text and colour.
                final String tagText = plecoengineJNI.avh(CardHandle.getCPtr(cardHandle), categoryId, false);
                if (tagText == null) {
                    categoryViewHolder.tagView.setVisibility(View.GONE);
                }
                else {
                    final boolean colorOption = BelrarenEngineApi.getEngineLongValue(this.owner.dataSource, 360L) > 0L;
                    // ORing with 0xFF000000 forces the alpha byte to 255, so an engine colour of
                    // 0x3366CC becomes the opaque 0xFF3366CC.
                    final int tagColor = (int)plecoengineJNI.avi(CardHandle.getCPtr(cardHandle), categoryId, colorOption, false) | 0xFF000000;
                    categoryViewHolder.tagView.setVisibility(View.VISIBLE);
                    categoryViewHolder.tagView.setText((CharSequence)tagText);
                    categoryViewHolder.tagView.setBackgroundColor(tagColor);
                }
            }
            view.setVisibility(View.VISIBLE);
            return view;
        }
        else {
            // Any other id, such as the -1 filler, gets an empty View, reusing the recycled one if
            // there is one.
            if (view == null) {
                view = new View(this.owner.getActivity());
            }
            return view;
        }
    }
    
    /**
     * Returns true because getItemId derives each id from entry and category numbers rather than
     * from the position.
     */
    public boolean hasStableIds() {
        return true;
    }
}
