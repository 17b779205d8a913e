/*
 * Single-method contract: write receives two values and may throw IOException.
 */
package unnamed;

import java.io.IOException;

public abstract interface ValueWriter {
	public abstract void write(Object field1, Object field2) throws IOException;
}
