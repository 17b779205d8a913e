/*
 * Adapts a StateMerger into a ThrowingFunction by binding a fixed first snapshot; each apply call
 * casts its argument to StateSnapshot and merges the bound snapshot with it, returning the
 * merger's result.
 */
package unnamed;

public final class ChainedFunction implements ThrowingFunction {
    public final byte switching_field;
    public final StateMerger merger;
    public final StateSnapshot snapshot;

    public ChainedFunction(StateMerger merger, StateSnapshot snapshot, byte b) {
        this.switching_field = b;
        this.merger = merger;
        this.snapshot = snapshot;
    }

    @Override // unnamed.ThrowingFunction
    public final TransformResult apply(Object obj) {
        // Every branch, including default, makes the same call, so the selector byte does not
        // change the result; an argument that is not a StateSnapshot throws ClassCastException.
        switch (this.switching_field) {
            case 0:
                return this.merger.merge(this.snapshot, (StateSnapshot) obj);
            case 1:
                return this.merger.merge(this.snapshot, (StateSnapshot) obj);
            case 2:
                return this.merger.merge(this.snapshot, (StateSnapshot) obj);
            case 3:
                return this.merger.merge(this.snapshot, (StateSnapshot) obj);
            case 4:
                return this.merger.merge(this.snapshot, (StateSnapshot) obj);
            default:
                return this.merger.merge(this.snapshot, (StateSnapshot) obj);
        }
    }
}
