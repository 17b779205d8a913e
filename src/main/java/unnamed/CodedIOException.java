/*
 * Wraps an IOException as its cause and keeps an int code narrowed to a byte.
 */
package unnamed;

import java.io.IOException;

public final class CodedIOException extends IOException {

	public final byte code;

	public CodedIOException( final IOException ioe, final int code ) {
		super(ioe);
		// The cast keeps only the low 8 bits. For example, 300 is stored as 44.
		this.code = (byte)code;
	}

}
