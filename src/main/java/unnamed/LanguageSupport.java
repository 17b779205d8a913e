package unnamed;

/**
 * What the text-to-speech engine can speak (DispatchRunnable kind 2): each language is available, or available once its
 * data is installed (the *MissingData flags); chineseFallback: only plain Chinese (no region) is there.
 */
public final class LanguageSupport {
    public boolean english;
    public boolean simplified;
    public boolean traditional;
    public boolean requested;
    public boolean englishMissingData;
    public boolean simplifiedMissingData;
    public boolean traditionalMissingData;
    public boolean requestedMissingData;
    public boolean chineseFallback;
}
