package unnamed;

import android.content.DialogInterface;

/** Buttons of the legacy screen OCR demo alert: 0 "OK", 1 "Disable Alert" (the engine remembers the alert was seen). */
public final class OcrPopupDemoClickListener implements DialogInterface.OnClickListener {
    public final OcrPopupLayout owner;
    public final byte kind;

    public OcrPopupDemoClickListener(OcrPopupLayout owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.overlayVisible = true;
        if (kind == 1) {
            BelrarenEngineApi.setEngineLongPair(owner.dictionary, 834L, 1L);
        }
        try {
            dialog.dismiss();
        } catch (Exception ex) {
        }
    }
}
