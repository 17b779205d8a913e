/*
 * An edit text that swaps its typeface by content, reports touch-based selection mode to a
 * SelectionHost listener, and lets that listener swallow back and center keys before the input
 * method sees them. Setting suppressIme withholds the input connection until setInputType is next
 * called. Flagged spans are stripped both when focus is lost and when composing text is cleared.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

import unnamed.SelectionHost;

//// BelrarenEditText
public class BelrarenEditText extends AppCompatEditText {
	public SelectionHost listener;
	public boolean suppressIme, touchedFocused, typefaceLocked, altFont;
	public BelrarenEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BelrarenEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		if (!focused) {
			// Stripped before the superclass handles the focus loss.
			clearComposingSpans();
		}
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateTypeface(text);
	}
	
	public void updateTypeface(CharSequence text) {
		if (!typefaceLocked) {
			try {
				Typeface baseTF;
				float padding = 0;
				// CJK text gets the default typeface and a bottom padding of three density units,
				// e.g. 6 px at density 2; other text gets 0 bottom padding, overwriting any
				// earlier value.
				if (BelrarenDroid.containsCjkCharacter(text)) {
					baseTF = BelrarenDroid.getDefaultTypeface();
					padding = BelrarenDroid.density * 3;
				} else {
					if (altFont) baseTF = BelrarenDroid.getSerifTypeface();
					else baseTF = BelrarenDroid.getRegularTypeface();
				}
				setTypeface(baseTF);
				setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), (int) padding);
			} catch (Exception e) {}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x,y;
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			x = event.getX();
			y = event.getY();
			if (listener != null) { 
				// Records whether the field already had focus before this touch, since the
				// superclass may give it focus.
				touchedFocused = isFocused();
			}
		}
		boolean retval = super.onTouchEvent(event);
		if (listener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
			// On release the listener learns whether the touch began on an already focused field.
			listener.setSelectionMode(touchedFocused);
		}
		return retval;
	}
	
	@Override
	public void setInputType(int type) {
		// Any input type change clears suppressIme, so suppressIme has to be set after
		// setInputType.
		suppressIme = false;
		setShowSoftInputOnFocus(true);
		super.setInputType(type);
	}
	
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		if (listener != null) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					// Returning true consumes back while the listener's selection mode is on;
					// center is consumed only while the listener reports busy.
					return listener.isSelectionEnabled();
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && hasFocus()) {
					return listener.isBusy();
				}
			}
		}
		return false;
	}
	
	// removes spans carrying the custom flag bit 0x1000000
	public void clearComposingSpans() {
		if (getText() != null) {
			Editable text = getText();
			Object[] spans = text.getSpans(0, text.length(), Object.class);
			if (spans != null) {
				for (int i=spans.length-1; i>=0; i--) {
					Object span = spans[i];
					if ((text.getSpanFlags(span) & 0x1000000) != 0) {
						text.removeSpan(span);
					}
				}
			}
		}
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		try {
			return super.onSaveInstanceState();
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo info) {
		// With suppressIme set no input connection is offered, so the soft keyboard cannot edit
		// the field.
		if (suppressIme) return null;
		return super.onCreateInputConnection(info);
	}
	
	@Override public void clearComposingText() {
		super.clearComposingText();
		clearComposingSpans();
	}
}
