/*
 * Dialog click handler that reacts to any button the same way. It passes the card's native
 * pointer, the fragment's card id and the stored range to the native call ayn, then refreshes the
 * fragment's text.
 */
package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
	public final CardHandle card;
	public final int rangeStart;
	public final int rangeEnd;
	public final CardInfoFragment fragment;

	public ConfirmClickListener(CardInfoFragment fragment, CardHandle card, int rangeStart, int rangeEnd) {
		this.card = card;
		this.rangeStart = rangeStart;
		this.rangeEnd = rangeEnd;
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CardInfoFragment fragment = this.fragment;
		plecoengineJNI.ayn(CardHandle.getCPtr(this.card), fragment.cardId, this.rangeStart, this.rangeEnd, -1, true);
		// The refresh comes after the native call, so the text is reread once the update has been
		// made.
		fragment.refreshText();
	}
}
