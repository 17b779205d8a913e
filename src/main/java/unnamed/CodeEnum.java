/*
 * Thirty shared CodeMatcher instances, CODE_0 to CODE_29, each holding its code in value. For each
 * code, matches(v) is true exactly when v lies in 0 to n-1, with n depending on the code; every
 * branch accepts an unbroken run starting at 0. So negative input, or anything at or above n,
 * gives false. Codes not listed in the switch take the default branch, which accepts 0 to 2; this
 * covers CODE_29 and any other value built through the public constructor.
 */
package unnamed;

public final class CodeEnum implements CodeMatcher {
    public static final CodeEnum CODE_0;
    public static final CodeEnum CODE_1;
    public static final CodeEnum CODE_10;
    public static final CodeEnum CODE_11;
    public static final CodeEnum CODE_12;
    public static final CodeEnum CODE_13;
    public static final CodeEnum CODE_14;
    public static final CodeEnum CODE_15;
    public static final CodeEnum CODE_16;
    public static final CodeEnum CODE_17;
    public static final CodeEnum CODE_18;
    public static final CodeEnum CODE_19;
    public static final CodeEnum CODE_2;
    public static final CodeEnum CODE_20;
    public static final CodeEnum CODE_21;
    public static final CodeEnum CODE_22;
    public static final CodeEnum CODE_23;
    public static final CodeEnum CODE_24;
    public static final CodeEnum CODE_25;
    public static final CodeEnum CODE_26;
    public static final CodeEnum CODE_27;
    public static final CodeEnum CODE_28;
    public static final CodeEnum CODE_29;
    public static final CodeEnum CODE_3;
    public static final CodeEnum CODE_4;
    public static final CodeEnum CODE_5;
    public static final CodeEnum CODE_6;
    public static final CodeEnum CODE_7;
    public static final CodeEnum CODE_8;
    public static final CodeEnum CODE_9;
    /**
     * Selects the branch in matches; the static block assigns codes 0 to 29 in order, regardless
     * of the order the fields are declared in.
     */
    public final byte value;

    static {
        CODE_0 = new CodeEnum((byte) 0);
        CODE_1 = new CodeEnum((byte) 1);
        CODE_2 = new CodeEnum((byte) 2);
        CODE_3 = new CodeEnum((byte) 3);
        CODE_4 = new CodeEnum((byte) 4);
        CODE_5 = new CodeEnum((byte) 5);
        CODE_6 = new CodeEnum((byte) 6);
        CODE_7 = new CodeEnum((byte) 7);
        CODE_8 = new CodeEnum((byte) 8);
        CODE_9 = new CodeEnum((byte) 9);
        CODE_10 = new CodeEnum((byte) 10);
        CODE_11 = new CodeEnum((byte) 11);
        CODE_12 = new CodeEnum((byte) 12);
        CODE_13 = new CodeEnum((byte) 13);
        CODE_14 = new CodeEnum((byte) 14);
        CODE_15 = new CodeEnum((byte) 15);
        CODE_16 = new CodeEnum((byte) 16);
        CODE_17 = new CodeEnum((byte) 17);
        CODE_18 = new CodeEnum((byte) 18);
        CODE_19 = new CodeEnum((byte) 19);
        CODE_20 = new CodeEnum((byte) 20);
        CODE_21 = new CodeEnum((byte) 21);
        CODE_22 = new CodeEnum((byte) 22);
        CODE_23 = new CodeEnum((byte) 23);
        CODE_24 = new CodeEnum((byte) 24);
        CODE_25 = new CodeEnum((byte) 25);
        CODE_26 = new CodeEnum((byte) 26);
        CODE_27 = new CodeEnum((byte) 27);
        CODE_28 = new CodeEnum((byte) 28);
        CODE_29 = new CodeEnum((byte) 29);
    }

    /**
     * Public, so instances beyond the thirty constants can exist; a value above 28 or below 0
     * behaves like CODE_29.
     */
    public CodeEnum(byte value) {
        this.value = value;
    }

    @Override
    public final boolean matches(int value) {
        // Example: CODE_8.matches(1) is true but CODE_8.matches(2) is false, since code 8 accepts
        // only 0 and 1.
        switch (this.value) {
            case 0:
                // Code 0 accepts five values, 0 to 4.
                return value == 0 || value == 1 || value == 2 || value == 3 || value == 4;

            case 1:
                // Code 1 accepts three values, 0 to 2.
                return value == 0 || value == 1 || value == 2;

            // Code 2 accepts thirteen values, 0 to 12, one fewer than code 3.
            case 2:
                switch (value) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                        return true;
                }
                return false;

            // Code 3 accepts fourteen values, 0 to 13, the widest range here.
            case 3:
                switch (value) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        return true;
                }
                return false;

            case 4:
                // Codes 4 and 6 accept four values, 0 to 3; codes 5 and 7 accept three.
                return value == 0 || value == 1 || value == 2 || value == 3;

            case 5:
                return value == 0 || value == 1 || value == 2;

            case 6:
                return value == 0 || value == 1 || value == 2 || value == 3;

            case 7:
                return value == 0 || value == 1 || value == 2;

            case 8:
                return value == 0 || value == 1;

            case 9:
                // Code 9 is the narrowest and accepts only 0.
                return value == 0;

            case 10:
                // Codes 10, 11, 13 and 14 accept 0 to 2; code 12 accepts 0 to 3.
                return value == 0 || value == 1 || value == 2;

            case 11:
                return value == 0 || value == 1 || value == 2;

            case 12:
                return value == 0 || value == 1 || value == 2 || value == 3;

            case 13:
                return value == 0 || value == 1 || value == 2;

            case 14:
                return value == 0 || value == 1 || value == 2;

            case 15:
                // Codes 15, 18 and 20 accept five values, 0 to 4; code 16 accepts four, and code
                // 17 accepts two.
                return value == 0 || value == 1 || value == 2 || value == 3 || value == 4;

            case 16:
                return value == 0 || value == 1 || value == 2 || value == 3;

            case 17:
                return value == 0 || value == 1;

            case 18:
                return value == 0 || value == 1 || value == 2 || value == 3 || value == 4;

            case 19:
                // Code 19 accepts six values, 0 to 5.
                return value == 0 || value == 1 || value == 2 || value == 3 || value == 4 || value == 5;

            case 20:
                return value == 0 || value == 1 || value == 2 || value == 3 || value == 4;

            case 21:
                // Code 21 accepts only 0 and 1.
                return value == 0 || value == 1;

            case 22:
                // Code 22 accepts ten values, 0 to 9.
                switch (value) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        return true;
                }
                return false;

            case 23:
                return value == 0 || value == 1 || value == 2 || value == 3;

            case 24:
                // Code 24 accepts eight values, 0 to 7; codes 23, 25, 27 and 28 accept four, and
                // code 26 accepts three.
                switch (value) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        return true;
                }
                return false;

            case 25:
                return value == 0 || value == 1 || value == 2 || value == 3;

            case 26:
                return value == 0 || value == 1 || value == 2;

            case 27:
                return value == 0 || value == 1 || value == 2 || value == 3;

            case 28:
                return value == 0 || value == 1 || value == 2 || value == 3;

            default:
                // Reached by CODE_29 and by any code outside 0 to 28.
                return value == 0 || value == 1 || value == 2;
        }
    }
}
