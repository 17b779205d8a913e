package unnamed;

/**
 * Type of the handwriting struct that plecohwrdualJNI's g..n natives take beside its pointer. No app code
 * calls those natives, so the class has no members.
 */
public final class HwrConfig {
}
