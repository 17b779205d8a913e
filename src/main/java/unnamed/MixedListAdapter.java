/*
 * Feeds seven list screens from one BaseAdapter. Each constructor stores its screen object in
 * holder and a mode number from 0 to 6, and every overridden method switches on mode and casts
 * holder back to that screen's type. Row counts, labels and ids come either from arrays on the
 * screen object or from native calls through plecoengineJNI with the screen's engine or browser
 * pointer. getView reuses recycled rows through small holder objects kept in each row's tag, and
 * getItemViewType with getViewTypeCount keeps the row kinds apart in modes 0, 5 and 6. Mode 6
 * flattens the drawer's sections into one list of header and item rows, and draws each item's icon
 * into a bitmap cached on the activity.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenBrowserView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.Locale;

// One adapter for several list screens and the navigation drawer;
// the constructor used sets the mode and the object the rows are read from.
public final class MixedListAdapter extends BaseAdapter {

    /**
     * Built from the context passed to the constructor and used to inflate every row layout; rows
     * are inflated with no parent view.
     */
    public final LayoutInflater inflater;
    /**
     * The screen the rows are read from. Its real type is fixed by the constructor and must match
     * mode, because every method casts it by mode without checking.
     */
    public final Object holder;
    /**
     * Set once per constructor: 0 DictReorderFragment, 1 ListReorderFragment, 2
     * ManageDictGroupsFragment, 3 DictionaryManageFragment, 4 ManageProfilesFragment, 5
     * DictBrowserFragment, 6 BelrarenDroidMainActivity.
     */
    public final byte mode;

    // DictReorderFragment
    public MixedListAdapter(DictReorderFragment dictReorderFragment, FragmentActivity fragmentActivity) {
        mode = 0;
        holder = dictReorderFragment;
        inflater = LayoutInflater.from(fragmentActivity);
    }

    // SectionListFragment
    public MixedListAdapter(ListReorderFragment details, FragmentActivity fragmentActivity) {
        mode = 1;
        holder = details;
        inflater = LayoutInflater.from(fragmentActivity);
    }

    // ManageDictGroupsFragment
    public MixedListAdapter(ManageDictGroupsFragment manageDictGroupsFragment, FragmentActivity fragmentActivity) {
        mode = 2;
        holder = manageDictGroupsFragment;
        inflater = LayoutInflater.from(fragmentActivity);
    }

    // DictionaryManageFragment
    public MixedListAdapter(DictionaryManageFragment dictionaryManageFragment, FragmentActivity fragmentActivity) {
        mode = 3;
        holder = dictionaryManageFragment;
        inflater = LayoutInflater.from(fragmentActivity);
    }

    // ManageProfilesFragment
    public MixedListAdapter(ManageProfilesFragment manageProfilesFragment, FragmentActivity fragmentActivity) {
        mode = 4;
        holder = manageProfilesFragment;
        inflater = LayoutInflater.from(fragmentActivity);
    }

    // DictBrowserFragment
    public MixedListAdapter(DictBrowserFragment dictBrowserFragment, FragmentActivity fragmentActivity) {
        mode = 5;
        holder = dictBrowserFragment;
        inflater = LayoutInflater.from(fragmentActivity);
    }

    // BelrarenDroidMainActivity (drawer)
    public MixedListAdapter(BelrarenDroidMainActivity mainActivity, BelrarenDroidMainActivity activity) {
        // Both parameters have the activity type: the first becomes holder and the second only
        // supplies the inflater's context.
        mode = 6;
        holder = mainActivity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Modes 1 and 6 report every row as enabled; other modes fall back to BaseAdapter.
     */
    @Override
    public boolean areAllItemsEnabled() {
        switch (mode) {
            case 1: return true;
            case 6: return true;
            default: return super.areAllItemsEnabled();
        }
    }

    /**
     * Each mode reads its row count from a different source. Modes 2 to 5 ask the engine again on
     * every call rather than storing a count.
     */
    @Override
    public final int getCount() {
        switch (mode) {
            case 0: {
                return ((DictReorderFragment) holder).orderedEntries.length;
            }
            case 1: {
                return ((ListReorderFragment) holder).modes.length;
            }
            case 2: {
                ManageDictGroupsFragment f = (ManageDictGroupsFragment) holder;
                // The engine pointer and dictType are passed each time, so the count follows the
                // fragment's current dictType.
                return plecoengineJNI.sg(EngineHandle.getCPtr(f.engine), f.dictType);
            }
            case 3: {
                DictionaryManageFragment f = (DictionaryManageFragment) holder;
                // secondList is passed as 1 or 0, and getView passes the same value, so the count
                // and the rows come from the same list.
                return plecoengineJNI.qv(EngineHandle.getCPtr(f.engine), f.secondList ? 1 : 0);
            }
            case 4: {
                ManageProfilesFragment f = (ManageProfilesFragment) holder;
                // A fresh CardHandle is created on every call. isScorefile then picks which of two
                // native counts to use, and getView uses the same flag to pick how to read each
                // row.
                CardHandle cards = BelrarenEngineApi.createCardHandleFromEngine(f.profileHolder);
                if (f.isScorefile) {
                    return plecoengineJNI.axc(CardHandle.getCPtr(cards));
                } else {
                    return (int) plecoengineJNI.aqo(CardHandle.getCPtr(cards));
                }
            }
            case 5: {
                SWIGTYPE_p__BelrarenBrowserView browser = ((DictBrowserFragment) holder).getActiveBrowser();
                // With no active browser the list is shown as empty rather than calling the
                // engine.
                if (browser != null) {
                    return (int) plecoengineJNI.akx(browser.nativePtr);
                } else {
                    return 0;
                }
            }
            // Each drawer section adds one header row plus its items, so section lengths 3 and 2
            // give 4 + 3 = 7 rows. A null drawerSections gives 0.
            default: {
                BelrarenDroidMainActivity state = (BelrarenDroidMainActivity) holder;
                int result = 0;
                if (state.drawerSections != null) {
                    for (int i = 0; i < state.drawerSections.length; i++) {
                        result += state.drawerSections[i].length + 1;
                    }
                }
                return result;
            }
        }
    }

    /**
     * Only mode 6 returns real data. Every other mode returns the boxed position, so the item
     * carries nothing beyond its index.
     */
    @Override
    public final Object getItem(int position) {
        switch (mode) {
            case 0: {
                return position;
            }
            case 1: {
                return position;
            }
            case 2: {
                return position;
            }
            case 3: {
                return position;
            }
            case 4: {
                return position;
            }
            case 5: {
                return position;
            }
            default: {
                BelrarenDroidMainActivity state = (BelrarenDroidMainActivity) holder;
                // Walks the same layout as getCount: result tracks the position of the current
                // section's header row.
                int result = 0;
                if (state.drawerSections != null) {
                    for (int i = 0; i < state.drawerSections.length; i++) {
                        // A header row yields an Integer from sectionTypes, which getItemViewType
                        // and getView use to tell headers from items.
                        if (position == result) {
                            return state.sectionTypes[i];
                        }
                        // The pre-increment moves result past the header to the section's first
                        // item before the range test. With sections of 3 and 2 items, position 5
                        // passes section 0 (result becomes 4), is not the header at 4, then
                        // ++result makes 5 and it returns item [5 - 5], the first item of section
                        // 1.
                        if (position < ++result + state.drawerSections[i].length) {
                            return state.drawerSections[i][position - result];
                        }
                        result += state.drawerSections[i].length;
                    }
                }
                // Positions past the last row, or any position when drawerSections is null, give
                // null.
                return null;
            }
        }
    }

    /**
     * Ids are the position in every mode but 5.
     */
    @Override
    public final long getItemId(int position) {
        switch (mode) {
            case 0: {
                return position;
            }
            case 1: {
                return position;
            }
            case 2: {
                return position;
            }
            case 3: {
                return position;
            }
            case 4: {
                return position;
            }
            case 5: {
                DictBrowserFragment f = (DictBrowserFragment) holder;
                // Mode 5 asks the engine for an id per position, and this is the only mode where
                // hasStableIds is true.
                return plecoengineJNI.akz(SWIGTYPE_p__BelrarenBrowserView.getCPtr(f.getActiveBrowser()), position);
            }
            default: {
                return position;
            }
        }
    }

    /**
     * The value must stay below getViewTypeCount for the same mode. A recycled row is only handed
     * back for a position of the same type, which lets getView cast the recycled row's tag without
     * checking.
     */
    @Override
    public int getItemViewType(int position) {
        switch (mode) {
            case 0: {
                // Entries with type -1 are separators and get type 1, so a separator is never
                // reused for a dictionary row.
                return ((DictReorderFragment) holder).orderedEntries[position].type != -1 ? 0 : 1;
            }
            case 1: {
                return 0;
            }
            case 5: {
                // Every row gets the same type, chosen by editMode, so rows built while editMode
                // had the other value sit under a different type.
                return !((DictBrowserFragment) holder).editMode ? 0 : 1;
            }
            case 6: {
                // Headers are Integer items and get type 0. Drawer items, which are strings, or
                // null past the end, get type 1.
                return !(getItem(position) instanceof Integer) ? 1 : 0;
            }
            default: {
                return super.getItemViewType(position);
            }
        }
    }

    /**
     * Each mode builds or refills its row in its own way. Dictionary rows in mode 0, modes 1 to 4
     * and the drawer reuse convertView through a holder object stored as the row's tag. Mode 5
     * hands the recycled view on to getEntryListView.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0: {
                View row;
                DictReorderFragment f = (DictReorderFragment) holder;
                DictEntry entry = f.orderedEntries[position];
                // Separator rows are inflated fresh each time and carry no tag; since they have
                // their own view type, they never reach the tag cast below.
                if (entry.type == -1) {
                    row = inflater.inflate(R.layout.choose_dicts_separator_item, null);
                } else {
                    // The entry's type and id are resolved to a dictionary index through the
                    // engine source. 0xffff means no index, so the name stays null and the row
                    // shows no text.
                    int dictId = BelrarenEngineApi.compareEngineLongs(f.dictSource, entry.type, entry.id);
                    String dictName = null;
                    if (dictId != 0xffff) {
                        dictName = BelrarenEngineApi.getEngineStringAt(f.dictSource, dictId);
                    }
                    DictOrderItemHolder itemHolder;
                    // A new row gets its holder once, and a recycled row brings its holder back in
                    // its tag, so findViewById runs only when a row is first inflated.
                    if (convertView == null) {
                        row = inflater.inflate(R.layout.manage_dicts_dict_item, null);
                        itemHolder = new DictOrderItemHolder();
                        itemHolder.nameView = (TextView) row.findViewById(R.id.ManageDictItemDictName);
                        row.setTag(itemHolder);
                    } else {
                        itemHolder = (DictOrderItemHolder) convertView.getTag();
                        row = convertView;
                    }
                    itemHolder.nameView.setText(dictName);
                }
                return row;
            }
            case 1: {
                View row;
                SectionItemHolder itemHolder;
                ListReorderFragment details = (ListReorderFragment) holder;
                String typeName = "";
                // sectionFlag picks short codes such as DICT, or the full section names that the
                // drawer headers also use. An unknown mode shows ??? in the first table and an
                // empty label in the second.
                if (details.sectionFlag) {
                    switch (details.modes[position]) {
                        case 0: { typeName = "DICT"; break; }
                        case 1: { typeName = "STROKE"; break; }
                        case 2: { typeName = "CHARS"; break; }
                        case 3: { typeName = "WORDS"; break; }
                        case 4: { typeName = "SENTS"; break; }
                        default: { typeName = "???"; break; }
                    }
                } else {
                    int activeSection = BelrarenDroidMainActivity.DEFAULT_ZERO;
                    switch (details.modes[position]) {
                        case 0: { typeName = "Dictionary"; break; }
                        case 1: { typeName = "Settings"; break; }
                        case 2: { typeName = "Flashcards"; break; }
                        case 3: { typeName = "Reader"; break; }
                        case 4: { typeName = "Add-ons"; break; }
                        case 5: { typeName = "OCR"; break; }
                        case 6: { typeName = "Support"; break; }
                    }
                }
                if (convertView == null) {
                    row = inflater.inflate(R.layout.manage_dicts_dict_item, null);
                    itemHolder = new SectionItemHolder();
                    itemHolder.nameView = (TextView) row.findViewById(R.id.ManageDictItemDictName);
                    row.setTag(itemHolder);
                } else {
                    itemHolder = (SectionItemHolder) convertView.getTag();
                    row = convertView;
                }
                itemHolder.nameView.setText(typeName);
                return row;
            }
            case 2: {
                ManageDictGroupsFragment f = (ManageDictGroupsFragment) holder;
                // Two native steps: the position is first mapped to a group index for this
                // dictType, and that index then gives both the name and the second string.
                int groupIndex = plecoengineJNI.sh(EngineHandle.getCPtr(f.engine), f.dictType, position);
                String groupName = plecoengineJNI.Au(EngineHandle.getCPtr(f.engine), groupIndex);
                String groupDesc = BelrarenEngineApi.getEngineStringIndex(f.engine, groupIndex);
                View row;
                GroupDictItemHolder itemHolder;
                if (convertView == null) {
                    row = inflater.inflate(R.layout.manage_dicts_dict_item, null);
                    itemHolder = new GroupDictItemHolder();
                    itemHolder.nameView = (TextView) row.findViewById(R.id.ManageDictItemDictName);
                    itemHolder.abbrevView = (TextView) row.findViewById(R.id.ManageDictItemAbbreviation);
                    // Typefaces are set only when the row is inflated, so recycled rows keep them
                    // without further calls.
                    itemHolder.nameView.setTypeface(BelrarenDroid.getDefaultTypeface2());
                    itemHolder.abbrevView.setTypeface(BelrarenDroid.getDefaultTypeface2());
                    row.setTag(itemHolder);
                } else {
                    itemHolder = (GroupDictItemHolder) convertView.getTag();
                    row = convertView;
                }
                itemHolder.nameView.setText(groupName);
                itemHolder.abbrevView.setText(groupDesc);
                return row;
            }
            case 3: {
                DictionaryManageFragment f = (DictionaryManageFragment) holder;
                NativeHandle4 outRef = new NativeHandle4();
                String dictName = null;
                String dictDesc = null;
                // Only a zero result from rc leads to reading the name and description from
                // outRef. Otherwise both stay null and the two fields show no text.
                if (plecoengineJNI.rc(EngineHandle.getCPtr(f.engine), f.secondList ? 1 : 0, position, outRef.nativePtr, outRef) == 0) {
                    dictName = plecoengineJNI.bfs(outRef.nativePtr, outRef);
                    dictDesc = plecoengineJNI.bft(outRef.nativePtr, outRef);
                }
                View row;
                DictItemHolder itemHolder;
                if (convertView == null) {
                    row = inflater.inflate(R.layout.manage_dicts_dict_item, null);
                    itemHolder = new DictItemHolder();
                    itemHolder.nameView = (TextView) row.findViewById(R.id.ManageDictItemDictName);
                    itemHolder.abbrevView = (TextView) row.findViewById(R.id.ManageDictItemAbbreviation);
                    itemHolder.nameView.setTypeface(BelrarenDroid.getDefaultTypeface2());
                    itemHolder.abbrevView.setTypeface(BelrarenDroid.getDefaultTypeface2());
                    row.setTag(itemHolder);
                } else {
                    itemHolder = (DictItemHolder) convertView.getTag();
                    row = convertView;
                }
                itemHolder.nameView.setText(dictName);
                itemHolder.abbrevView.setText(dictDesc);
                return row;
            }
            case 4: {
                View row;
                ManageProfilesFragment f = (ManageProfilesFragment) holder;
                // Like getCount, this builds a new CardHandle for each row, and isScorefile
                // selects the same branch getCount used, so the positions line up with the count.
                CardHandle cards = BelrarenEngineApi.createCardHandleFromEngine(f.profileHolder);
                String entryText;
                if (f.isScorefile) {
                    entryText = BelrarenEngineApi.getCardText(cards, BelrarenEngineApi.getIndexIntByPosition(cards, position));
                } else {
                    int entryIndex = plecoengineJNI.aqp(CardHandle.getCPtr(cards), position);
                    entryText = plecoengineJNI.Dq(CardHandle.getCPtr(cards), entryIndex);
                }
                ProfileEntryHolder itemHolder;
                if (convertView == null) {
                    row = inflater.inflate(R.layout.manage_dicts_dict_item, null);
                    itemHolder = new ProfileEntryHolder();
                    itemHolder.nameView = (TextView) row.findViewById(R.id.ManageDictItemDictName);
                    row.setTag(itemHolder);
                } else {
                    itemHolder = (ProfileEntryHolder) convertView.getTag();
                    row = convertView;
                }
                itemHolder.nameView.setText(entryText);
                return row;
            }
            case 5: {
                DictBrowserFragment f = (DictBrowserFragment) holder;
                // atEnd is true when ala returns 0, and it sets bit 1 of the flags passed to
                // getEntryListView.
                boolean atEnd = plecoengineJNI.ala(SWIGTYPE_p__BelrarenBrowserView.getCPtr(f.getActiveBrowser())) == 0L;
                String[] fields = plecoengineJNI.Bah(SWIGTYPE_p__BelrarenBrowserView.getCPtr(f.getActiveBrowser()), position);
                // Flags combine per row: with useSimplified set, flash status 2 and edit mode, the
                // result is 2 | 0x200000 | 0x20000 = 0x220002. Flash status is looked up only when
                // hasSupportLicense is true, and other status values add nothing.
                int entryFlags = 0;
                if (f.useSimplified) {
                    entryFlags |= 2;
                }
                if (atEnd) {
                    entryFlags |= 1;
                }
                if (f.getBelrarenDroid() != null) {
                    f.getBelrarenDroid().getClass();
                }
                if (BelrarenDroid.hasSupportLicense()) {
                    int flashStatus = f.getEntryFlashStatus(position);
                    if (flashStatus == 1) {
                        entryFlags |= 0x100000;
                    } else if (flashStatus == 2) {
                        entryFlags |= 0x200000;
                    }
                }
                if (f.editMode) {
                    entryFlags |= 0x20000;
                }
                // Without a BelrarenDroid instance the row is a plain empty View, or null when the
                // fragment has no context.
                if (f.getBelrarenDroid() == null) {
                    View blankView = null;
                    if (f.getContext() != null) {
                        blankView = new View(f.getContext());
                    }
                    return blankView;
                }
                // convertView is passed through, so reuse of the recycled row is left to
                // getEntryListView.
                return f.getBelrarenDroid().getEntryListView(fields, null, inflater, entryFlags, convertView, null);
            }
            default: {
                BelrarenDroidMainActivity state = (BelrarenDroidMainActivity) holder;
                // getItem decides whether this position is a section header (an Integer) or a
                // drawer item key (a String).
                Object item = getItem(position);
                View row;
                String typeName;
                if (item instanceof Integer) {
                    TextView headerView;
                    if (convertView == null) {
                        row = inflater.inflate(R.layout.drawer_list_header, null);
                        headerView = (TextView) row.findViewById(android.R.id.text1);
                        row.setTag(headerView);
                        headerView.setTypeface(BelrarenDroid.getSerifTypeface());
                        if (!BelrarenDroid.animationsEnabled) {
                            headerView.setPaintFlags(headerView.getPaintFlags() | 128);
                        }
                        // Text size is first set as 11 in unit 2, then its pixel size is compared
                        // with density × 11. If it is smaller, the size is set again as 11 in unit
                        // 1. If it is larger, the row's minimum height grows by the same ratio.
                        headerView.setTextSize(2, 11);
                        if (headerView.getTextSize() < BelrarenDroid.density * 11) {
                            headerView.setTextSize(1, 11);
                        } else if (headerView.getTextSize() > BelrarenDroid.density * 11) {
                            // At density 2 the comparison value is 22 px, so text measured at 26.4
                            // px gives scale 1.2, and a 40 px minimum height becomes 48.
                            float scale = headerView.getTextSize() / (BelrarenDroid.density * 11);
                            row.setMinimumHeight((int) (row.getMinimumHeight() * scale));
                        }
                    } else {
                        headerView = (TextView) convertView.getTag();
                        row = convertView;
                    }
                    typeName = "";
                    // Section types 0 to 6 select a label, and any other value leaves the header
                    // empty. The text is then upper-cased in the default locale.
                    switch (((Integer) item).intValue()) {
                        case 0: { typeName = "Dictionary"; break; }
                        case 1: { typeName = "Settings"; break; }
                        case 2: { typeName = "Flashcards"; break; }
                        case 3: { typeName = "Reader"; break; }
                        case 4: { typeName = "Add-ons"; break; }
                        case 5: { typeName = "OCR"; break; }
                        case 6: { typeName = "Support"; break; }
                    }
                    headerView.setText(typeName.toUpperCase(Locale.getDefault()));
                } else {
                    ImageView iconView;
                    TextView labelView;
                    if (convertView == null) {
                        row = inflater.inflate(R.layout.drawer_list_item, null);
                        DrawerItemHolder itemHolder = new DrawerItemHolder();
                        EngineHandle engine = BelrarenDroid.engineHandle;
                        // StateListDrawable uses the first state set that matches, so the wildcard
                        // background entry must stay last or it would hide the two accent states.
                        StateListDrawable stateDrawable = new StateListDrawable();
                        // Masking with 0x00FFFFFF keeps the accent's red, green and blue, and the
                        // OR replaces its alpha: 0xAA gives about 67% opacity here, and 0x55 about
                        // 33% in the next state.
                        stateDrawable.addState(
                            new int[]{0x10100a7},
                            new ColorDrawable((BelrarenDroid.accentColor & 0x00FFFFFF) | 0xAA000000)
                        );
                        stateDrawable.addState(
                            new int[]{0x10100a0},
                            new ColorDrawable((BelrarenDroid.accentColor & 0x00FFFFFF) | 0x55000000)
                        );
                        stateDrawable.addState(
                            StateSet.WILD_CARD,
                            new ColorDrawable(BelrarenDroid.backgroundColor)
                        );
                        row.setBackgroundDrawable(stateDrawable);
                        iconView = (ImageView) row.findViewById(R.id.DrawerListItemImageView);
                        labelView = (TextView) row.findViewById(R.id.DrawerListItemLabel);
                        itemHolder.iconView = iconView;
                        itemHolder.labelView = labelView;
                        row.setTag(itemHolder);
                        // disableFontOverride forces the platform default; otherwise
                        // englishTypeface is used when set, with quaternaryTypeface as the
                        // fallback.
                        labelView.setTypeface(
                            BelrarenDroid.disableFontOverride
                                ? Typeface.DEFAULT
                                : (BelrarenDroid.englishTypeface != null ? BelrarenDroid.englishTypeface : BelrarenDroid.quaternaryTypeface)
                        );
                        if (!BelrarenDroid.animationsEnabled) {
                            labelView.setPaintFlags(labelView.getPaintFlags() | 128);
                        }
                        // The label follows the same compare-and-scale rule as the header, with 16
                        // in place of 11, so at density 2 the comparison value is 32 px.
                        labelView.setTextSize(2, 16);
                        if (labelView.getTextSize() < BelrarenDroid.density * 16) {
                            labelView.setTextSize(1, 16);
                        } else if (labelView.getTextSize() > BelrarenDroid.density * 16) {
                            float scale = labelView.getTextSize() / (BelrarenDroid.density * 16);
                            row.setMinimumHeight((int) (row.getMinimumHeight() * scale));
                        }
                    } else {
                        DrawerItemHolder itemHolder = (DrawerItemHolder) convertView.getTag();
                        iconView = itemHolder.iconView;
                        labelView = itemHolder.labelView;
                        row = convertView;
                    }
                    // Item rows hold String keys. A position past the end gives null, which
                    // matches no key below.
                    String key = (String) item;
                    int iconCodepoint = 0;
                    String itemLabel = "";
                    boolean useDrawable = false;
                    // Each known key sets an icon value and a label. An unknown or null key keeps
                    // value 0 and an empty label, and still gets a bitmap drawn and cached under
                    // 0.
                    if (key != null) {
                        if (key == "dictSearch") {
                            iconCodepoint = 128269;
                            itemLabel = "Dictionary";
                        } else if (key == "dictHistory") {
                            iconCodepoint = 59249;
                            itemLabel = "History";
                        } else if (key == "dictClipMonitorToggle") {
                            // When useDrawable is set, iconCodepoint holds a drawable resource id
                            // rather than a character, and the bitmap is drawn from that drawable.
                            iconCodepoint = R.drawable.ic_content_paste_white_24dp;
                            itemLabel = "Clip Monitor";
                            useDrawable = true;
                        } else if (key == "readerClip") {
                            iconCodepoint = 128203;
                            itemLabel = "Clip Reader";
                        } else if (key == "readerFile") {
                            iconCodepoint = 128196;
                            // Without a file reader the label is Ebook Reader; with one, apc
                            // chooses between the two File labels.
                            if (!BelrarenEngineApi.hasFileReader(state.engineHandle)) {
                                itemLabel = "Ebook Reader";
                            } else {
                                itemLabel = plecoengineJNI.apc(EngineHandle.getCPtr(state.engineHandle))
                                    ? "File/Ebook Reader" : "File Reader";
                            }
                        } else if (key == "readerScreen") {
                            // The OCR-only label and icon are used only when the
                            // can_use_accessibility resource is false and isEngineLocked is true.
                            // Otherwise isEngineLocked alone picks Screen Reader/OCR or Screen
                            // Reader.
                            if (!state.getResources().getBoolean(R.bool.can_use_accessibility) && BelrarenEngineApi.isEngineLocked(state.engineHandle)) {
                                itemLabel = "Screen OCR";
                                iconCodepoint = R.drawable.ic_cast_white_24dp;
                                useDrawable = true;
                            } else {
                                itemLabel = BelrarenEngineApi.isEngineLocked(state.engineHandle) ? "Screen Reader/OCR" : "Screen Reader";
                                iconCodepoint = R.drawable.ic_layers_white_24dp;
                                useDrawable = true;
                            }
                        } else if (key == "ocrLive") {
                            iconCodepoint = 127919;
                            itemLabel = "Live OCR";
                        } else if (key == "ocrSnap") {
                            iconCodepoint = 128247;
                            itemLabel = "Snap OCR";
                        } else if (key == "ocrStill") {
                            iconCodepoint = 127748;
                            itemLabel = "Still OCR";
                        } else if (key == "flashActiveSession") {
                            iconCodepoint = 128640;
                            itemLabel = "Continue Test";
                        } else if (key == "flashNewSession") {
                            iconCodepoint = 127891;
                            itemLabel = "New Test";
                        } else if (key == "flashAnki") {
                            // flashAnki uses the same icon value as flashNewSession, so both rows
                            // share one cached bitmap.
                            iconCodepoint = 127891;
                            itemLabel = "Open AnkiDroid";
                        } else if (key == "flashOrganize") {
                            iconCodepoint = 59392;
                            itemLabel = "Organize Cards";
                        } else if (key == "flashStats") {
                            iconCodepoint = 128202;
                            itemLabel = "Statistics";
                        } else if (key == "flashImpex") {
                            iconCodepoint = 8646;
                            itemLabel = "Import / Export";
                        } else if (key == "addonsAddons") {
                            iconCodepoint = 59197;
                            itemLabel = "Add-ons";
                        } else if (key == "addonsReg") {
                            iconCodepoint = 0x2712;
                            itemLabel = "Registration";
                        } else if (key == "settingsSettings") {
                            iconCodepoint = 0x2699;
                            itemLabel = "Settings";
                        } else if (key == "supportHelp") {
                            iconCodepoint = 59140;
                            itemLabel = "Help";
                        } else if (key == "supportContact") {
                            iconCodepoint = 0x2709;
                            itemLabel = "Contact Us";
                        }
                    }
                    // Icons are cached in sectionHistory by icon value, so each distinct icon is
                    // drawn once and then reused by every row and every later getView call that
                    // asks for it.
                    Bitmap bitmap = (Bitmap) state.sectionHistory.get(iconCodepoint);
                    if (bitmap == null) {
                        // The paint and sizes are built once, from the first label drawn, so that
                        // label's text colour applies to every cached icon. canvasWidth is the
                        // bitmap width, ceil(density × 44), which is 88 at density 2. canvasHeight
                        // is the font height, bottom - top. textBaseline = -top places the baseline
                        // so the tallest glyph starts at the bitmap's top row.
                        if (state.scratchPaint == null) {
                            state.scratchPaint = new Paint();
                            state.scratchPaint.setTypeface(BelrarenDroid.chineseTypeface);
                            state.scratchPaint.setTextSize(BelrarenDroid.density * 34);
                            state.scratchPaint.setColor(labelView.getCurrentTextColor());
                            state.scratchPaint.setFlags(state.scratchPaint.getFlags() | 1);
                            state.scratchPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
                            Paint.FontMetricsInt fontMetrics = state.scratchPaint.getFontMetricsInt();
                            state.canvasHeight = fontMetrics.bottom - fontMetrics.top;
                            state.canvasWidth = (int) Math.ceil(BelrarenDroid.density * 44);
                            state.textBaseline = -fontMetrics.top;
                        }
                        if (state.scratchCanvas == null) {
                            state.scratchCanvas = new Canvas();
                        }
                        // Each new icon gets its own ARGB_8888 bitmap of the shared size, and the
                        // single scratch canvas is pointed at it before drawing.
                        bitmap = Bitmap.createBitmap(state.canvasWidth, state.canvasHeight, Bitmap.Config.ARGB_8888);
                        state.scratchCanvas.setBitmap(bitmap);
                        if (!useDrawable) {
                            // Character.toChars turns values above 0xFFFF into a surrogate pair,
                            // so drawText gets 1 or 2 chars. With centre alignment, x =
                            // canvasWidth / 2 centres the glyph.
                            char[] codepoints = Character.toChars(iconCodepoint);
                            state.scratchCanvas.drawText(codepoints, 0, codepoints.length, state.canvasWidth / 2, state.textBaseline, state.scratchPaint);
                        } else {
                            // The drawable is tinted with the label's current text colour and
                            // fitted as the largest centred square.
                            Drawable drawable = BelrarenDroid.createTintedDrawable(state, iconCodepoint, labelView.getCurrentTextColor(), false, true);
                            int w = state.canvasWidth, h = state.canvasHeight;
                            // For an 88 × 60 bitmap, offset is (88 - 60) / 2 = 14 and the bounds
                            // run from x 14 to 74, a 60 × 60 square. An odd difference rounds down
                            // and leaves the shape one pixel wider than tall.
                            if (w > h) {
                                int offset = (w - h) / 2;
                                drawable.setBounds(offset, 0, w - offset, h);
                            } else {
                                int offset = (h - w) / 2;
                                drawable.setBounds(0, offset, w, h - offset);
                            }
                            drawable.draw(state.scratchCanvas);
                        }
                        state.sectionHistory.put(iconCodepoint, bitmap);
                    }
                    iconView.setImageBitmap(bitmap);
                    labelView.setText(itemLabel);
                }
                return row;
            }
        }
    }

    /**
     * Must cover every value getItemViewType returns in the same mode: two kinds in modes 0, 5 and
     * 6, and one kind elsewhere.
     */
    @Override
    public int getViewTypeCount() {
        switch (mode) {
            case 0: { return 2; }
            case 1: { return 1; }
            case 5: { return 2; }
            case 6: { return 2; }
            default: { return super.getViewTypeCount(); }
        }
    }

    /**
     * Only mode 5 claims stable ids, matching the engine ids from getItemId; every other mode uses
     * positions, which shift when rows move.
     */
    @Override
    public final boolean hasStableIds() {
        switch (mode) {
            case 0: { return false; }
            case 1: { return false; }
            case 2: { return false; }
            case 3: { return false; }
            case 4: { return false; }
            case 5: { return true; }
            default: { return false; }
        }
    }

    @Override
    public boolean isEmpty() {
        switch (mode) {
            case 6: { return getCount() == 0; }
            default: { return super.isEmpty(); }
        }
    }

    /**
     * Matches areAllItemsEnabled: modes 1 and 6 report every position as enabled, including drawer
     * header rows.
     */
    @Override
    public boolean isEnabled(int position) {
        switch (mode) {
            case 1: { return true; }
            case 6: { return true; }
            default: { return super.isEnabled(position); }
        }
    }
}
