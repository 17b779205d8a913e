/*
 * Looks up character details for the host DetailsFragment and fills its character list with result
 * groups. onPreExecute runs first on the UI thread: it copies the host's headword, readings and
 * options into fields and takes a new request id. doInBackground then works only from that copy
 * plus engine calls, and builds groups in one of two ways. With romanizedQuery set, it builds card
 * groups for the headword and for its opposite-set characters. Otherwise it builds opposite-set,
 * other-pronunciation, radical, component and compound groups for the first character.
 * onPostExecute discards results from an outdated request, may prune the other-pronunciations
 * cards against the mini view, and installs the groups in host.charsAdapter.
 */
package unnamed;

import android.os.AsyncTask;

import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Performs character info lookup on a background thread and hands the result groups to the host's list adapter.
 */
public final class CharacterLookupTask extends AsyncTask<Void, Void, ViewProvider[]> {

    public final DetailsFragment host;
    public String searchText;
    public String oppositeText;
    public String readingText;
    public String pronunciation;
    public boolean romanizedQuery;
    public boolean noOpposite;
    public boolean traditional;
    public boolean showOtherPronunciations;
    public boolean hasMiniView;
    /**
     * Copy of host.refreshCount taken in onPreExecute; onPostExecute compares it to the live count
     * to tell whether a newer task has started since.
     */
    public int requestId;
    /**
     * Set in doInBackground only when a mini view existed at start; onPostExecute uses it to find
     * the group to prune.
     */
    public CharacterEntry otherPronunciationsItem;
    /**
     * When true, onPostExecute schedules a scroll reset on host.charsList after the adapter is
     * updated.
     */
    public boolean scrollToResult;

    public CharacterLookupTask(DetailsFragment fragment) {
        host = fragment;
    }

    @Override
    public final void onPreExecute() {
        // The pre-increment gives this task the newest count. Any task started later bumps it
        // again, so this task's results are then dropped in onPostExecute.
        requestId = ++host.refreshCount;
        searchText = host.headword;
        oppositeText = host.altHeadword;
        readingText = host.pronunciation;
        romanizedQuery = host.multiCharHeadword;
        // True when engine value 90 equals CharsetMode.SINGLE.value; it suppresses opposite-set
        // groups in both lookup modes.
        noOpposite = BelrarenEngineApi.getEngineLongValue(host.appState, 90L) == CharsetMode.SINGLE.value;
        showOtherPronunciations = host.showOtherPronunciations;
        hasMiniView = host.miniView != null;
        if (host.miniView != null) {
            // traditional is only read from the mini view; without one it keeps its default of
            // false.
            traditional = plecoengineJNI.ajy(SWIGTYPE_p__BelrarenMiniView.getCPtr(host.miniView));
            // The pronunciation string is fetched only for single-character lookups that still
            // want the opposite set, since only that branch reads it. parts must hold at least two
            // elements when it is non-null.
            if (!romanizedQuery && !noOpposite) {
                String[] parts = plecoengineJNI.Bao(SWIGTYPE_p__BelrarenMiniView.getCPtr(host.miniView), false);
                if (parts != null) {
                    pronunciation = parts[1];
                }
            }
        }
    }

