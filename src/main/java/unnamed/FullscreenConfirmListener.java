/*
 * On confirmation, stores value 1 under recordId in the search fragment's current dictionary, then
 * opens input in the given mode, kept open or not per keepOpen.
 */
package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.MainSearchFragment;

public final class FullscreenConfirmListener implements DialogInterface.OnClickListener {
  public final long recordId;
  
  public final boolean keepOpen;
  
  public final InputMode callback;
  
  public final MainSearchFragment activity;
  
  public FullscreenConfirmListener(MainSearchFragment mainSearchFragment, long paramLong, boolean paramBoolean, InputMode inputMode) {
    this.recordId = paramLong;
    this.keepOpen = paramBoolean;
    this.callback = inputMode;
    this.activity = mainSearchFragment;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    MainSearchFragment mainSearchFragment = this.activity;
    // The value is written before setInputOpen runs, so it is already stored when input opens.
    BelrarenEngineApi.setEngineLongPair(mainSearchFragment.currentDictionary, this.recordId, 1L);
    mainSearchFragment.setInputOpen(this.keepOpen, this.callback);
  }
}
