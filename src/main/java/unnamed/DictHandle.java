package unnamed;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * The dictionary settings of a mini view (the struct plecoengineJNI's hk..hn, rg natives take); SWIG style.
 */
public final class DictHandle {
    public long swigCPtr;
    public boolean swigCMemOwn;

    public DictHandle() {
        this.swigCPtr = plecoengineJNI.ho();
        this.swigCMemOwn = true;
    }

    public static long getCPtr(DictHandle obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    @Override
    public final synchronized void finalize() {
        if (swigCPtr != 0L) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                plecoengineJNI.hp(swigCPtr);
            }
            swigCPtr = 0L;
        }
    }
}
