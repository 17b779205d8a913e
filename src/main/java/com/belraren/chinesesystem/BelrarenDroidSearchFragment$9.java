package com.belraren.chinesesystem;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

// shows the input method picker when the keyboard request left it unchanged and shown
class RemoveIMESwitchResultReceiver extends ResultReceiver {
	public final InputMethodManager inputMethodManager;
	public RemoveIMESwitchResultReceiver(InputMethodManager imm) {
		// With no Handler, onReceiveResult runs on whatever thread delivers the result.
		super(null);
		inputMethodManager = imm;
	}

	@Override protected void onReceiveResult(int resultCode, Bundle resultData) {
		if (resultCode == 0) { // 0 is InputMethodManager.RESULT_UNCHANGED_SHOWN
			inputMethodManager.showInputMethodPicker();
		}
	}
}
