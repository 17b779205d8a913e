/*
 * Moves the AmbigDialogTask's position back by one and refreshes its entry; a click at position 0
 * changes nothing, so the position never goes below zero.
 */
package com.belraren.chinesesystem;

import android.view.View;

public final class PreviousPageClickListener implements View.OnClickListener {
    public final AmbigDialogTask navigator;

    public PreviousPageClickListener(AmbigDialogTask navigator) {
        this.navigator = navigator;
    }

    @Override
    public final void onClick(View v) {
        if (navigator.position > 0) {
            navigator.position--;
            navigator.refreshEntry();
        }
    }
}
