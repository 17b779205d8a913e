package unnamed;

/**
 * Type of the OCR struct that plecoocrJNI's bj..bq natives take beside its pointer. No app code calls those
 * natives, so the class has no members.
 */
public final class OcrIntProp {
}
