/*
 * Click handler that passes a card update to native code, then confirms and closes its dialog.
 * onClick hands the card handle's native pointer and the index to one of three JNI calls. The call
 * is chosen by the first target that is set, checked in the order tab, mini view, card reference.
 * It then shows a snackbar on the anchor view, notifies the optional callback and dismisses the
 * dialog last, so the callback runs while the dialog is still showing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class CardTextUpdateListener implements View.OnClickListener {
  public final ActiveTab owner;

  public final CardHandle sourceHolder;

  public final int index;

  public final SWIGTYPE_p__BelrarenMiniView miniView;

  public final CardRef cardRef;

  public final Context context;

  public final View anchorView;

  public final AddCallback callback;

  public final Dialog dialog;

  public CardTextUpdateListener(
      ActiveTab tab,
      CardHandle sourceHolder,
      int index,
      SWIGTYPE_p__BelrarenMiniView ptrMiniAllocator,
      CardRef identifier,
      Context context,
      View anchorView,
      AddCallback callback,
      Dialog dialog) {
    this.owner = tab;
    this.sourceHolder = sourceHolder;
    this.index = index;
    this.miniView = ptrMiniAllocator;
    this.cardRef = identifier;
    this.context = context;
    this.anchorView = anchorView;
    this.callback = callback;
    this.dialog = dialog;
  }

  @Override  // android.view.View.OnClickListener
  public final void onClick(View v) {
    // sourceHolder and dialog are dereferenced without checks, so both must be non-null; callback
    // may be null.
    CardHandle inst = sourceHolder;
    long ptr = inst.swigCPtr;
    int opcode = index;
    // Only the first non-null target is used. If all three are null no native call is made, but
    // the snackbar, callback and dismissal still run.
    if (owner != null) {
      plecoengineJNI.ayo(ptr, opcode, ActiveTab.getCPtr(owner));
    } else if (miniView != null) {
      plecoengineJNI.ayp(inst.swigCPtr, opcode, SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView), true);
    } else if (cardRef != null) {
      plecoengineJNI.ayq(ptr, opcode, CardRef.getCPtr(cardRef));
    }
    Context ctx = context;
    View v2 = anchorView;
    BelrarenDroid.showSnackbar(ctx, v2, "Card Text Updated");
    AddCallback cb = callback;
    if (cb != null) {
      cb.onAdded();
    }
    dialog.dismiss();
  }
      }