    @Override
    public final ViewProvider[] doInBackground(Void ... voids) {
        ArrayList results = new ArrayList();
        // A null or empty headword yields no groups, but onPostExecute still marks the adapter as
        // loaded.
        if (searchText == null || searchText.length() == 0) {
            return new ViewProvider[0];
        }
        if (romanizedQuery) {
            // The last argument is 0x1000 with 8192 added for traditional, so it is 12288 when
            // traditional and 4096 otherwise. A zero return means there is no record set.
            long primaryPtr = plecoengineJNI.aig(
                    EngineHandle.getCPtr(host.appState), searchText, readingText,
                    (traditional ? 8192L : 0L) | 0x1000L);
            CardHandle primaryRecords = primaryPtr == 0L ? null : new CardHandle(primaryPtr);
            // Only a non-empty card set becomes a group, and the entry then holds the handle. An
            // empty set is handed to releaseCard because nothing else keeps it.
            if (BelrarenEngineApi.getCardLong(primaryRecords) > 0L) {
                CharacterEntry entry = new CharacterEntry(host);
                entry.cards = primaryRecords;
                entry.flags = 64L;
                entry.title = "Characters";
                entry.selectable = true;
                entry.reversed = traditional;
                results.add(entry);
            } else {
                BelrarenEngineApi.releaseCard(primaryRecords);
            }
            if (oppositeText != null && !noOpposite) {
                StringBuilder oppChars = new StringBuilder();
                StringBuilder oppReadings = new StringBuilder();
                // Positions are compared only up to the shorter string. Characters differ by
                // position: for searchText "abc", oppositeText "axc" and readingText "123",
                // oppChars becomes "x" and oppReadings becomes "2".
                int len = Math.min(searchText.length(), oppositeText.length());
                for (int idx = 0; idx < len; idx++) {
                    if (searchText.charAt(idx) != oppositeText.charAt(idx)) {
                        oppChars.append(oppositeText.charAt(idx));
                        // A reading is appended only when its index falls inside readingText, so
                        // oppReadings can be shorter than oppChars.
                        if (readingText != null && idx < readingText.length()) {
                            oppReadings.append(readingText.charAt(idx));
                        }
                    }
                }
                if (oppChars.length() > 0) {
                    // 8192 is used the other way round from the primary query, so the opposite set
                    // is looked up with the other script flag.
                    long oppPtr = plecoengineJNI.aig(
                            EngineHandle.getCPtr(host.appState), oppChars.toString(),
                            oppReadings.toString(),
                            (traditional ? 0L : 8192L) | 0x1000L);
                    CardHandle oppRecords = oppPtr == 0L ? null : new CardHandle(oppPtr);
                    if (BelrarenEngineApi.getCardLong(oppRecords) > 0L) {
                        CharacterEntry oppEntry = new CharacterEntry(host);
                        oppEntry.cards = oppRecords;
                        oppEntry.flags = 128L;
                        oppEntry.title = "Characters (Opposite Set)";
                        oppEntry.selectable = true;
                        oppEntry.reversed = !traditional;
                        results.add(oppEntry);
                    } else {
                        BelrarenEngineApi.releaseCard(oppRecords);
                    }
                }
            }
        } else {
            // This mode looks up only the first code point. The opposite-set test below compares
            // the first UTF-16 unit instead.
            int ch = Character.codePointAt(searchText, 0);
            if (!noOpposite) {
                int[] oppCodes = null;
                // With a mini view, each UTF-16 unit of the fetched pronunciation becomes one
                // code. Without one, the first opposite character is used only if it differs from
                // the headword's first character.
                if (hasMiniView) {
                    String pron = pronunciation;
                    if (pron != null) {
                        int pronLen = pron.length();
                        if (pronLen > 0) {
                            oppCodes = new int[pronLen];
                            for (int pi = 0; pi < pronLen; pi++) {
                                oppCodes[pi] = pron.charAt(pi);
                            }
                        }
                    }
                } else if (oppositeText != null && oppositeText.length() > 0
                        && oppositeText.charAt(0) != searchText.charAt(0)) {
                    oppCodes = new int[] { oppositeText.charAt(0) };
                }
                if (oppCodes != null) {
                    CodeEntry oppCodeEntry = new CodeEntry(host);
                    oppCodeEntry.codes = oppCodes;
                    oppCodeEntry.title = "Opposite Character Set";
                    oppCodeEntry.flags = 131072L;
                    oppCodeEntry.selectable = true;
                    oppCodeEntry.reversed = !traditional;
                    results.add(oppCodeEntry);
                }
            }
            if (showOtherPronunciations) {
                long otherPronPtr = plecoengineJNI.aii(EngineHandle.getCPtr(host.appState), ch, 0L);
                CardHandle otherPron = otherPronPtr == 0L ? null : new CardHandle(otherPronPtr);
                if (otherPron != null) {
                    // A zero-count result is released at once and adds no group.
                    if (BelrarenEngineApi.getCardLong(otherPron) == 0L) {
                        BelrarenEngineApi.releaseCard(otherPron);
                    } else {
                        CharacterEntry otherEntry = new CharacterEntry(host);
                        otherEntry.cards = otherPron;
                        otherEntry.title = "Other Pronunciations";
                        otherEntry.flags = 65536L;
                        otherEntry.reversed = traditional;
                        results.add(otherEntry);
                        // It is remembered only with a mini view, because pruning in onPostExecute
                        // needs that view.
                        if (hasMiniView) {
                            otherPronunciationsItem = otherEntry;
                        }
                    }
                }
            }
            long[] radicalInfo = plecoengineJNI.Aha(EngineHandle.getCPtr(host.appState), ch);
            // The engine result must hold at least three values: a positive radical index, a value
            // that selects the table, and an extra-stroke count.
            if (radicalInfo != null && radicalInfo.length >= 3 && radicalInfo[0] > 0L) {
                int radicalIndex = (int) radicalInfo[0];
                int radicalChar;
                // radicals up to 214 come from the built-in tables, higher numbers from the engine
                if (radicalIndex <= 214) {
                    String radicals = radicalInfo[1] == 0L ? ""
                            : "";
                    // radicalIndex is 1-based, so radical 1 reads position 0.
                    radicalChar = radicals.charAt(radicalIndex - 1);
                } else {
                    radicalChar = plecoengineJNI.ut(EngineHandle.getCPtr(host.appState), radicalIndex);
                }
                int extraStrokes = (int) radicalInfo[2];
                CodeEntry radicalEntry = new CodeEntry(host);
                radicalEntry.codes = new int[] { radicalChar };
                // With no extra strokes the title shows the radical number, for example "Radical
                // Number 30". Otherwise the stroke count is formatted in, for example 3 gives
                // "Radical (+ 3 stroke)".
                radicalEntry.title = extraStrokes == 0
                        ? StringUtils2.concat("Radical Number ", radicalIndex)
                        : String.format(Locale.US, "Radical (+ %d stroke%s)", extraStrokes,
                            extraStrokes == 1 ? "" : "");
                radicalEntry.flags = 262144L;
                results.add(radicalEntry);
            }
            boolean excludeInitial = BelrarenEngineApi.getEngineLongValue(host.appState, 78L) != 0L;
            boolean useEnhanced = BelrarenEngineApi.getEngineLongValue(host.appState, 993L) != 0L;
            // The alternate call pair is used only when engine value 993 is non-zero and
            // applyEngineEntry for CHAR_REF succeeds. Otherwise the task falls back to Aza and Az.
            if (useEnhanced && !BelrarenEngineApi.applyEngineEntry(host.appState, EngineFeature.CHAR_REF, 1L)) {
                useEnhanced = false;
            }
            int[] components;
            if (useEnhanced) {
                // Engine value 78 decides the last argument: 1 when it is non-zero, else 0.
                components = plecoengineJNI.Aj(EngineHandle.getCPtr(host.appState), ch, excludeInitial ? 1L : 0L);
            } else {
                components = plecoengineJNI.Aza(EngineHandle.getCPtr(host.appState), ch, excludeInitial ? 1L : 0L);
            }
            if (components != null) {
                int[] filtered = DetailsFragment.filterHanCodepoints(components);
                // Only the codes kept by filterHanCodepoints are shown. If none remain, the
                // Components group is left out.
                if (filtered.length > 0) {
                    CodeEntry compEntry = new CodeEntry(host);
                    compEntry.codes = filtered;
                    compEntry.pinned = true;
                    compEntry.title = "Components";
                    compEntry.flags = 16L;
                    results.add(compEntry);
                }
            }
            // Bit 2 comes from engine value 88 and bit 1 from value 79, so with both set compField
            // is 3.
            long compField = 0L;
            boolean includeSimplified = BelrarenEngineApi.getEngineLongValue(host.appState, 79L) != 0L;
            if (BelrarenEngineApi.getEngineLongValue(host.appState, 88L) != 0L) {
                compField = 2L;
            }
            if (includeSimplified) {
                compField |= 1L;
            }
            int[] compounds;
            if (useEnhanced) {
                compounds = plecoengineJNI.Ai(EngineHandle.getCPtr(host.appState), ch, compField);
            } else {
                compounds = plecoengineJNI.Az(EngineHandle.getCPtr(host.appState), ch, compField);
            }
            if (compounds != null) {
                int[] filteredCompounds = DetailsFragment.filterHanCodepoints(compounds);
                if (filteredCompounds.length > 0) {
                    CodeEntry compEntry = new CodeEntry(host);
                    compEntry.codes = filteredCompounds;
                    compEntry.title = "Compounds";
                    compEntry.flags = 32L;
                    results.add(compEntry);
                }
            }
        }
        // Groups appear in the order they were added above.
        ViewProvider[] arr = new ViewProvider[results.size()];
        results.toArray(arr);
        return arr;
    }

