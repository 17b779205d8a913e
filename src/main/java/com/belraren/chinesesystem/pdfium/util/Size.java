package com.belraren.chinesesystem.pdfium.util;

/** A page size in pixels, as PdfiumCore's page-size native gives it. */
public class Size {
}
