package unnamed;

/**
 * Callbacks chosen by kind; owner is what the kind works on. Kind 22: the settings screen that
 * asked for the speech engine check (TtsInitListener refreshes its audio preferences). Kind 21: a
 * colour chosen in a ColorPickerDialog goes to the swatch (owner, a ColorPickerPanelView).
 */
public final class AcknowledgeCallback implements IndexCallback, ConsumeListener {
    public final Object owner;
    public final byte kind;

    public AcknowledgeCallback(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Kind 20 (owner, the DownloadManager): a purchase DispatchTask kind 6 consumed; the registration it started
     * carries the purchase, so the answer needs nothing more.
     */
    @Override
    public final void onConsumeResponse(BillingResult result, String purchaseToken) {
    }

    @Override
    public final void onIndex(int index) {
        if (kind == 21) {
            ((com.belraren.chinesesystem.ColorPickerPanelView) owner).setColor(index);
        }
    }
}
