/*
 * A stoppable background job that passes one query string and session id, together with native
 * handles, to the engine for a search fragment, and reports through the fragment's UI handler. The
 * constructor obtains the task's native handle, and stop passes it to the engine and marks the
 * task cancelled. Run schedules and removes delayed handler messages around the blocking native
 * call. A cancelled run still makes that call but posts no completion messages.
 */
package unnamed;

import com.belraren.chinesesystem.MainSearchFragment;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class EngineTask extends StoppableTask {
    public final MainSearchFragment host;
    public boolean cancelled;
    public final CardHandle nativeHandle;
    public final long sessionId;
    public final String query;

    public EngineTask(MainSearchFragment mainSearchFragment, String str, long j) {
        this.host = mainSearchFragment;
        this.cancelled = false;
        this.query = str;
        this.sessionId = j;
        long handlePointer = plecoengineJNI.eq();
        // A zero pointer from the engine leaves nativeHandle null, and stop checks for that before
        // using it.
        this.nativeHandle = handlePointer == 0L ? null : new CardHandle(handlePointer);
    }

    @Override
    public final void stop() {
        CardHandle cardHandle = this.nativeHandle;
        if (cardHandle != null) {
            plecoengineJNI.er(CardHandle.getCPtr(cardHandle));
        }
        this.cancelled = true;
    }

    @Override
    public final void finalize() {
        plecoengineJNI.es(CardHandle.getCPtr(this.nativeHandle));
    }

    @Override
    public final void run() {
        MainSearchFragment mainSearchFragment = this.host;
        try {
            // This drops any pending 4691 and schedules 4693 after 500 ms. Because 4693 is removed
            // once the native call returns, it fires only if the call takes longer than half a
            // second.
            mainSearchFragment.uiHandler.removeMessages(4691);
            mainSearchFragment.uiHandler.sendEmptyMessageDelayed(4693, 500L);
            ActiveTab activeTab = mainSearchFragment.activeTab;
            String str = this.query;
            long j = this.sessionId;
            long resultPointer = plecoengineJNI.et();
            // The result pointer is wrapped only when it is nonzero, and 0 is passed in its place
            // otherwise.
            CardHandle cardHandle = resultPointer == 0L ? null : new CardHandle();
            if (cardHandle != null) {
                cardHandle.swigCPtr = resultPointer;
            }
            CardHandle cardHandle2 = this.nativeHandle;
            plecoengineJNI.afg(ActiveTab.getCPtr(activeTab), str, j, cardHandle == null ? 0L : cardHandle.swigCPtr, CardHandle.getCPtr(cardHandle2));
            mainSearchFragment.uiHandler.removeMessages(4693);
            // Cancellation is checked after the native call returns. A cancelled task skips 4660,
            // and also skips the 4691 that would otherwise follow 3 seconds later when the input
            // is open in embedded mode or the engine value for key 913 is nonzero.
            if (!this.cancelled) {
                mainSearchFragment.uiHandler.sendEmptyMessage(4660);
                if ((mainSearchFragment.inputOpen && mainSearchFragment.embeddedMode) || BelrarenEngineApi.getEngineLongValue(mainSearchFragment.currentDictionary, 913L) != 0L) {
                    mainSearchFragment.uiHandler.sendEmptyMessageDelayed(4691, 3000L);
                }
            }
        } catch (Throwable th) {
        }
    }
}
