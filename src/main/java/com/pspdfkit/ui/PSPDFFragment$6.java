/*
 * On Done or Enter in the password field, replaces the stored passwords with the typed text and
 * reloads the document.
 */
package com.pspdfkit.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.ArrayList;

class PSPDFFragment$6 implements TextView.OnEditorActionListener {
    final PSPDFFragment fragment;

    PSPDFFragment$6(PSPDFFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // keyEvent is null for IME actions, so it is checked before its key code is read; any
        // other action returns false.
        if (actionId == EditorInfo.IME_ACTION_DONE || keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            this.fragment.passwords = new ArrayList<String>();
            this.fragment.passwords.add(this.fragment.passwordField.getText().toString());
            // showErrorState hid the document view, so it must be made visible again for the
            // reload to display.
            this.fragment.documentView.setVisibility(View.VISIBLE);
            this.fragment.loadDocument();
            return true;
        }
        return false;
    }
}
