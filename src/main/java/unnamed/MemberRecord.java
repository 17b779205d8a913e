package unnamed;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * One advanced-search criterion (the struct plecoengineJNI's aze..azr, bff..bfi natives take); a native
 * pointer, SWIG style.
 */
public final class MemberRecord {
    public long swigCPtr;

    public static long getCPtr(MemberRecord obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    public final void setInt(int value) {
        plecoengineJNI.azk(swigCPtr, this, value);
    }

    public final void setTimestamp(long seconds) {
        plecoengineJNI.bfh(swigCPtr, this, seconds);
    }
}
