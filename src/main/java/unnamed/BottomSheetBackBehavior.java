/*
 * Defines three fixed back-behavior constants, each holding a display string and a distinct state
 * from 0 to 2, kept in that order in VALUES.
 */
package unnamed;

public final class BottomSheetBackBehavior {
    public static final BottomSheetBackBehavior EXIT =
            new BottomSheetBackBehavior((byte) 0, "AndroidBackBehaviorExit", 0);
    public static final BottomSheetBackBehavior DICT_EXIT =
            new BottomSheetBackBehavior((byte) 0, "AndroidBackBehaviorDictExit", 1);
    public static final BottomSheetBackBehavior BACKTRACK =
            new BottomSheetBackBehavior((byte) 0, "AndroidBackBehaviorBacktrack", 2);
    public static final BottomSheetBackBehavior[] VALUES = new BottomSheetBackBehavior[]{EXIT, DICT_EXIT, BACKTRACK};

    public final byte kind;
    public final Object value;
    public final byte state;

    /**
     * The int state is narrowed to a byte, so only values from -128 to 127 keep their number.
     */
    public BottomSheetBackBehavior(byte kind, Object value, int state) {
        this.kind = kind;
        this.value = value;
        this.state = (byte) state;
    }

    @Override
    public String toString() {
        // Only kind 0 prints its stored value as a string, and all three constants use kind 0, so
        // EXIT prints AndroidBackBehaviorExit.
        switch (this.kind) {
            case 0:
                return (String)this.value;
            default:
                return super.toString();
        }
    }
}
