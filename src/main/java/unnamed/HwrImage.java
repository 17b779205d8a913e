package unnamed;

/**
 * Type of the handwriting struct that plecohwrdualJNI's a..d, q natives take beside its pointer. No app code
 * calls those natives, so the class has no members.
 */
public final class HwrImage {
}
