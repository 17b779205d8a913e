package unnamed;

/**
 * Type of the OCR struct that plecoocrJNI's hn..hs natives take beside its pointer. No app code calls those
 * natives, so the class has no members.
 */
public final class OcrBoolProp {
}
