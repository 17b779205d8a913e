/*
 * Defines four fixed button kinds, each pairing the label that toString returns with a small
 * numeric code. VALUES lists them in code order, so VALUES[c] is the constant whose code is c.
 */
package unnamed;

public final class DetailsFloatingButtonType {
	public static final DetailsFloatingButtonType NONE = new DetailsFloatingButtonType("DetailsFloatingButtonTypeNone", 0);
	public static final DetailsFloatingButtonType FLASH = new DetailsFloatingButtonType("DetailsFloatingButtonTypeFlash", 1);
	public static final DetailsFloatingButtonType AUDIO = new DetailsFloatingButtonType("DetailsFloatingButtonTypeAudio", 2);
	public static final DetailsFloatingButtonType AUDIO_CANTO = new DetailsFloatingButtonType("DetailsFloatingButtonTypeAudioCanto", 3);
	public static final DetailsFloatingButtonType[] VALUES = {NONE, FLASH, AUDIO, AUDIO_CANTO};
	
	public final String label;
	public final byte code;
	
	public DetailsFloatingButtonType(String label, int code) {
		this.label = label;
		// The int code is narrowed to a byte; the codes 0 to 3 used here fit unchanged.
		this.code = (byte)code;
	}

	@Override
	public final String toString() {
		return label;
	}
}
