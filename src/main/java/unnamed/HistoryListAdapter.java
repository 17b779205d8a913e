/*
 * A BaseAdapter over the host history fragment's entries for its current mode, with section header
 * rows placed between them to label time ranges. sectionBounds describes the sections, and
 * findSectionAt maps each list position to a header or to an entry index; getCount,
 * getItemViewType and getView all depend on that mapping. Header rows get relative day labels,
 * measured against today truncated to midnight. Search rows are plain text views. Other modes
 * fetch fields from the native engine and pass them, with computed flag bits, to the application's
 * entry list view.
 */
package unnamed;

import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class HistoryListAdapter extends BaseAdapter {
    /**
     * The largest number of entry rows shown. getCount lowers it to the mode's entry count when
     * that count is smaller.
     */
    public int headerCount;
    public int sectionCount;
    /**
     * Holds four longs per section: the first and last entry index (inclusive) and the start and
     * end times in seconds. The indexes don't count header rows, and findSectionAt adds those back
     * in.
     */
    public long[] sectionBounds;
    public final HistoryFragment.HistoryListFragment host;
    public final LayoutInflater inflater;
    public final GregorianCalendar startDate;
    public final GregorianCalendar endDate;
    public final GregorianCalendar today;

    public HistoryListAdapter(HistoryFragment.HistoryListFragment fragment, FragmentActivity context) {
        this.host = fragment;
        this.inflater = LayoutInflater.from(context);
        this.startDate = new GregorianCalendar();
        this.endDate = new GregorianCalendar();
        this.today = new GregorianCalendar();
        // Truncates today to midnight in the default time zone by keeping only YEAR and
        // DAY_OF_YEAR. This is done once, at construction.
        GregorianCalendar cal = this.today;
        int year = cal.get(1);
        int dayOfYear = cal.get(6);
        cal.clear();
        cal.set(1, year);
        cal.set(6, dayOfYear);
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values (1 = Sunday through 7 = Saturday) to English names, and
     * returns an empty string for any other value.
     */
    public static String dayName(int dayOfWeek) {
        if (dayOfWeek == 2) return "Monday";
        if (dayOfWeek == 3) return "Tuesday";
        if (dayOfWeek == 4) return "Wednesday";
        if (dayOfWeek == 5) return "Thursday";
        if (dayOfWeek == 6) return "Friday";
        if (dayOfWeek == 7) return "Saturday";
        if (dayOfWeek == 1) return "Sunday";
        return "";
    }

    // Returns the 1-based section index for a header row, its negation for a row inside
    // a section, or 0 when the position lies past all sections.
    public final int findSectionAt(int position) {
        // Section i's header sits at its first entry index plus i, since i headers come before it,
        // and its rows end at its last index plus i + 1. With bounds {0,2,..,3,4,..}, the headers
        // are at 0 and 4 and the rows at 1-3 and 5-6, so position 5 returns -2. Sections must be
        // in ascending order, because the first section whose end reaches the position wins.
        for (int i = 0; i < sectionCount; i++) {
            long itemPos = position;
            long secStart = sectionBounds[i * 4] + i;
            if (itemPos == secStart) return i + 1;
            long secEnd = i + 1 + sectionBounds[i * 4 + 1];
            if (itemPos <= secEnd) return -(i + 1);
        }
        return 0;
    }

    @Override
    public final int getCount() {
        HistoryFragment.HistoryListFragment fragment = host;
        int total = fragment.countForMode(fragment.mode);
        if (headerCount > total) {
            headerCount = total;
        } else {
            total = headerCount;
        }
        return sectionCount + total;
    }

    @Override
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        // Type 3 is the section header, and types 0, 1 and 2 are the row layouts that
        // getItemViewType picks by mode.
        return 4;
    }

    @Override
    public final int getItemViewType(int position) {
        HistoryFragment.HistoryListFragment fragment;
        if (sectionCount > 0 && findSectionAt(position) > 0) {
            return 3;
        }
        fragment = host;
        HistoryMode mode = fragment.mode;
        return mode == HistoryMode.HistoryModeSearches ? 1
                : (mode == HistoryMode.HistoryModeFlashcards ? 2 : 0);
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int item;
        // A positive result marks a header row. Zero or a negative result marks an entry row,
        // whose index is position plus the result.
        int secIdx = findSectionAt(position);
        LayoutInflater inflater = this.inflater;
        if (secIdx > 0) {
            int sectionIndex = secIdx - 1;
            TextView header;
            View result;
            View convert = convertView;
            if (convert == null) {
                result = inflater.inflate(R.layout.list_section_header, null);
                header = (TextView) result.findViewById(R.id.ListSectionHeaderText);
                result.setTag(header);
            } else {
                header = (TextView) convert.getTag();
                result = convert;
            }
            long[] bounds = sectionBounds;
            // Stored times are in seconds, so they are scaled to milliseconds for Calendar and
            // Date.
            long secTs = bounds[sectionIndex * 4 + 2] * 1000L;
            long secTe = bounds[sectionIndex * 4 + 3] * 1000L;
            GregorianCalendar start = startDate;
            start.setTimeInMillis(secTs);
            GregorianCalendar end = endDate;
            end.setTimeInMillis(secTe);
            int startYear = start.get(1);
            int startDay = start.get(6);
            int endYear = end.get(1);
            int endDay = end.get(6);
            // Truncates both ends to midnight so that the day differences below come out in whole
            // days.
            start.clear();
            start.set(1, startYear);
            start.set(6, startDay);
            end.clear();
            end.set(1, endYear);
            end.set(6, endDay);
            boolean sameYear = false;
            boolean withinWeek = false;
            boolean bothToday = false;
            boolean bothYesterday = false;
            boolean startIsYest = false;
            boolean sameDay2 = false;
            // Relative labels apply only when the range ends on or before today. A range that ends
            // later leaves every flag false, so both of its dates are formatted.
            if (end.getTimeInMillis() <= today.getTimeInMillis()) {
                sameYear = start.get(1) == today.get(1);
                // Counts whole days from the start day to today; a start yesterday gives 1. Below
                // 7 days, weekday or Yesterday/Today labels are used.
                int startDiff = (int) ((today.getTimeInMillis() - start.getTimeInMillis()) / 86400000L);
                if (startDiff < 7) {
                    int endDiff = (int) ((today.getTimeInMillis() - end.getTimeInMillis()) / 86400000L);
                    withinWeek = true;
                    bothToday = startDiff == 0 && endDiff == 0;
                    bothYesterday = startDiff == 1 && endDiff == 1;
                    startIsYest = startDiff == 1 && endDiff == 0;
                }
                sameDay2 = startYear == endYear && startDay == endDay;
            }
            CharSequence fromDate = "Today";
            CharSequence toDate = null;
            // Today to today reads "Today", and yesterday to yesterday reads "Yesterday".
            // Yesterday to today reads "Yesterday" and then "Today". Other ranges within a week
            // use weekday names, and older ranges use the locale's best date pattern. The end date
            // is dropped when both ends fall on the same day.
            if (!bothToday) {
                if (bothYesterday) {
                    fromDate = "Yesterday";
                } else if (startIsYest) {
                    fromDate = "Yesterday";
                    toDate = "Today";
                } else if (withinWeek) {
                    fromDate = dayName(start.get(7));
                    if (!sameDay2) toDate = dayName(end.get(7));
                } else {
                    String pattern = sameYear
                        ? DateFormat.getBestDateTimePattern(Locale.getDefault(), "")
                        : DateFormat.getBestDateTimePattern(Locale.getDefault(), "");
                    fromDate = DateFormat.format(pattern, start);
                    if (!sameDay2) {
                        toDate = DateFormat.format(pattern, end);
                    }
                }
            }
            // Times use DateFormat.SHORT (style 3). The " - " tail is added only when there is an
            // end date or the two times differ. In an English locale this gives "Yesterday 9:00 AM
            // - Today 10:30 AM", or just "Monday 9:00 AM" when both times match.
            java.text.DateFormat tmFmt = java.text.DateFormat.getTimeInstance(3);
            String fromTime = tmFmt.format(new Date(secTs));
            java.text.DateFormat tmFmt2 = java.text.DateFormat.getTimeInstance(3);
            String toTime = tmFmt2.format(new Date(secTe));
            String timePrefix = fromDate != null ? ("" + fromDate).concat(" ") : "";
            timePrefix = timePrefix + fromTime;
            if (toDate != null || !toTime.equals(fromTime)) {
                timePrefix = timePrefix + " - ";
                if (toDate != null) timePrefix = timePrefix + toDate + " ";
                timePrefix = timePrefix + toTime;
            }
            header.setText(timePrefix);
            return result;
        }
        // secIdx is zero or a negated section number here, so adding it takes away the headers
        // above. Position 5 in section 2 maps to entry 3.
        item = position + secIdx;
        HistoryFragment.HistoryListFragment fragment = host;
        HistoryMode mode = fragment.mode;
        if (mode == HistoryMode.HistoryModeSearches) {
            View obj;
            ListItemObjects tag;
            String entryText = plecoengineJNI.By(ActiveTab.getCPtr(fragment.dictEntries), item);
            View convert2 = convertView;
            // Reuses only a view that this branch built, which is known by its ListItemObjects
            // tag. Any other recycled view is inflated again.
            if (convert2 == null || !(convert2.getTag() instanceof ListItemObjects)) {
                View inflated = inflater.inflate(R.layout.recent_search_item, null);
                tag = new ListItemObjects();
                obj = inflated;
                tag.textView = (TextView) inflated.findViewById(R.id.RecentSearchText);
                tag.textView.setTypeface(BelrarenDroid.getDefaultTypeface());
                // Text size is an engine setting read from readerEntries and is applied in
                // density-independent pixels (unit 1).
                int textSize = (int) BelrarenEngineApi.getEngineLongValue(fragment.readerEntries, 97L);
                tag.textView.setTextSize(1, textSize);
                obj.setTag(tag);
            } else {
                tag = (ListItemObjects) convert2.getTag();
                obj = convert2;
            }
            tag.textView.setText(entryText);
            if (fragment.hasPendingFill) {
                tag.textView.setTextColor(Color.WHITE);
                return obj;
            }
            tag.textView.setTextColor(Color.BLACK);
            return obj;
        }
        HistoryMode flashcardMode = HistoryMode.HistoryModeFlashcards;
        String[] fields;
        boolean suspended;
        // Each mode reads its display fields and a suspended flag from its own engine source. A
        // missing source, or a null card handle in flashcard mode, leaves fields null and
        // suspended false.
        if (mode == flashcardMode && fragment.flashCards != null) {
            CardHandle card = BelrarenEngineApi.createCardHandleFromEngine(fragment.readerEntries);
            if (card != null) {
                int grade = BelrarenEngineApi.getBigCardListInt(fragment.flashCards, item);
                fields = plecoengineJNI.Db(CardHandle.getCPtr(card), grade);
                plecoengineJNI.Dt(CardHandle.getCPtr(card), -1, grade, 23);
                suspended = plecoengineJNI.ayz(CardHandle.getCPtr(card), grade) != 4096;
            } else {
                fields = null;
                suspended = false;
            }
        } else if (mode == HistoryMode.HistoryModeDictEntries && fragment.dictEntries != null) {
            fields = plecoengineJNI.Bg(ActiveTab.getCPtr(fragment.dictEntries), item);
            long entry = item;
            plecoengineJNI.ana(ActiveTab.getCPtr(fragment.dictEntries), entry);
            suspended = plecoengineJNI.aks(ActiveTab.getCPtr(fragment.dictEntries), entry);
        } else if (mode == HistoryMode.HistoryModeOCREntries && fragment.ocrView != null) {
            fields = plecoengineJNI.Bh(SWIGTYPE_p__BelrarenMiniView.getCPtr(fragment.ocrView), item);
            long entry = item;
            plecoengineJNI.anb(SWIGTYPE_p__BelrarenMiniView.getCPtr(fragment.ocrView), entry);
            suspended = plecoengineJNI.akt(SWIGTYPE_p__BelrarenMiniView.getCPtr(fragment.ocrView), entry);
        } else if (mode == HistoryMode.HistoryModeReaderEntries && fragment.readerEntries != null) {
            fields = plecoengineJNI.Bag(EngineHandle.getCPtr(fragment.readerEntries), item);
            long entry = item;
            plecoengineJNI.anc(EngineHandle.getCPtr(fragment.readerEntries), entry);
            suspended = plecoengineJNI.aku(EngineHandle.getCPtr(fragment.readerEntries), entry);
        } else {
            fields = null;
            suspended = false;
        }
        View viewReuse = convertView;
        // A recycled view whose tag is not ListItemViews comes from another layout, so it is
        // dropped and getEntryListView builds a new one.
        if (viewReuse != null && !(viewReuse.getTag() instanceof ListItemViews)) {
            viewReuse = null;
        }
        int flags;
        // Flash-state bits are set only outside flashcard mode and only when the feature is
        // enabled. State 1 gives 1 << 20, state 2 gives 1 << 21, and any other state gives 0.
        if (fragment.mode != flashcardMode || fragment.flashCards == null) {
            if (BelrarenDroid.isFeatureEnabled()) {
                int entryFlashState = fragment.getEntryFlashState(item);
                if (entryFlashState == 1) {
                    flags = 1048576;
                } else if (entryFlashState == 2) {
                    flags = 2097152;
                } else {
                    flags = 0;
                }
            } else {
                flags = 0;
            }
        } else {
            flags = 0;
        }
        // Adds value 2 for hasPendingFill and value 1 for a suspended entry. A suspended entry
        // with flash state 2 and a pending fill gives 2097152 | 3 = 2097155.
        if (fragment.hasPendingFill) {
            flags |= 2;
        }
        if (suspended) {
            flags |= 1;
        }
        // The application context must be a BelrarenDroid, or the cast throws. getEntryListView
        // builds the row from the fields and the combined flags.
        BelrarenDroid droid = (BelrarenDroid) fragment.getContext().getApplicationContext();
        return droid.getEntryListView(fields, null, this.inflater, flags, viewReuse, null);
    }
}
