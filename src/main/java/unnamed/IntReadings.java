package unnamed;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * The state of the current flashcard (the struct plecoengineJNI's arb..arh, aup natives take); SWIG style.
 */
public final class IntReadings {
    public long swigCPtr;
    public boolean swigCMemOwn;

    public IntReadings() {
        this.swigCPtr = plecoengineJNI.ari();
        this.swigCMemOwn = true;
    }

    public static long getCPtr(IntReadings obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    @Override
    public final synchronized void finalize() {
        if (swigCPtr != 0L) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                plecoengineJNI.arj(swigCPtr);
            }
            swigCPtr = 0L;
        }
    }
}
