/*
 * Hand-rolled enumeration of six input modes, each with a display name and an ordinal set in
 * creation order. fromOrdinal maps an integer back to its mode, trying the matching array slot
 * first and falling back to a linear scan.
 */
package unnamed;

public final class InputMode {
	public static final InputMode HWR;
	public static final InputMode RAD;
	public static final InputMode KEY;
	public static final InputMode[] VALUES;
	public static int counter;

	static {
		InputMode[] modes = new InputMode[6];

		InputMode hwr = new InputMode("InputModeHWR");
		InputMode rad = new InputMode("InputModeRad");
		InputMode key = new InputMode("InputModeKey");
		InputMode non = new InputMode("InputModeNone");
		InputMode ocr = new InputMode("InputModeOCR");
		InputMode zhu = new InputMode("InputModeZhuyin");

		HWR = hwr;
		RAD = rad;
		KEY = key;

		modes[0] = hwr;
		modes[1] = rad;
		modes[2] = key;
		modes[3] = non;
		modes[4] = ocr;
		modes[5] = zhu;

		VALUES = modes;
		// This runs after the six constants took ordinals 0 to 5, so a mode constructed later
		// starts numbering at 0 again.
		counter = 0;
	}

	public final String name;
	public final int ordinal;

	public InputMode(String name) {
		this.name = name;
		// Construction order sets HWR 0, Rad 1, Key 2, None 3, OCR 4, Zhuyin 5, matching their
		// array slots.
		this.ordinal = counter++;
	}

	@Override
	public final String toString() {
		return this.name;
	}

	public static InputMode fromOrdinal(int value) {
		InputMode[] modes = VALUES;
		int count = modes.length;
		InputMode mode;
		// When the value is in range and that slot's ordinal matches, the mode is returned without
		// scanning.
		if (value < count && value >= 0) {
			mode = modes[value];
			if (mode.ordinal == value) {
				return mode;
			}
		}

		for (int index = 0; index < count; ++index) {
			mode = modes[index];
			if (mode.ordinal == value) {
				return mode;
			}
		}

		// A value with no match, such as 6 or -1, is reported as an illegal argument; null is
		// returned only if that call returns.
		Preconditions3.illegalArgument(StringUtils2.concat("No enum ", InputMode.class, " with value ", value));
		return null;
	}
}
