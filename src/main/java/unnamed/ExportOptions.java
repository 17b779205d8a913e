package unnamed;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * Options of a card/dictionary export (the struct plecoengineJNI's bbb, bca..bdd natives take; allocated by
 * bde, freed by bdf when owned); SWIG style.
 */
public final class ExportOptions {
    public long swigCPtr;
    public boolean swigCMemOwn;

    public static long getCPtr(ExportOptions obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    @Override
    public final synchronized void finalize() {
        if (swigCPtr != 0L) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                plecoengineJNI.bdf(swigCPtr);
            }
            swigCPtr = 0L;
        }
    }
}
