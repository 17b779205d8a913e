/*
 * Records a failure from loadDocument's DataProvider path and shows the error state once the views
 * exist.
 */
package com.pspdfkit.ui;

import a.c.b;

import com.pspdfkit.exceptions.PSPDFInvalidPasswordException;

class PSPDFFragment$5 implements b<Throwable> {
    final PSPDFFragment fragment;

    PSPDFFragment$5(PSPDFFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        this.fragment.loadError = throwable;
        // Unlike the URI handler, this has no source-count check, because this path opens one
        // provider.
        this.fragment.passwordRequired = throwable instanceof PSPDFInvalidPasswordException;
        if (this.fragment.viewCreated) {
            this.fragment.showErrorState();
        }
    }
}
