/*
 * Records a load failure from loadDocument's URI path and shows the error state once the views
 * exist.
 */
package com.pspdfkit.ui;

import a.c.b;

import com.pspdfkit.exceptions.PSPDFInvalidPasswordException;

import java.util.List;

class PSPDFFragment$2 implements b<Throwable> {
    final PSPDFFragment fragment;
    final List currentUris;

    PSPDFFragment$2(PSPDFFragment fragment, List currentUris) {
        this.fragment = fragment;
        this.currentUris = currentUris;
    }

    @Override
    public void call(Throwable throwable) {
        this.fragment.loadError = throwable;
        // Asks for a password only when exactly one URI was loading; a password failure across
        // several URIs shows the plain error view.
        this.fragment.passwordRequired = throwable instanceof PSPDFInvalidPasswordException && this.currentUris.size() == 1;
        if (this.fragment.viewCreated) {
            this.fragment.showErrorState();
        }
    }
}
