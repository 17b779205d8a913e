/*
 * Layout step that always reports itself enabled and places its child at the given spot with y
 * reduced by a fixed offset; for example, y 100 with offset 12 places the child at 88.
 */
package unnamed;

public final class OffsetRenderOp extends PrimitiveProvider {
    public final PositionedElement child;
    public final float offset;

    public OffsetRenderOp(PositionedElement child, float offset) {
        super((byte) 0);
        this.child = child;
        this.offset = offset;
    }

    @Override // unnamed.PrimitiveProvider
    public final boolean isEnabled() {
        return true;
    }

    @Override // unnamed.PrimitiveProvider
    public final void applyLayout(float x, float y, float extent, DrawContext context) {
        this.child.position(x, y - this.offset, extent, context);
    }
}
