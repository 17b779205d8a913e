/*
 * A checked IOException subtype, built with or without a message, that callers can catch
 * separately from other I/O errors.
 */
package com.belraren.chinesesystem.pdfium;

import java.io.IOException;

public class PdfPasswordException extends IOException
{
	public PdfPasswordException(String msg)
	{
		super(msg);
	}

	public PdfPasswordException()
	{
	}
}
