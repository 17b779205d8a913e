package unnamed;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * The answer buttons of a flashcard session (the struct plecoengineJNI's asv..atu, aul..aun natives take);
 * SWIG style.
 */
public final class CommandLayout {
    public long swigCPtr;
    public boolean swigCMemOwn;

    public CommandLayout() {
        this.swigCPtr = plecoengineJNI.atv();
        this.swigCMemOwn = true;
    }

    public static long getCPtr(CommandLayout obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    @Override
    public final synchronized void finalize() {
        if (swigCPtr != 0L) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                plecoengineJNI.atw(swigCPtr);
            }
            swigCPtr = 0L;
        }
    }
}
