package unnamed;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * An entry being edited (the struct plecoengineJNI's axo..aym, bfq, bfr natives take; allocated by ayk, freed by
 * ayl when owned); SWIG style.
 */
public final class CardRecord {
    public long swigCPtr;
    public boolean swigCMemOwn;

    public static long getCPtr(CardRecord obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    @Override
    public final synchronized void finalize() {
        if (swigCPtr != 0L) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                plecoengineJNI.ayl(swigCPtr);
            }
            swigCPtr = 0L;
        }
    }
}
