package unnamed;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * What the engine reports after a flashcard answer (the struct plecoengineJNI's ark..ass, atx natives take;
 * allocated by ast, freed by asu when owned); SWIG style.
 */
public final class IntCounters {
    public long swigCPtr;
    public boolean swigCMemOwn;

    public static long getCPtr(IntCounters obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    @Override
    public final synchronized void finalize() {
        if (swigCPtr != 0L) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                plecoengineJNI.asu(swigCPtr);
            }
            swigCPtr = 0L;
        }
    }
}
