package unnamed;

/** Language of voice search (setting 926); value is the stored setting. */
public enum VoiceInputLanguage {
    MANDARIN,
    CANTONESE,
    ENGLISH;

    public final int value = ordinal();

    public static VoiceInputLanguage fromValue(int value) {
        for (VoiceInputLanguage l : values()) {
            if (l.value == value) return l;
        }
        Preconditions3.illegalArgument(StringUtils2.concat("No enum ", VoiceInputLanguage.class, " with value ", value));
        return null;
    }
}
