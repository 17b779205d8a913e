package unnamed;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * Options of a card import (the struct plecoengineJNI's bba, bbc..bbx natives take); SWIG style.
 */
public final class ImportOptions {
    public long swigCPtr;
    public boolean swigCMemOwn;

    public ImportOptions() {
        this.swigCPtr = plecoengineJNI.bby();
        this.swigCMemOwn = true;
    }

    public static long getCPtr(ImportOptions obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    @Override
    public final synchronized void finalize() {
        if (swigCPtr != 0L) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                plecoengineJNI.bbz(swigCPtr);
            }
            swigCPtr = 0L;
        }
    }
}
