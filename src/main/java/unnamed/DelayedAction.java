package unnamed;

import android.widget.ListView;

import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenPopupReaderView;
import com.belraren.chinesesystem.MainSearchFragment;
import com.belraren.chinesesystem.ScreenReaderServiceShared;

/**
 * A step posted to run a little later, chosen by kind: 0, 1 the screen OCR popup closes the OCR
 * overlays; 3 the document reader turns its pager to page value; 4 the reader's search list
 * returns to row value; 6 the search results return to the engine's row value; 7 the popup reader
 * stops the speech its selection started; 8 screen OCR asks for screenshot check value + 1.
 */
public final class DelayedAction implements Runnable {
   public final byte kind;
   public final Object owner;
   public final int value;

   public DelayedAction(Object owner, byte kind) {
      this.kind = kind;
      this.owner = owner;
      this.value = 0;
   }

   public DelayedAction(byte kind, Object owner, int value) {
      this.kind = kind;
      this.owner = owner;
      this.value = value;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
         case 1:
            ((ScreenReaderServiceShared)((OcrPopupLayout)this.owner).getContext()).dismissOcrOverlays();
            return;
         case 3:
            ((BelrarenDocumentReaderFragment)this.owner).pagedPager.setCurrentItem(this.value);
            return;
         case 4:
            ((ListView)this.owner).setSelection(this.value);
            return;
         case 6:
            ((MainSearchFragment)this.owner).resultList.setSelection(this.value);
            return;
         case 7: {
            // as MultiViewDelegate.onSyncWord stops speech at once, speechActive already cleared
            BelrarenPopupReaderView view = (BelrarenPopupReaderView)((MultiViewDelegate)this.owner).target;
            view.host.stopSpeech();
            ((BelrarenDroid) view.getContext().getApplicationContext()).stopTts();
            view.updateSpeechIcon();
            if (view.speechBubbleVisible) {
               view.invalidate();
            }
            return;
         }
         default:
            ((ScreenReaderReceiver)this.owner).service.requestCapture(this.value + 1, true);
      }
   }
}
