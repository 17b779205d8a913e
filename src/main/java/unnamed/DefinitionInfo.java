package unnamed;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * A reference to one dictionary entry: dictionary id and entry id (the struct plecoengineJNI's gw..gz natives read and
 * write, and many natives take beside its pointer); SWIG style.
 */
public final class DefinitionInfo {
    public long swigCPtr;
    public boolean swigCMemOwn;

    public DefinitionInfo() {
        this.swigCPtr = plecoengineJNI.ha();
        this.swigCMemOwn = true;
    }

    public DefinitionInfo(long cPtr) {
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(DefinitionInfo obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    public final void setDictId(long dictId) {
        plecoengineJNI.gw(swigCPtr, this, dictId);
    }

    public final void setEntryId(long entryId) {
        plecoengineJNI.gy(swigCPtr, this, entryId);
    }

    @Override
    public final synchronized void finalize() {
        if (swigCPtr != 0L) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                plecoengineJNI.hb(swigCPtr);
            }
            swigCPtr = 0L;
        }
    }
}
