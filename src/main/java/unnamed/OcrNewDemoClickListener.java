package unnamed;

import android.content.DialogInterface;

/** Buttons of the screen OCR demo alert: 0 "OK", 1 "Disable Alert" (the engine remembers the alert was seen). */
public final class OcrNewDemoClickListener implements DialogInterface.OnClickListener {
    public final OcrNewPopupLayout owner;
    public final byte kind;

    public OcrNewDemoClickListener(OcrNewPopupLayout owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.introSeen = true;
        if (kind == 1) {
            BelrarenEngineApi.setEngineLongPair(owner.dictionary, 834L, 1L);
        }
        try {
            dialog.dismiss();
        } catch (Exception ex) {
        }
    }
}
