/*
 * Handles a choice made in a dialog, and the byte kind decides what owner and payload are and what
 * the click changes. Kinds 0 and 5 rename an item from an EditText, kinds 2 to 4 replace an OCR
 * character with the option chosen by which, and kind 6 hands a card to the native engine and then
 * releases it. Every other kind, 1 included, writes the chosen long into a record field. After the
 * change, each branch closes the dialog or refreshes the owner's view.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.belraren.chinesesystem.OcrCameraView;
import com.belraren.chinesesystem.plecoengine.ocr.plecoocrJNI;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class DialogClickListener3 implements DialogInterface.OnClickListener {

  /**
   * The item or field index used by the branch, and for the default branch the record field
   * number.
   */
  public final int index;
  public final Object owner;
  public final Object payload;
  public final byte kind;

  public DialogClickListener3(androidx.fragment.app.Fragment fragment, Object payload, int index, byte k) {
    kind = k;
    this.payload = payload;
    this.index = index;
    this.owner = fragment;
  }

  public DialogClickListener3(View.OnClickListener listener, int index, Object payload, byte k) {
    kind = k;
    this.owner = listener;
    this.index = index;
    this.payload = payload;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    byte currentKind = kind;
    Object target = owner;
    Object data = payload;
    int i = index;
    switch (currentKind) {
      case 0:
      {
        // The new name comes from the EditText payload, and the engine applies it at the
        // fragment's current dictionary list and dictionary position.
        String str = ((EditText) data).getText().toString();
        ManageDictFragment fragment = (ManageDictFragment) target;
        plecoengineJNI.rr(
            EngineHandle.getCPtr(fragment.dict),
            fragment.dictListIndex,
            fragment.dictIndex,
            index,
            str);
        dialog.cancel();
        // The preferences are bound again after the native change, so the fragment shows the new
        // name.
        fragment.bindInfoPrefs();
      }
      break;
      case 2:
      {
        OcrRawResults r = ((OcrCameraView) target).lastResults;
        // A null result set is passed as pointer 0L. The replacement is the first character of the
        // option the user tapped.
        plecoocrJNI.jj(r != null ? r.swigCPtr : 0L, r, i, ((CharSequence[]) data)[which].charAt(0));
        ((OcrCameraView) target).showOcrResults(((OcrCameraView) target).lastResults, null);
      }
      break;
      case 3:
      {
          OcrRawResults r = ((OcrOverlayView) target).lastResult;
          plecoocrJNI.jj(r != null ? r.swigCPtr : 0L, r, i, ((CharSequence[]) data)[which].charAt(0));
          ((OcrOverlayView) target).dispatchResult(((OcrOverlayView) target).lastResult);
      }
      break;
      case 4:
      {
        ((OcrPopupLayout) target).boxes[i * 5 + 10] = ((CharSequence[]) data)[which].charAt(0);
        ((OcrPopupLayout) target).handleResult(((OcrPopupLayout) target).altChars, ((OcrPopupLayout) target).boxes);
      }
      break;
      case 5:
      {
        EditText text = (EditText) data;
        String str = text.getText().toString();
        // The dialog closes only when renaming succeeds; otherwise it stays open with the entered
        // text.
        if (((OrganizeCardsFragment) target).renameCategoryAt(index, text.getContext(), str)) dialog.cancel();
      }
      break;
      case 6:
      {
        CardHandle card = (CardHandle) data;
        // The card is released only after the engine call has read its pointer, and the adapter is
        // notified so the list drops or redraws it.
        plecoengineJNI.avg(CardHandle.getCPtr(card), index, null, 0L, 0L);
        BelrarenEngineApi.releaseCard(card);
        ((OrganizeCardsFragment) target).adapter.notifyDataSetChanged();
      }
      break;
      default:
      {
        long[] values = ((long[]) data);
        SearchPanelController controller = (SearchPanelController) target;
        DictionaryView srl = controller.host;
        // Builds a record from the search handle at the controller's index and writes the value
        // picked at which into it.
        MemberRecord entry = BelrarenEngineApi.createRecordFromList(srl.searchHandle, controller.index);
        // Fields 11 and 15 need extra engine calls
        if (index == 0xb) {
            // Field 11 stores the value returned by sb and then passes the value from sc to the
            // engine through azm.
            entry.setInt((int) plecoengineJNI.sb(EngineHandle.getCPtr(srl.dictionaryHandle), (int) values[which]));
            int user = (int) plecoengineJNI.sc(EngineHandle.getCPtr(srl.dictionaryHandle), (int) values[which]);
            plecoengineJNI.azm(entry.swigCPtr, entry, user);
        } else if (index == 0xf) {
            plecoengineJNI.azi(entry.swigCPtr, entry, (int) values[which]);
        } else {
            entry.setInt((int) values[which]);
        }
        srl.refresh();
      }
    };
  }
}
