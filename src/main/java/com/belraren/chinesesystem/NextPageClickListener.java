/*
 * Moves the AmbigDialogTask's position forward by one and refreshes its entry, stopping at the
 * last card.
 */
package com.belraren.chinesesystem;

import android.view.View;

import unnamed.BelrarenEngineApi;

public final class NextPageClickListener implements View.OnClickListener {
    public final AmbigDialogTask navigator;

    public NextPageClickListener(AmbigDialogTask navigator) {
        this.navigator = navigator;
    }

    @Override
    public final void onClick(View v) {
        // The last valid position is the getCardLong count minus one, so with a count of 3
        // positions 0 and 1 move forward and 2 stays.
        if (navigator.position < BelrarenEngineApi.getCardLong(navigator.handle) - 1L) {
            navigator.position++;
            navigator.refreshEntry();
        }
    }
}
