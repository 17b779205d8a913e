/*
 * Thin static bridge from Java wrapper objects to the native entry points in plecoengineJNI. Each
 * method turns its arguments into raw native pointers, usually through the wrapper's getCPtr, adds
 * any fixed extra arguments, and forwards the call. The native result is either returned directly
 * or, when it is a pointer, wrapped in a new Java handle, with a zero pointer returned as null
 * everywhere except wrapMiniViewChild and wrapTabChild. Handles produced here, such as mini views,
 * card handles, card refs, buffers and sessions, are what callers later pass back into other
 * methods of the class.
 */
package unnamed;

import android.app.Activity;

import com.belraren.chinesesystem.plecoengine.FlashBigCardList;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__EditEntryInfo;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenBrowserView;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * Abstract and made only of static methods, so it works as a namespace and cannot be instantiated
 * directly.
 */
public abstract class BelrarenEngineApi {
    /**
     * Sends the card type's value field rather than the enum object, so the native side sees only
     * that numeric code; flags pass through unchanged.
     */
    public static int miniViewQueryWithType(SWIGTYPE_p__BelrarenMiniView miniView, CardTypes entryType, int flags) {
        return plecoengineJNI.ajp(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView), entryType.value, flags);
    }

    /**
     * The two trailing native parameters are fixed at 0L and null, so callers cannot supply them;
     * lineNumber and queryFlags are forwarded as given.
     */
    public static int miniViewSendText(SWIGTYPE_p__BelrarenMiniView miniView, String text, long lineNumber, int queryFlags) {
        return plecoengineJNI.ajh(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView), text, lineNumber, queryFlags, 0L, null);
    }

    public static void miniViewFlush(SWIGTYPE_p__BelrarenMiniView miniView) {
        plecoengineJNI.aji(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView));
    }

    /**
     * Wraps the native result in a new DefinitionInfo with no zero check, so unlike the
     * pointer-returning methods here it never returns null.
     */
    public static DefinitionInfo wrapMiniViewChild(SWIGTYPE_p__BelrarenMiniView miniView) {
        return new DefinitionInfo(plecoengineJNI.apj(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView)));
    }

    public static int[] getMiniViewIntArray(SWIGTYPE_p__BelrarenMiniView miniView, boolean field) {
        return plecoengineJNI.Bn(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView), field);
    }

    public static int getMiniViewCount(SWIGTYPE_p__BelrarenMiniView miniView) {
        return plecoengineJNI.akc(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView));
    }

    public static SWIGTYPE_p__BelrarenMiniView createMiniView(EngineHandle engine, NativeHandle parent) {
        // A null parent is sent as pointer 0L with a null object; otherwise the parent's pointer
        // field and the parent itself are both passed. A zero result means no view and is returned
        // as null.
        long result = plecoengineJNI.ajv(EngineHandle.getCPtr(engine), parent == null ? 0L : parent.pointer, parent);
        return (result == 0L) ? null : new SWIGTYPE_p__BelrarenMiniView(result);
    }

    public static boolean isMiniViewReady(SWIGTYPE_p__BelrarenMiniView miniView) {
        return plecoengineJNI.anq(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView));
    }

    public static String getMiniViewText(SWIGTYPE_p__BelrarenMiniView miniView, boolean headwordFlag, boolean lineNumber) {
        return plecoengineJNI.Bs(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView), headwordFlag, lineNumber);
    }

    public static SWIGTYPE_p__BelrarenMiniView getNextMiniView(SWIGTYPE_p__BelrarenMiniView miniView) {
        // Zero from the native call becomes null, which gives a caller stepping from one view to
        // the next its stop condition.
        long result = plecoengineJNI.amt(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView));
        return (result == 0L) ? null : new SWIGTYPE_p__BelrarenMiniView(result);
    }

    public static boolean checkEngineFlag(EngineHandle engine, int flags) {
        return plecoengineJNI.aoq(EngineHandle.getCPtr(engine), flags);
    }

    public static boolean applyEngineEntry(EngineHandle engine, EngineFeature feature, long lineNumber) {
        // Sends the feature's ordinal field as the native code and forwards lineNumber unchanged.
        return plecoengineJNI.aav(EngineHandle.getCPtr(engine), feature.ordinal, lineNumber);
    }

    public static String getEngineText(EngineHandle engine, Object style) {
        return plecoengineJNI.Ab(EngineHandle.getCPtr(engine), style);
    }

    public static CardHandle createCardHandleFromEngine(EngineHandle engine) {
        long result = plecoengineJNI.py(EngineHandle.getCPtr(engine));
        // A zero pointer yields null; otherwise an empty CardHandle gets its swigCPtr set
        // directly, rather than through the CardHandle(long) constructor used by
        // createCardHandleForIndex.
        if (result == 0L) {
            return null;
        }
        CardHandle handle = new CardHandle();
        handle.swigCPtr = result;
        return handle;
    }

    public static String getEngineName(EngineHandle engine) {
        return plecoengineJNI.ami(EngineHandle.getCPtr(engine));
    }

    public static String runEngineActivityAction(EngineHandle engine, Activity activity, String entry, String language) {
        return plecoengineJNI.Ac(EngineHandle.getCPtr(engine), activity, entry, language);
    }

    public static boolean isEngineActive(EngineHandle engine) {
        return plecoengineJNI.abo(EngineHandle.getCPtr(engine));
    }

    public static boolean isEngineEnabled(EngineHandle engine) {
        return plecoengineJNI.aax(EngineHandle.getCPtr(engine));
    }

    public static boolean isEngineLoaded(EngineHandle engine) {
        return plecoengineJNI.amj(EngineHandle.getCPtr(engine));
    }

    public static boolean isEngineLocked(EngineHandle engine) {
        return plecoengineJNI.abj(EngineHandle.getCPtr(engine));
    }

    public static boolean isEngineReady(EngineHandle engine) {
        return plecoengineJNI.aaw(EngineHandle.getCPtr(engine));
    }

    public static boolean isEngineDirty(EngineHandle engine) {
        return plecoengineJNI.abd(EngineHandle.getCPtr(engine));
    }

    public static String getEngineStringWith(EngineHandle engine, String style, boolean headwordFlag, long lineNumber) {
        return plecoengineJNI.Baq(EngineHandle.getCPtr(engine), style, headwordFlag, lineNumber);
    }

    public static void releaseBuffer(NativeBuffer buffer) {
        plecoengineJNI.br(NativeBuffer.getCPtr(buffer));
    }

    public static NativeBuffer createBuffer() {
        // Always calls with the fixed argument 64L, so callers have nothing to choose; a zero
        // result is returned as null and must be checked before use.
        long result = plecoengineJNI.bp(64L);
        return (result == 0L) ? null : new NativeBuffer(result);
    }

    public static long getEngineLongValue(EngineHandle engine, long lineNumber) {
        return plecoengineJNI.fd(EngineHandle.getCPtr(engine), lineNumber);
    }

    public static SWIGTYPE_p__BelrarenBrowserView getBrowserView(EngineHandle engine, int view) {
        // The third native argument is fixed at true; a zero pointer maps to null.
        long result = plecoengineJNI.alf(EngineHandle.getCPtr(engine), view, true);
        return (result == 0L) ? null : new SWIGTYPE_p__BelrarenBrowserView(result);
    }

    public static void setEngineLongPair(EngineHandle engine, long line1, long line2) {
        plecoengineJNI.fe(EngineHandle.getCPtr(engine), line1, line2);
    }

    public static NativeBuffer createBufferFromBytes(byte[] bytes) {
        long result = plecoengineJNI.Ce(bytes);
        return (result == 0L) ? null : new NativeBuffer(result);
    }

    public static SWIGTYPE_p__EditEntryInfo getEditEntryInfo(EngineHandle engine, long lineNumber) {
        long result = plecoengineJNI.alt(EngineHandle.getCPtr(engine), lineNumber);
        return (result == 0L) ? null : new SWIGTYPE_p__EditEntryInfo(result);
    }

    public static int compareEngineLongs(EngineHandle engine, long line1, long line2) {
        return plecoengineJNI.sd(EngineHandle.getCPtr(engine), line1, line2);
    }

    public static boolean isEngineIndexSet(EngineHandle engine, int index) {
        return plecoengineJNI.el(EngineHandle.getCPtr(engine), index);
    }

    public static String getEngineFormattedText(EngineHandle engine, long lineNumber, int line, boolean entryNumber, boolean numbers) {
        return plecoengineJNI.rw(EngineHandle.getCPtr(engine), lineNumber, line, entryNumber, numbers);
    }

    public static CardHandle createCardHandleForIndex(int flags) {
        long result = plecoengineJNI.bew(flags);
        return (result == 0L) ? null : new CardHandle(result);
    }

    public static String getEngineStringAt(EngineHandle engine, long lineNumber) {
        return plecoengineJNI.ss(EngineHandle.getCPtr(engine), lineNumber);
    }

    public static String getBufferString(NativeBuffer buffer) {
        return plecoengineJNI.eh(NativeBuffer.getCPtr(buffer));
    }

    public static long getEngineLongAt(EngineHandle engine, int lineNumber) {
        return plecoengineJNI.ra(EngineHandle.getCPtr(engine), lineNumber);
    }

    public static int getDataSetInt(NativeHandle2 handle, int entryName) {
        // Passes both the raw pointer from NativeHandle2.getPtr and the handle object itself, as
        // getDataSetDouble does, while getDataSetIntArray sends only the pointer.
        return plecoengineJNI.beo(NativeHandle2.getPtr(handle), handle, entryName);
    }

    public static String getEngineStringRange(EngineHandle engine, int line1, int line2, int entryNumber) {
        return plecoengineJNI.Am(EngineHandle.getCPtr(engine), line1, line2, entryNumber);
    }

    public static int[] getDataSetIntArray(NativeHandle2 handle, int lineNumber) {
        return plecoengineJNI.Ec(NativeHandle2.getPtr(handle), lineNumber);
    }

    public static String getEngineStringIndex(EngineHandle engine, int lineNumber) {
        return plecoengineJNI.Aq(EngineHandle.getCPtr(engine), lineNumber);
    }

    public static double getDataSetDouble(NativeHandle2 handle, int version, int style) {
        return plecoengineJNI.bem(NativeHandle2.getPtr(handle), handle, version, style);
    }

    public static long getCardLong(CardHandle handle) {
        return plecoengineJNI.sx(CardHandle.getCPtr(handle));
    }

    public static void setTabType(ActiveTab pane, CardTypes entryType, int flags) {
        // Like miniViewQueryWithType, reduces the card type to its value field before the native
        // call.
        plecoengineJNI.afi(ActiveTab.getCPtr(pane), entryType.value, flags);
    }

    public static void submitBigCardList(CardHandle cardHandle, FlashBigCardList bigCardList, CardHandle secondHandle, CardHandle thirdHandle, long zoomLevel) {
        // The first handle's swigCPtr is read directly, so cardHandle must be non-null, while
        // secondHandle and thirdHandle go through getCPtr; the list is passed both as pointer and
        // as object.
        plecoengineJNI.ayx(cardHandle.swigCPtr, FlashBigCardList.getCPtr(bigCardList), bigCardList, CardHandle.getCPtr(secondHandle), CardHandle.getCPtr(thirdHandle), zoomLevel);
    }

    public static DefinitionInfo wrapTabChild(ActiveTab pane) {
        return new DefinitionInfo(plecoengineJNI.afw(ActiveTab.getCPtr(pane)));
    }

    public static void releaseCard(CardHandle handle) {
        // Always passes false as the second native argument alongside the card pointer.
        plecoengineJNI.avu(CardHandle.getCPtr(handle), false);
    }

    public static CardHandle createCardHandleByName(EngineHandle engine, String entryName, long lineNumber) {
        long result = plecoengineJNI.ahz(EngineHandle.getCPtr(engine), entryName, lineNumber);
        return (result == 0L) ? null : new CardHandle(result);
    }

    public static int getBigCardListInt(FlashBigCardList bigCardList, int flags) {
        return plecoengineJNI.bat(FlashBigCardList.getCPtr(bigCardList), bigCardList, flags);
    }

    public static void setTabLong(ActiveTab pane, long entryNumber) {
        plecoengineJNI.afh(ActiveTab.getCPtr(pane), entryNumber);
    }

    public static String getCardString(CardHandle handle, int lineNumber) {
        return plecoengineJNI.Dc(CardHandle.getCPtr(handle), lineNumber);
    }

    public static String getTabText(ActiveTab pane, boolean setting, boolean queryString) {
        return plecoengineJNI.Br(ActiveTab.getCPtr(pane), setting, queryString);
    }

    public static String getCardLabel(CardHandle handle, int version) {
        return plecoengineJNI.De(CardHandle.getCPtr(handle), version);
    }

    public static SWIGTYPE_p__BelrarenMiniView getTabMiniView(ActiveTab pane) {
        long result = plecoengineJNI.amm(ActiveTab.getCPtr(pane));
        return (result == 0L) ? null : new SWIGTYPE_p__BelrarenMiniView(result);
    }

    public static int[] getCardIntRange(CardHandle handle, int line1, int line2) {
        return plecoengineJNI.Dd(CardHandle.getCPtr(handle), line1, line2);
    }

    public static void flushCardRef(CardRef handle) {
        plecoengineJNI.aoi(CardRef.getCPtr(handle));
    }

    public static int getIndexIntAt(CardHandle indexHandle, long line) {
        return plecoengineJNI.auj(CardHandle.getCPtr(indexHandle), line);
    }

    public static void setCardRefIntArray(CardRef handle, int[] lines) {
        plecoengineJNI.Cb(CardRef.getCPtr(handle), lines);
    }

    public static MemberRecord createRecordFromList(MemberGroup list, int index) {
        // A null list is sent as pointer 0L with a null object instead of throwing; a zero result
        // gives null, otherwise a MemberRecord whose swigCPtr is set after construction.
        long result = plecoengineJNI.bfk(list == null ? 0L : list.swigCPtr, list, index);
        if (result == 0L) {
            return null;
        }
        MemberRecord record = new MemberRecord();
        record.swigCPtr = result;
        return record;
    }

    public static void setCardRefIndex(CardRef handle, int lineNumber) {
        // Inserts 0L as the native argument before lineNumber, so only the index comes from the
        // caller.
        plecoengineJNI.aob(CardRef.getCPtr(handle), 0L, lineNumber);
    }

    public static String getCardText(CardHandle handle, int wwwUrl) {
        return plecoengineJNI.Dr(CardHandle.getCPtr(handle), wwwUrl);
    }

    public static CardRef createCardRefFromSelection(EngineHandle engine, SelectionMode context) {
        // Passes the selection mode's value field; a zero result gives null, otherwise an empty
        // CardRef receives the pointer.
        long result = plecoengineJNI.aoh(EngineHandle.getCPtr(engine), context.value);
        if (result == 0L) {
            return null;
        }
        CardRef cardRef = new CardRef();
        cardRef.swigCPtr = result;
        return cardRef;
    }

    public static boolean isEngineEmpty(EngineHandle engine) {
        return plecoengineJNI.baz(EngineHandle.getCPtr(engine));
    }

    public static void setCardRefString(CardRef handle, String ID) {
        plecoengineJNI.aog(CardRef.getCPtr(handle), ID);
    }

    public static int queryCardInt(CardHandle handle, int line1, int line2, boolean annotation, int entryType) {
        // Reads handle.swigCPtr directly, so a null handle throws NullPointerException; a fixed 0
        // is inserted between line2 and annotation.
        return plecoengineJNI.aqu(handle.swigCPtr, line1, line2, 0, annotation, entryType);
    }

    public static int getCardIntAt(CardHandle handle, long lineNumber) {
        return plecoengineJNI.axd(CardHandle.getCPtr(handle), lineNumber);
    }

    public static int getIndexIntByPosition(CardHandle indexHandle, int index) {
        return plecoengineJNI.aqa(CardHandle.getCPtr(indexHandle), index);
    }

    public static FlashBigCardList getBigCardListCopy(FlashBigCardList bigCardList) {
        // Passes the source list as both pointer and object and wraps the returned pointer in a
        // new FlashBigCardList, or returns null when it is zero.
        long result = plecoengineJNI.bfn(FlashBigCardList.getCPtr(bigCardList), bigCardList);
        return (result == 0L) ? null : new FlashBigCardList(result);
    }

    public static SWIGTYPE_p__BelrarenMiniView getCardMiniView(CardHandle handle, int version) {
        // Trailing native arguments are fixed at 0L and null, as in miniViewSendText; a zero
        // pointer maps to null.
        long result = plecoengineJNI.ann(CardHandle.getCPtr(handle), version, 0L, null);
        return (result == 0L) ? null : new SWIGTYPE_p__BelrarenMiniView(result);
    }

    public static void clearCard(CardHandle handle) {
        plecoengineJNI.sy(CardHandle.getCPtr(handle));
    }

    public static byte[] getBufferBytes(NativeBuffer buffer) {
        return plecoengineJNI.Cd(NativeBuffer.getCPtr(buffer));
    }

    public static boolean isFullVersion(EngineHandle engine) {
        return plecoengineJNI.aau(EngineHandle.getCPtr(engine));
    }

    public static boolean isUpgradeEligible(EngineHandle engine) {
        return plecoengineJNI.aba(EngineHandle.getCPtr(engine));
    }

    public static boolean hasScreenReaderFeature(EngineHandle engine) {
        return plecoengineJNI.qw(EngineHandle.getCPtr(engine));
    }

    public static boolean hasFileReader(EngineHandle engine) {
        return plecoengineJNI.abt(EngineHandle.getCPtr(engine));
    }

    public static boolean isTtsEnabled(EngineHandle engine) {
        return plecoengineJNI.abw(EngineHandle.getCPtr(engine));
    }

    public static boolean isCantoneseEnabled(EngineHandle engine) {
        return plecoengineJNI.abp(EngineHandle.getCPtr(engine));
    }

    public static boolean isCantonesePrimary(EngineHandle engine) {
        return plecoengineJNI.abk(EngineHandle.getCPtr(engine));
    }

    public static boolean hasUserDictionary(EngineHandle engine) {
        return plecoengineJNI.em(EngineHandle.getCPtr(engine));
    }

    public static boolean canCreateDictCards(EngineHandle engine) {
        return plecoengineJNI.qx(EngineHandle.getCPtr(engine));
    }

    /**
     * The native call returns an integer here, and any nonzero value, not only 1, reads as true;
     * showsFullStats and isSessionActive follow the same rule.
     */
    public static boolean needsExtraButtonSpace(EngineHandle engine) {
        return plecoengineJNI.acg(EngineHandle.getCPtr(engine)) != 0;
    }

    public static boolean showsFullStats(EngineHandle engine) {
        return plecoengineJNI.bdg(EngineHandle.getCPtr(engine)) != 0;
    }

    public static boolean isSessionActive(EngineHandle engine) {
        return plecoengineJNI.alv(EngineHandle.getCPtr(engine)) != 0;
    }

    public static OptionalLong findActiveSession(EngineHandle engine) {
        // Zero means no session and returns null; otherwise the raw value is held in an
        // OptionalLong, which getSessionInt and getCommandState turn back into a native argument
        // through OptionalLong.valueOf.
        long result = plecoengineJNI.au(EngineHandle.getCPtr(engine));
        return (result == 0L) ? null : new OptionalLong(result);
    }

    public static void saveSettings(EngineHandle engine) {
        plecoengineJNI.aat(EngineHandle.getCPtr(engine));
    }

    public static void saveChanges(CardHandle handle) {
        plecoengineJNI.auc(CardHandle.getCPtr(handle));
    }

    public static int getSessionInt(OptionalLong session, int key) {
        return plecoengineJNI.apf(OptionalLong.valueOf(session), key);
    }

    public static int getCommandState(OptionalLong session, long command) {
        return plecoengineJNI.fc(OptionalLong.valueOf(session), command);
    }

    public static String objectToString(NativeObject object) {
        // Reads object.nativeHandle directly, so object must not be null; the object is sent along
        // with its handle.
        return plecoengineJNI.apt(object.nativeHandle, object);
    }

    public static void deleteObject(NativeObject object) {
        // Cleanup is handed to the object's own finalize method, invoked directly on the calling
        // thread rather than left to the garbage collector.
        object.finalize();
    }
}
