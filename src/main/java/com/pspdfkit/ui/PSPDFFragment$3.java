/*
 * loadDocument passes this as the third handler for URI loading; it hides the progress bar.
 */
package com.pspdfkit.ui;

import a.c.a_2;

import android.view.View;

class PSPDFFragment$3 implements a_2 {
    final PSPDFFragment fragment;

    PSPDFFragment$3(PSPDFFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call() {
        // onDestroyView nulls progressBar, so this check prevents a null dereference.
        if (this.fragment.viewCreated) {
            this.fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
