/*
 * Feeds the search screen's list from the fragment's native search state. Depending on the flags
 * it sets, the adapter shows one of four layouts: a single wait row while loading, a welcome or
 * no-results indicator with command rows when there are no entries, or result rows with an
 * optional toolbar row in front. getCount, getItemViewType and getView must agree on this layout,
 * and all three read the same flags. Result rows come from plecoengineJNI calls keyed by the
 * fragment's activeTab and listHandle. An entry row is drawn by BelrarenDroid.getEntryListView
 * from a bit mask of display flags.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belraren.chinesesystem.MainSearchFragment;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class EntryListAdapter2
        extends BaseAdapter {

    public final MainSearchFragment activity;
    public final LayoutInflater inflater;

    /**
     * Number of result rows; 0 selects the empty-state layout in getCount, getItemViewType and
     * getView.
     */
    public int entryCount;

    /**
     * Only NO_RESULTS and NO_RESULTS_IN_DICTIONARY are tested; any other value, null included,
     * gets the welcome-plus-commands layout when entryCount is 0.
     */
    public SearchState searchState;

    /**
     * The seven show flags decide which toolbar buttons are visible, and together with
     * segmentedEnabled whether the toolbar row exists at all.
     */
    public boolean showNewEntry;
    public boolean showNewCard;
    public boolean showTranslate;
    public boolean showReport;
    public boolean showMandarinAudio;
    public boolean showCantoneseAudio;
    public boolean showShare;
    public boolean hasResultList;
    public boolean segmentedEnabled;
    /**
     * While true, every other flag is ignored and the list is one wait row.
     */
    public boolean loading;
    public boolean showFooter;
    /**
     * Adds a fifth row to the empty-state layout, and showFooter adds one more.
     */
    public boolean showExtraRow;
    /**
     * Compared with rowPosition, which is the row index after the toolbar row has been skipped, so
     * position 1 under a visible toolbar matches selectedPosition 0.
     */
    public int selectedPosition;

    public EntryListAdapter2(MainSearchFragment activity, FragmentActivity activity2) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity2);
    }

    /**
     * The toolbar row exists only when it is enabled and at least one of its buttons would be
     * visible, so it never appears as an empty strip.
     */
    public final boolean isSegmentedVisible() {
        if (this.segmentedEnabled) {
            return this.showMandarinAudio || this.showNewEntry || this.showCantoneseAudio || this.showNewCard || this.showTranslate || this.showReport || this.showShare;
        } else {
            return false;
        }
    }

    @Override
    public final int getCount() {
        // Loading and no-results both give one row, and results give entryCount plus one for the
        // toolbar. Otherwise the empty state has 4 or 5 rows plus the footer, for example
        // showExtraRow false with showFooter true gives 5.
        int result;
        if (this.loading) {
            result = 1;
        } else if (this.entryCount != 0) {
            result = this.entryCount;
            if (this.isSegmentedVisible() && this.hasResultList) {
                result = this.entryCount + 1;
            }
        } else if (this.searchState != SearchState.NO_RESULTS && this.searchState != SearchState.NO_RESULTS_IN_DICTIONARY) {
            result = this.showExtraRow ? 5 : 4;
            if (this.showFooter) {
                result++;
            }
        } else {
            result = 1;
        }
        return result;
    }

    @Override
    public final Object getItem(int position) {
        // The row index itself serves as both the item and the id, and hasStableIds returns false
        // because these do not follow content.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final int getItemViewType(int position) {
        // View types: 0 entry, 1 section header, 2 wait indicator, 3 message indicator, 4 command
        // row, 5 toolbar; getViewTypeCount must stay above the largest of these.
        if (this.loading) {
            return 2;
        }
        if (this.entryCount == 0) {
            if (this.searchState != SearchState.NO_RESULTS && this.searchState != SearchState.NO_RESULTS_IN_DICTIONARY) {
                if (position == 0) {
                    MainSearchFragment fragment = this.activity;
                    // When muted, row 0 of the empty state is the welcome indicator and the
                    // command rows follow; otherwise every row is a command.
                    if (fragment.getBelrarenDroid().isMuted) {
                        return 3;
                    }
                }
                return 4;
            }
            return 3;
        } else if (this.hasResultList) {
            // Without a list handle, result rows are treated as plain entries.
            if (this.activity.listHandle == null) {
                return 0;
            }
            if (this.isSegmentedVisible()) {
                if (position == 0) {
                    return 5;
                }
                // Shift past the toolbar row so the native lookup sees an index into the result
                // list itself.
                --position;
            }
            NativeHandleHolder resultSet = this.activity.listHandle;
            // Negative values mark section headers
            return plecoengineJNI.eo(resultSet == null ? 0L : resultSet.nativeHandle, resultSet, position) < 0 ? 1 : 0;
        } else {
            return 0;
        }
    }

    @Override
    public final int getViewTypeCount() {
        return 6;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Only entry rows and command rows respond to taps; headers, indicators, the wait row and
        // the toolbar do not.
        int itemType = this.getItemViewType(position);
        return itemType == 0 || itemType == 4;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        MainSearchFragment activity = this.activity;
        // Returns an empty placeholder view when the fragment has no BelrarenDroid, before any
        // native call is made.
        if (activity.getBelrarenDroid() == null) {
            return new View(activity.getContext());
        }
        View view_;
        if (this.loading) {
            // The wait row has no per-position content, so a recycled view is returned as it is.
            if (view != null) {
                view_ = view;
            } else {
                if (activity.useLargeIcons) {
                    // The _dark layout variants are used whenever useLargeIcons is set, both here
                    // and for the indicator row.
                    view_ = this.inflater.inflate(R.layout.entry_list_wait_indicator_dark, null);
                } else {
                    view_ = this.inflater.inflate(R.layout.entry_list_wait_indicator, null);
                }
            }
        } else {
            if (this.entryCount == 0) {
                // Font sizes come from the active tab's display options; index 0 sizes the
                // headline and index 2 the second line.
                int textSizes[] = BelrarenDroid.readDisplayOptions(plecoengineJNI.anr(ActiveTab.getCPtr(activity.activeTab)), true);
                boolean isMuted = activity.getBelrarenDroid().isMuted;
                // The same test as in getItemViewType, so rows of type 3 are drawn here.
                if (this.searchState == SearchState.NO_RESULTS || this.searchState == SearchState.NO_RESULTS_IN_DICTIONARY || position == 0 && isMuted) {
                    EntryIndicatorHolder holder = null;
                    // A recycled view is reused only when its tag shows it was built as an
                    // indicator; otherwise a fresh layout is inflated and its holder is stored as
                    // the tag.
                    if (view != null && (view.getTag()) instanceof EntryIndicatorHolder) {
                        view_ = view;
                        holder = (EntryIndicatorHolder) view.getTag();
                    } else {
                        if (activity.useLargeIcons) {
                            view_ = this.inflater.inflate(R.layout.entry_list_indicator_dark, null);
                        } else {
                            view_ = this.inflater.inflate(R.layout.entry_list_indicator, null);
                        }
                        holder = new EntryIndicatorHolder();
                        holder.headline = (TextView) view_.findViewById(R.id.EntryListIndicatorHeadline);
                        holder.secondLine = (TextView) view_.findViewById(R.id.EntryListIndicatorSecondLine);
                        view_.setTag(holder);
                    }
                    if (this.searchState.equals(SearchState.NO_RESULTS_IN_DICTIONARY)) {
                        holder.headline.setText("No Results Found");
                        holder.secondLine.setText("No results were found for the selected search term in the selected dictionary.");
                    } else if (this.searchState.equals(SearchState.NO_RESULTS)) {
                        holder.headline.setText("No Results Found");
                        holder.secondLine.setText("No results were found for the selected search term.");
                    } else {
                        holder.headline.setText("Welcome to Belraren");
                        holder.secondLine.setText("Enter your search above or select one of the options below. Tap on the menu button at the top left corner of the screen to access additional features.");
                    }
                    holder.headline.setTypeface(BelrarenDroid.getRegularTypeface());
                    // The second line uses the system default when font override is disabled, else
                    // the custom typeface if one is set, else the app default.
                    Typeface typeface = BelrarenDroid.disableFontOverride
                            ? Typeface.DEFAULT
                            : BelrarenDroid.customTypeface != null ? BelrarenDroid.customTypeface : BelrarenDroid.defaultTypeface;
                    holder.secondLine.setTypeface(typeface);
                    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the option values are read as dp
                    // sizes.
                    holder.headline.setTextSize(1, (float) textSizes[0]);
                    holder.secondLine.setTextSize(1, (float) textSizes[2]);
                    holder.headline.requestLayout();
                    holder.secondLine.requestLayout();
                } else {
                    // Maps the row to a command number from 1 to 5. When not muted, row 0 is
                    // itself a command, so every row is shifted up by one. When ahv is false, "Add
                    // Entry" (2) is skipped. For example, not muted with ahv false maps rows 0 to
                    // 3 to Browse, History, Search Tips and Manual.
                    if (isMuted == false) {
                        position++;
                    }
                    if (1 < position) {
                        if (!plecoengineJNI.ahv(ActiveTab.getCPtr(activity.activeTab))) {
                            position++;
                        }
                    }
                    TextView tv;
                    // Command rows keep their TextView directly as the view tag, and a recycled
                    // view is read that way.
                    if (view == null) {
                        view_ = inflater.inflate(R.layout.entry_command_item, null);
                        tv = view_.findViewById(R.id.EntryCommandText);
                        view_.setTag(tv);
                    } else {
                        view_ = view;
                        tv = (TextView) view.getTag();
                    }
                    tv.setTypeface(BelrarenDroid.getRegularTypeface());
                    if (position == 1) {
                        tv.setText("Browse Entries");
                    } else if (position == 2) {
                        tv.setText("Add Entry");
                    } else if (position == 3) {
                        tv.setText("History");
                    } else if (position == 4) {
                        tv.setText("Search Tips");
                    } else if (position == 5) {
                        tv.setText("Instruction Manual");
                    }
                }
            } else {
                int entryIndex = position;
                int rowPosition = position;
                if (this.hasResultList) {
                    if (this.isSegmentedVisible()) {
                        if (position == 0) {
                            // The first row holds the segmented option buttons
                            ImageButton newEntry;
                            ImageButton newCard;
                            ImageButton mandarinAudio;
                            ImageButton cantoneseAudio;
                            ImageButton translate;
                            ImageButton report;
                            ImageButton share;
                            if (view != null && (view.getTag()) instanceof ToolbarButtons) {
                                ToolbarButtons segmentedOptionsHolder = (ToolbarButtons) view.getTag();
                                newEntry = segmentedOptionsHolder.newEntryButton;
                                newCard = segmentedOptionsHolder.newCardButton;
                                mandarinAudio = segmentedOptionsHolder.mandarinAudioButton;
                                cantoneseAudio = segmentedOptionsHolder.cantoneseAudioButton;
                                translate = segmentedOptionsHolder.translateButton;
                                report = segmentedOptionsHolder.reportButton;
                                share = segmentedOptionsHolder.shareButton;
                                view_ = view;
                            } else {
                                view_ = this.inflater.inflate(R.layout.entry_segmented_options, null);
                                final ToolbarButtons segmentedOptionsHolder = new ToolbarButtons();
                                newEntry = segmentedOptionsHolder.newEntryButton = view_.findViewById(R.id.EntrySegmentedOptionsNewEntry);
                                newCard = segmentedOptionsHolder.newCardButton = view_.findViewById(R.id.EntrySegmentedOptionsNewCard);
                                mandarinAudio = segmentedOptionsHolder.mandarinAudioButton = view_.findViewById(R.id.EntrySegmentedOptionsMandarinAudio);
                                cantoneseAudio = segmentedOptionsHolder.cantoneseAudioButton = view_.findViewById(R.id.EntrySegmentedOptionsCantoneseAudio);
                                translate = segmentedOptionsHolder.translateButton = view_.findViewById(R.id.EntrySegmentedOptionsTranslate);
                                report = segmentedOptionsHolder.reportButton = view_.findViewById(R.id.EntrySegmentedOptionsReport);
                                share = segmentedOptionsHolder.shareButton = view_.findViewById(R.id.EntrySegmentedOptionsShare);
                                view_.setTag(segmentedOptionsHolder);
                                newEntry.setOnClickListener(new TranslationClickListener(this, (byte) 0));
                                newCard.setOnClickListener(new TranslationClickListener(this, (byte) 1));
                                mandarinAudio.setOnClickListener(new TranslationClickListener(this, (byte) 2));
                                cantoneseAudio.setOnClickListener(new TranslationClickListener(this, (byte) 3));
                                translate.setOnClickListener(new TranslationClickListener(this, (byte) 4));
                                report.setOnClickListener(new TranslationClickListener(this, (byte) 5));
                                share.setOnClickListener(new TranslationClickListener(this, (byte) 6));
                            }
                            // The MULTIPLY filter tints every button with the app accent color
                            // each time the row is bound, so a change of accent shows on recycled
                            // rows too.
                            newEntry.setColorFilter(BelrarenDroid.accentColor, PorterDuff.Mode.MULTIPLY);
                            newCard.setColorFilter(BelrarenDroid.accentColor, PorterDuff.Mode.MULTIPLY);
                            mandarinAudio.setColorFilter(BelrarenDroid.accentColor, PorterDuff.Mode.MULTIPLY);
                            cantoneseAudio.setColorFilter(BelrarenDroid.accentColor, PorterDuff.Mode.MULTIPLY);
                            translate.setColorFilter(BelrarenDroid.accentColor, PorterDuff.Mode.MULTIPLY);
                            report.setColorFilter(BelrarenDroid.accentColor, PorterDuff.Mode.MULTIPLY);
                            share.setColorFilter(BelrarenDroid.accentColor, PorterDuff.Mode.MULTIPLY);
                            if (this.showNewEntry) {
                                newEntry.setVisibility(View.VISIBLE);
                            } else {
                                newEntry.setVisibility(View.GONE);
                            }
                            if (this.showNewCard) {
                                newCard.setVisibility(View.VISIBLE);
                            } else {
                                newCard.setVisibility(View.GONE);
                            }
                            if (this.showReport) {
                                report.setVisibility(View.VISIBLE);
                            } else {
                                report.setVisibility(View.GONE);
                            }
                            // When both audio buttons are visible, each gets its language-specific
                            // icon; when only one is visible, it shows the generic audio icon.
                            if (this.showMandarinAudio) {
                                mandarinAudio.setVisibility(View.VISIBLE);
                                if (this.showCantoneseAudio) {
                                    mandarinAudio.setImageResource(R.drawable.audio_mand_white);
                                } else {
                                    mandarinAudio.setImageResource(R.drawable.audio_whiteopaque);
                                }
                            } else {
                                mandarinAudio.setVisibility(View.GONE);
                            }
                            if (this.showCantoneseAudio) {
                                cantoneseAudio.setVisibility(View.VISIBLE);
                                if (this.showMandarinAudio) {
                                    cantoneseAudio.setImageResource(R.drawable.audio_canto_white);
                                } else {
                                    cantoneseAudio.setImageResource(R.drawable.audio_whiteopaque);
                                }
                            } else {
                                cantoneseAudio.setVisibility(View.GONE);
                            }
                            if (this.showTranslate) {
                                translate.setVisibility(View.VISIBLE);
                            } else {
                                translate.setVisibility(View.GONE);
                            }
                            if (this.showShare) {
                                share.setVisibility(View.VISIBLE);
                            } else {
                                share.setVisibility(View.GONE);
                            }
                            return view_;
                        } else {
                            // Later rows sit one below the toolbar, so both the lookup index and
                            // the selection index move down by one.
                            rowPosition = position - 1;
                            entryIndex = rowPosition;
                        }
                    }

                    NativeHandleHolder resultSet = this.activity.listHandle;
                    if (resultSet != null) {
                        // The native result set turns the row into an entry index, or into a
                        // negative value for a header.
                        entryIndex = plecoengineJNI.eo(resultSet.nativeHandle, resultSet, rowPosition);
                    }
                }

                // Negative values mark section headers
                if (entryIndex < 0) {
                    NativeHandleHolder sections;
                    String sectionName;
                    if ((sections = this.activity.listHandle) == null) {
                        sectionName = "";
                    } else {
                        // The header text for this row comes from the same result set; without
                        // one, the header is blank.
                        sectionName = plecoengineJNI.en(sections.nativeHandle, sections, rowPosition);
                    }
                    SectionHeaderHolder holder;
                    if (view != null && view.getTag() instanceof SectionHeaderHolder) {
                        view_ = view;
                        holder = (SectionHeaderHolder) view.getTag();
                    } else {
                        view_ = this.inflater.inflate(R.layout.list_section_header, null);
                        holder = new SectionHeaderHolder();
                        holder.headerText = (TextView) view_.findViewById(R.id.ListSectionHeaderText);
                        view_.setTag(holder);
                    }
                    holder.headerText.setText(sectionName);
                } else {
                    int[] fields = null;
                    ActiveTab searchH = this.activity.activeTab;
                    long longIndex = (long) entryIndex;
                    String rawEntryData[] = plecoengineJNI.Be(ActiveTab.getCPtr(searchH), longIndex);
                    boolean isSelected = plecoengineJNI.anp(ActiveTab.getCPtr(this.activity.activeTab), entryIndex);
                    // Bit mask passed to getEntryListView: 1 native selection, 32 landscape, 64
                    // input open, 2 large icons, 4 embedded on a small screen, 0x100000 or
                    // 0x200000 for entry status 1 or 2, 0x1000000 for the highlighted row,
                    // 0x10000000 when engine value 779 is nonzero. For example, a landscape row
                    // with large icons and nothing else gives 34.
                    int entryListCachingFlags = (isSelected ? 1 : 0);
                    if (activity.landscape) {
                        entryListCachingFlags |= 32;
                    }
                    if (activity.inputOpen) {
                        entryListCachingFlags |= 64;
                    }
                    if (activity.useLargeIcons) {
                        entryListCachingFlags |= 2;
                    }
                    int idx = plecoengineJNI.afn(ActiveTab.getCPtr(activity.activeTab), longIndex);
                    String entryText = null;

                    // Embedded mode on a small screen only sets flag 4 and never fetches
                    // entryText; otherwise the text is fetched only when ahx is true, so entryText
                    // can stay null.
                    if ((activity.embeddedMode && !activity.largeScreen)) {
                        entryListCachingFlags |= 4;
                    } else if (plecoengineJNI.ahx(ActiveTab.getCPtr(activity.activeTab))) {
                        entryText = BelrarenEngineApi.getEngineStringAt(activity.currentDictionary, idx);
                    }
                    if (BelrarenDroid.isFeatureEnabled()) {
                        int entryStatus = 0;
                        // With a support license, the status comes from openEntry; otherwise from
                        // afk, capped by the engine value read under key 83. Only statuses 1 and 2
                        // add a flag.
                        if (BelrarenDroid.hasSupportLicense()) {
                            entryStatus = activity.getBelrarenDroid().openEntry(activity.getContext(), activity.currentDictionary, new DefinitionInfo(plecoengineJNI.api(ActiveTab.getCPtr(activity.activeTab), longIndex)));
                        } else {
                            int maxCount = (int) BelrarenEngineApi.getEngineLongValue(activity.currentDictionary, 83L);
                            entryStatus = plecoengineJNI.afk(ActiveTab.getCPtr(activity.activeTab), longIndex, maxCount);
                        }
                        if (entryStatus == 1) {
                            entryListCachingFlags |= 0x100000;
                        } else if (entryStatus == 2) {
                            entryListCachingFlags |= 0x200000;
                        }
                    }

                    // Field data is looked up by the third raw entry string, and if that gives
                    // nothing, again by the name returned from Bd.
                    if (plecoengineJNI.anj(ActiveTab.getCPtr(activity.activeTab)) && rawEntryData != null && rawEntryData[2] != null) {
                        fields = plecoengineJNI.Bb(ActiveTab.getCPtr(activity.activeTab), idx, rawEntryData[2]);
                        if (fields == null || fields.length == 0) {
                            String entryDbName = plecoengineJNI.Bd(ActiveTab.getCPtr(activity.activeTab), longIndex);
                            fields = plecoengineJNI.Bb(ActiveTab.getCPtr(activity.activeTab), idx, entryDbName);
                        }
                    }
                    if (rowPosition == this.selectedPosition) {
                        entryListCachingFlags |= 0x1000000;
                    }
                    if (BelrarenEngineApi.getEngineLongValue(activity.currentDictionary, 779L) != 0L) {
                        entryListCachingFlags |= 0x10000000;
                    }
                    view_ = activity.getBelrarenDroid().getEntryListView(rawEntryData, fields, this.inflater, entryListCachingFlags, view, entryText);
                    // Selection, checked state and background are all set on every bind. The
                    // background goes back to 0 for unselected rows, so a recycled view does not
                    // keep an earlier highlight.
                    view_.setSelected(rowPosition == this.selectedPosition);
                    if (view_ instanceof Checkable) {
                        ((Checkable) view_).setChecked(rowPosition == this.selectedPosition);
                    }
                    if (rowPosition == this.selectedPosition) {
                        view_.setBackgroundColor(BelrarenDroid.listSelectionColor);
                    } else {
                        view_.setBackgroundColor(0);
                    }
                }
            }
        }
        // Falls back to an empty view so that getView never returns null.
        return view_ != null ? view_ : new View(this.activity.getContext());
    }
}
