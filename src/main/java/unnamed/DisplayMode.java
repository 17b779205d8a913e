/*
 * Each constant carries the integer stored in engine settings, which here equals its ordinal.
 * fromValue maps a stored integer back by a linear search over values().
 */
package unnamed;

/** How an entry row arranges headword, pronunciation and definition; engine settings hold the value. */
public enum DisplayMode {
	HEADWORD(0), HEADWORD_PRON(1), HEADWORD_OVER_PRON(2), HEADWORD_OVER_DEF(3), HEADWORD_PRON_OVER_DEF(4),
	HEADWORD_OVER_PRON_DEF(5), HEADWORD_OVER_PRON_OVER_DEF(6), HEADWORD_DEF(7), HEADWORD_PRON_DEF(8), PRON(9),
	PRON_HEADWORD(10), PRON_OVER_HEADWORD(11), PRON_OVER_DEF(12), PRON_HEADWORD_OVER_DEF(13),
	PRON_OVER_HEADWORD_DEF(14), PRON_OVER_HEADWORD_OVER_DEF(15), PRON_DEF(16), PRON_HEADWORD_DEF(17);

	public final int value;

	DisplayMode(int value) {
		this.value = value;
	}

	public static DisplayMode fromValue(int value) {
		for (DisplayMode mode : values()) {
			if (mode.value == value) {
				return mode;
			}
		}
		// An unknown stored value throws instead of falling back to a default, so callers must
		// pass 0 to 17.
		throw new IllegalArgumentException("No DisplayMode with value " + value);
	}
}
