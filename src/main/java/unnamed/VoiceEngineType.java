package unnamed;

/**
 * A speech voice: the system text-to-speech languages and the seven VoiceText voices (VOICE_0..VOICE_6, in the order of
 * BelrarenDroid.voiceNames). code is the value the engine settings store; DEFAULT means "choose automatically".
 */
public enum VoiceEngineType {
    DEFAULT(0),
    LOCALIZED(1),
    CHINESE(2),
    ENGLISH(3),
    NONE(4),
    VOICE_0(5),
    VOICE_1(6),
    VOICE_2(7),
    VOICE_3(8),
    VOICE_4(9),
    VOICE_5(10),
    VOICE_6(11);

    public final int code;

    VoiceEngineType(int code) {
        this.code = code;
    }

    public static VoiceEngineType fromCode(int code) {
        for (VoiceEngineType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown voice code " + code);
    }
}
