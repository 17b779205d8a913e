/*
 * Maps the integers 0 to 4 to five levels. fromValue does a linear search and throws
 * IllegalArgumentException for any other integer, such as 5.
 */
package unnamed;

/** The scale level kept in engine setting 72. */
public enum ScaleLevel {
	VERY_LOW(0), LOW(1), MEDIUM(2), HIGH(3), VERY_HIGH(4);

	public final int value;

	ScaleLevel(int value) {
		this.value = value;
	}

	public static ScaleLevel fromValue(int value) {
		for (ScaleLevel level : values()) {
			if (level.value == value) {
				return level;
			}
		}
		throw new IllegalArgumentException("No ScaleLevel with value " + value);
	}
}