    @Override
    public final void onPostExecute(ViewProvider[] items) {
        // A newer request has started, so these results are stale and the adapter is left alone.
        if (requestId != host.refreshCount) {
            return;
        }
        if (otherPronunciationsItem != null && host.miniView != null) {
            CardHandle records = otherPronunciationsItem.cards;
            // The count is read once before the loop. Each index whose definition ajm accepts for
            // the mini view is passed to tc, and td is called once afterwards.
            int totalCards = (int) BelrarenEngineApi.getCardLong(records);
            for (int ci = 0; ci < totalCards; ci++) {
                DefinitionInfo defInfo = new DefinitionInfo();
                plecoengineJNI.sz(EngineHandle.getCPtr(host.appState),
                        CardHandle.getCPtr(records), ci, defInfo.swigCPtr, defInfo);
                if (plecoengineJNI.ajm(SWIGTYPE_p__BelrarenMiniView.getCPtr(host.miniView),
                        defInfo.swigCPtr, defInfo)) {
                    plecoengineJNI.tc(CardHandle.getCPtr(records), ci);
                }
            }
            plecoengineJNI.td(CardHandle.getCPtr(records));
            // If the set's count is zero afterwards, the Other Pronunciations group is removed.
            // The remaining groups keep their order.
            if (BelrarenEngineApi.getCardLong(records) == 0L) {
                ArrayList filtered = new ArrayList();
                for (ViewProvider item : items) {
                    if (item != otherPronunciationsItem) {
                        filtered.add(item);
                    }
                }
                items = new ViewProvider[filtered.size()];
                filtered.toArray(items);
            }
        }
        // The groups and the loaded flag must be set before applyGroupStates and
        // notifyDataSetChanged, which read them.
        host.charsAdapter.groups = items;
        host.charsAdapter.loaded = true;
        host.charsAdapter.applyGroupStates(host.charsList);
        host.charsAdapter.notifyDataSetChanged();
        if (scrollToResult) {
            DetailsFragment.scheduleScrollReset(host.charsList);
        }
    }
}
