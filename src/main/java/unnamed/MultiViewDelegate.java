/*
 * onSyncWord turns a spoken range, counted from scratchLocation[0], into document positions and
 * highlights it on the current card. It skips an update that matches the last selection. An empty
 * range either defers the stop or ends speech now. For a non-empty range it returns the inverse of
 * speechActive, and otherwise true.
 */
package unnamed;

import android.util.Log;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenPopupReaderView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * target is the popup reader (onSyncWord: its speech follows the spoken words; styleRes is the
 * delay value) or the entry details (onAdded: a card was added; styleRes is the rank), and each
 * method casts target to the kind it expects.
 */
public final class MultiViewDelegate implements AddCallback, SyncWordCallback {

	public int styleRes;
	public final Object target;

	public MultiViewDelegate(int tagId, Object target) {
		this.styleRes = tagId;
		this.target = target;
	}

	@Override
	public boolean onSyncWord(int start, int end) {
		int value = this.styleRes;
		BelrarenPopupReaderView view = (BelrarenPopupReaderView) this.target;
		int[] prevSelection = view.spareRange;
		int[] docSelection = view.scratchLocation;
		if (end > start) {
			if (!view.speechPaused) {
				// prevSelection is passed to setCardRefIntArray with the current card just before
				// its two entries are compared.
				BelrarenEngineApi.setCardRefIntArray(view.currentCard, prevSelection);
				if (!view.startedNow) {
					int previewStart = docSelection[0];
					// With scratchLocation[0] at 100, start 5 and end 9, the range is 105 to 109.
					// If prevSelection already holds 105 and 109 and startedNow is false, the
					// update is skipped.
					if (start + previewStart == prevSelection[0]) {
						int previewEnd = end + docSelection[0];
						if (previewEnd == prevSelection[1]) {
							Log.d("wr", String.format("Skipping redundant selection update to %d-%d", Integer.valueOf(previewStart + start), Integer.valueOf(previewEnd)));
							return !view.speechActive;
						}
					}
				}
				Log.d("wr", String.format("Updating selection to %d-%d", Integer.valueOf(start + docSelection[0]), Integer.valueOf(end + docSelection[0])));
				view.startedNow = false;
				CardRef highlightCard = view.currentCard;
				int highlightOffset = docSelection[0];
				plecoengineJNI.aoa(CardRef.getCPtr(highlightCard), 0L, start + highlightOffset, highlightOffset + end, 1L);
				// Posts a DeferredAction when a handler exists, and otherwise refreshes the host
				// directly.
				if (view.getHandler() != null) {
					view.getHandler().post(new DeferredAction(this, (byte)2));
				} else {
					view.host.refresh();
				}
				view.refreshContent();
			}
			return !view.speechActive;
		}
		// When end is at or before start: if the value is positive, a handler exists and speech is
		// active, speechActive is cleared and a DelayedAction carrying the value runs 250 ms
		// later.
		if (value > 0 && view.getHandler() != null && view.speechActive) {
			view.speechActive = false;
			view.getHandler().postDelayed(new DelayedAction((byte)7, this, value), 250L);
			return true;
		}
		// Otherwise, active speech is stopped on both the host and the application's TTS. The view
		// redraws only while the speech bubble is shown.
		if (view.speechActive) {
			view.host.stopSpeech();
			view.speechActive = false;
			((BelrarenDroid) view.getContext().getApplicationContext()).stopTts();
			view.updateSpeechIcon();
			if (view.speechBubbleVisible) {
				view.invalidate();
			}
		}
		return true;
	}

	@Override
	public void onAdded() {
		((DetailsFragment)this.target).refreshFlashState(true, this.styleRes >= 0);
	}
}
