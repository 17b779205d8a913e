package unnamed;

/** A camera frame the OCR tracker holds until plecoocrJNI.lo releases it; a native pointer. */
public final class ResultHandle {
    public long nativeHandle;
}
