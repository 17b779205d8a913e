/*
 * Stores the document opened by loadDocument's URI path on the fragment, and shows it right away
 * only if the views already exist.
 */
package com.pspdfkit.ui;

import a.c.b;

import com.pspdfkit.document.PSPDFDocument;

@SuppressWarnings("Convert2Diamond")
class PSPDFFragment$1 implements b<PSPDFDocument> {
    final PSPDFFragment fragment;

    PSPDFFragment$1(PSPDFFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(PSPDFDocument pspdfDocument) {
        this.fragment.document = pspdfDocument;
        // Without views, onCreateView shows the stored document later.
        if (this.fragment.viewCreated) {
            this.fragment.showDocument(this.fragment.document);
        }
    }
}
