/*
 * Defers one call on an UncheckedFilterWriter as an IORunnable, where run picks the static helper
 * by the mode byte given at construction.
 */
package unnamed;

import java.io.IOException;

import org.apache.commons.io.function.IORunnable;
import org.apache.commons.io.output.UncheckedFilterWriter;

public final class FilterWriterAction implements IORunnable
{
	public final byte mode;
	
	public final UncheckedFilterWriter writer;
	
	public void run() throws IOException
	{
		final byte mode = this.mode;
		final UncheckedFilterWriter writer = this.writer;
		// Mode 0 calls a0; every other mode value, negatives included, calls N.
		switch (mode)
		{
		case 0:
			UncheckedFilterWriter.a0(writer);
			return;
		default:
			UncheckedFilterWriter.N(writer);
		}
	}

	public FilterWriterAction(final UncheckedFilterWriter writer, final byte kind)
	{
		this.mode = kind;
		this.writer = writer;
	}
}
