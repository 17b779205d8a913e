/*
 * Does the same job as the URI success handler for the DataProvider path: it stores the opened
 * document and shows it once the views exist.
 */
package com.pspdfkit.ui;

import a.c.b;

import com.pspdfkit.document.PSPDFDocument;

class PSPDFFragment$4 implements b<PSPDFDocument> {
    final PSPDFFragment fragment;

    PSPDFFragment$4(PSPDFFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(PSPDFDocument pspdfDocument) {
        this.fragment.document = pspdfDocument;
        if (this.fragment.viewCreated) {
            this.fragment.showDocument(this.fragment.document);
        }
    }
}
