/*
 * Background lookup of words related to the fragment's current headword, run as an AsyncTask.
 * onPreExecute, on the UI thread, bumps the owner's refreshGeneration and copies the headword,
 * pronunciation and mode flags into fields. doInBackground uses only those copies plus engine
 * values to query plecoengineJNI, wrapping each non-zero native pointer in a CardHandle and each
 * hit in a ResultGroup. onPostExecute installs the groups into wordsAdapter only if no newer task
 * has started since.
 */
package unnamed;

import android.os.AsyncTask;

import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.ArrayList;

public final class LookupTask extends AsyncTask {
    /**
     * Read only in onPostExecute; when true, a successful install also schedules a scroll reset of
     * wordsList.
     */
    public boolean scrollOnFinish;
    /**
     * Copied into every ResultGroup; filled from the mini view in onPreExecute, otherwise left
     * false.
     */
    public boolean useAlternateFlag;
    /**
     * Generation number taken in onPreExecute and compared with owner.refreshGeneration when
     * results arrive.
     */
    public int requestId;
    public String query;
    public String secondaryQuery;
    public boolean exactMatch;
    public boolean characterMode;
    public final DetailsFragment owner;

    public LookupTask(DetailsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final Object doInBackground(Object[] voids) {
        ArrayList<ViewProvider> results = new ArrayList<ViewProvider>();

        // A null or empty query yields an empty array, which onPostExecute still installs,
        // clearing the list and marking it loaded.
        if (query == null || query.length() == 0) {
            ViewProvider[] empty = new ViewProvider[0];
            return empty;
        }

        CardHandle synonymsHandle = null;
        CardHandle antonymsHandle = null;
        CardHandle wordStartsHandle = null;
        CardHandle wordContainsHandle = null;
        CardHandle wordWithinHandle = null;
        CardHandle wordContainsReversedHandle = null;
        CardHandle exactEntriesHandle = null;
        CardHandle relatedExactHandle = null;

        // Exact mode produces at most one group; the synonym and word-pattern lookups below run
        // only when it is off.
        if (exactMatch) {
            long rawExact = plecoengineJNI.aia(EngineHandle.getCPtr(owner.appState), query, 0L);
            // A zero pointer means no result and becomes null; every lookup here follows this
            // pattern.
            exactEntriesHandle = rawExact != 0 ? new CardHandle(rawExact) : null;

            long flag918 = BelrarenEngineApi.getEngineLongValue(owner.appState, 918L);
            // Engine value 918 is passed only as a boolean: any non-zero value becomes true.
            rawExact = plecoengineJNI.ahq(EngineHandle.getCPtr(owner.appState), query, 0L, false, flag918 != 0L);
            if (rawExact != 0) {
                relatedExactHandle = new CardHandle();
                relatedExactHandle.swigCPtr = rawExact;
            }

            long count = BelrarenEngineApi.getCardLong(exactEntriesHandle);
            // Only a positive count creates the group, which carries both handles; a non-null
            // exact handle with no entries is released here because no group takes it.
            if (count > 0) {
                ResultGroup group = new ResultGroup(owner);
                group.cards = exactEntriesHandle;
                group.title = "Entries Containing";
                group.sectionFlag = 0x1000L;
                group.relatedCards = relatedExactHandle;
                group.searchTerm = query;
                group.exact = true;
                group.alternateMode = useAlternateFlag;
                results.add(group);
            } else if (exactEntriesHandle != null) {
                BelrarenEngineApi.releaseCard(exactEntriesHandle);
            }
        } else {
            // A negative id skips both uk calls, leaving synonyms and antonyms null; the last uk
            // argument, 1 or 2, selects the handle later shown under Synonyms or Antonyms.
            int sugId = plecoengineJNI.uj(EngineHandle.getCPtr(owner.appState), query, 0L);
            if (sugId >= 0) {
                long h = plecoengineJNI.uk(EngineHandle.getCPtr(owner.appState), sugId, 0L, 1);
                synonymsHandle = h != 0 ? new CardHandle(h) : null;
                h = plecoengineJNI.uk(EngineHandle.getCPtr(owner.appState), sugId, 0L, 2);
                antonymsHandle = h != 0 ? new CardHandle(h) : null;
            }

            if (query != null && query.length() != 0) {
                // Character mode searches with the whole query string; the other branch searches
                // by its first code point only.
                if (characterMode) {
                    long flags = 0L;
                    // Engine value 994 adds 0x80000 to the flags shared by aif and aie, while aih
                    // always gets 0.
                    long flag994 = BelrarenEngineApi.getEngineLongValue(owner.appState, 994L);
                    if (flag994 != 0L) {
                        flags = 0x80000L;
                    }

                    long h = plecoengineJNI.aif(EngineHandle.getCPtr(owner.appState), query, flags);
                    wordContainsHandle = h != 0 ? new CardHandle(h) : null;

                    h = plecoengineJNI.aie(EngineHandle.getCPtr(owner.appState), query, flags);
                    wordContainsReversedHandle = h != 0 ? new CardHandle(h) : null;

                    h = plecoengineJNI.aih(EngineHandle.getCPtr(owner.appState), query, 0L);
                    wordWithinHandle = h != 0 ? new CardHandle(h) : null;
                } else {
                    // codePointAt keeps a character outside the Basic Multilingual Plane whole
                    // instead of taking half of a surrogate pair.
                    int codePoint = query.codePointAt(0);
                    String readingFlag = null;
                    long flags = 0L;

                    // The reading filter applies only with a non-empty pronunciation and engine
                    // value 998 equal to zero; otherwise readingFlag stays null and flags stays 0.
                    if (secondaryQuery != null
                            && secondaryQuery.length() > 0
                            && BelrarenEngineApi.getEngineLongValue(owner.appState, 998L) == 0L) {
                        char formChar = secondaryQuery.charAt(0);
                        String reading = plecoengineJNI.Bap(EngineHandle.getCPtr(owner.appState), codePoint, formChar);
                        if (reading != null) {
                            // A leading '-' is stripped and selects 0x30000 instead of 0x10000;
                            // for example a reading "-x" gives flags 0x30000 and readingFlag "x".
                            if (reading.charAt(0) == '-') {
                                flags = 0x30000L;
                                reading = reading.substring(1);
                            } else {
                                flags = 0x10000L;
                            }
                            readingFlag = reading;
                        }
                    }

                    // The "beginning" lookup gets its own extra bits; the reading bits stay shared
                    long beginFlags = flags;

                    // The beginning flags add 0x8000 for value 991 and 0x80000 for value 995; with
                    // a plain reading and both set, beginFlags is 0x10000 | 0x8000 | 0x80000 =
                    // 0x98000.
                    long flag991 = BelrarenEngineApi.getEngineLongValue(owner.appState, 991L);
                    if (flag991 != 0L) {
                        beginFlags |= 0x8000L;
                    }

                    long flag995 = BelrarenEngineApi.getEngineLongValue(owner.appState, 995L);
                    if (flag995 != 0L) {
                        beginFlags |= 0x80000L;
                    }

                    long h = plecoengineJNI.aib(
                            EngineHandle.getCPtr(owner.appState), codePoint, readingFlag, beginFlags);
                    wordStartsHandle = h != 0 ? new CardHandle(h) : null;

                    // The containing lookup takes the same two bits from different engine values,
                    // 933 and 994, so its flags can differ from beginFlags even with the same
                    // reading.
                    long flag933 = BelrarenEngineApi.getEngineLongValue(owner.appState, 933L);
                    if (flag933 != 0L) {
                        flags |= 0x8000L;
                    }

                    long flag994 = BelrarenEngineApi.getEngineLongValue(owner.appState, 994L);
                    if (flag994 != 0L) {
                        flags |= 0x80000L;
                    }

                    long flag964 = BelrarenEngineApi.getEngineLongValue(owner.appState, 964L);
                    // Engine value 964 chooses aic over aid; both fill wordContainsHandle from the
                    // same arguments.
                    if (flag964 != 0L) {
                        h = plecoengineJNI.aic(
                                EngineHandle.getCPtr(owner.appState), codePoint, readingFlag, flags);
                        wordContainsHandle = h != 0 ? new CardHandle(h) : null;
                    } else {
                        h = plecoengineJNI.aid(
                                EngineHandle.getCPtr(owner.appState), codePoint, readingFlag, flags);
                        wordContainsHandle = h != 0 ? new CardHandle(h) : null;
                    }
                }
            }

            // Groups are appended in a fixed order: Synonyms, Antonyms, Words Beginning, Words
            // Containing, Words Within, then Words Containing (Reversed), each with its own
            // single-bit sectionFlag; null handles are skipped.
            if (synonymsHandle != null) {
                ResultGroup group = new ResultGroup(owner);
                group.cards = synonymsHandle;
                group.title = "Synonyms";
                group.sectionFlag = 0x100L;
                group.alternateMode = useAlternateFlag;
                results.add(group);
            }

            if (antonymsHandle != null) {
                ResultGroup group = new ResultGroup(owner);
                group.cards = antonymsHandle;
                group.title = "Antonyms";
                group.sectionFlag = 0x200L;
                group.alternateMode = useAlternateFlag;
                results.add(group);
            }

            if (wordStartsHandle != null) {
                ResultGroup group = new ResultGroup(owner);
                group.cards = wordStartsHandle;
                group.title = "Words Beginning";
                group.sectionFlag = 1L;
                group.alternateMode = useAlternateFlag;
                results.add(group);
            }

            if (wordContainsHandle != null) {
                ResultGroup group = new ResultGroup(owner);
                group.cards = wordContainsHandle;
                group.title = "Words Containing";
                group.sectionFlag = 2L;
                group.alternateMode = useAlternateFlag;
                results.add(group);
            }

            if (wordWithinHandle != null) {
                ResultGroup group = new ResultGroup(owner);
                group.cards = wordWithinHandle;
                group.title = "Words Within";
                group.sectionFlag = 4L;
                group.alternateMode = useAlternateFlag;
                results.add(group);
            }

            if (wordContainsReversedHandle != null) {
                ResultGroup group = new ResultGroup(owner);
                group.cards = wordContainsReversedHandle;
                group.title = "Words Containing (Reversed)";
                group.sectionFlag = 8L;
                group.alternateMode = useAlternateFlag;
                results.add(group);
            }
        }

        // Presizing the array lets toArray fill it in place.
        ViewProvider[] output = new ViewProvider[results.size()];
        results.toArray(output);
        return output;
    }

    @Override
    public final void onPostExecute(Object objResult) {
        ViewProvider[] output = (ViewProvider[]) objResult;
        // A task whose id no longer matches has been overtaken: if task A took id 3 and task B
        // then took 4, A's results arrive with refreshGeneration at 4 and are dropped.
        if (requestId == owner.refreshGeneration) {
            owner.wordsAdapter.groups = output;
            owner.wordsAdapter.loaded = true;
            // Group states are applied to the list before notifyDataSetChanged redraws it with the
            // new groups.
            owner.wordsAdapter.applyGroupStates(owner.wordsList);
            owner.wordsAdapter.notifyDataSetChanged();
            if (scrollOnFinish) {
                DetailsFragment.scheduleScrollReset(owner.wordsList);
            }
        }
    }

    @Override
    public final void onPreExecute() {
        // Pre-increment gives this task a new id and makes every older pending task stale at once;
        // this method and onPostExecute both run on the UI thread, so the counter is not raced.
        this.requestId = ++owner.refreshGeneration;
        this.query = owner.headword;
        this.secondaryQuery = owner.pronunciation;
        this.exactMatch = owner.isUserEntry;
        this.characterMode = owner.multiCharHeadword;

        if (owner.miniView != null) {
            this.useAlternateFlag =
                    plecoengineJNI.ajy(SWIGTYPE_p__BelrarenMiniView.getCPtr(owner.miniView));
        }
    }
}
