/*
 * A small value type holding a label, an enabled flag and a kind byte that records which
 * constructor built it. (String, int) gives kind 0, (boolean, String) gives kind 1 and (String,
 * boolean) gives kind 2. Only kind 0 returns its label from toString; the others fall back to
 * Object.toString. renderBold is an enabled kind-0 instance.
 */
package unnamed;

public final class RenderMode {
    public final byte kind;
    public static final RenderMode renderBold;
    public final String label;
    public final boolean enabled;

    public RenderMode(final String label, final boolean enabled) {
        super();
        this.kind = 2;
        this.label = label;
        this.enabled = enabled;
    }

    @Override
    public final String toString() {
        final byte kind = this.kind;
        String label = null;
        // Shifting left by 8 and then arithmetically right by 8 leaves any byte value unchanged,
        // so the switch sees kind itself.
        switch ((kind << 8) >> 8) {
            default: {
                label = super.toString();
                break;
            }
            case 0: {
                label = this.label;
                break;
            }
        }
        return label;
    }

    public RenderMode(final boolean enabled, final String label) {
        super();
        this.kind = 1;
        this.enabled = enabled;
        this.label = label;
    }

    public RenderMode(final String label, final int n) {
        super();
        this.kind = 0;
        this.label = label;
        // Any nonzero n counts as enabled; renderBold passes 1.
        this.enabled = (n != 0);
    }

    static {
        renderBold = new RenderMode("CDLRenderBold", 1);
    }
}
