/*
 * Holds thirty shared ResultKind constants with codes 0 to 29, and for each code answers whether
 * an integer option value is in the set that code accepts. supportsOption treats flags as a single
 * value, not a bit mask. Most codes accept a contiguous run starting at 0; code 3 accepts the
 * values that map to a GroupUpdateReason, code 4 defers to ResultCode.fromValue, and code 6 has
 * gaps. Negative values fail for every code except possibly code 4, whose answer depends on
 * ResultCode.
 */
package unnamed;

public final class ResultKind implements OptionVerifier {
	public static final ResultKind KIND_0 = new ResultKind((byte)0);
	public static final ResultKind KIND_1 = new ResultKind((byte)1);
	public static final ResultKind KIND_2 = new ResultKind((byte)2);
	public static final ResultKind KIND_3 = new ResultKind((byte)3);
	public static final ResultKind KIND_4 = new ResultKind((byte)4);
	public static final ResultKind KIND_5 = new ResultKind((byte)5);
	public static final ResultKind KIND_6 = new ResultKind((byte)6);
	public static final ResultKind KIND_7 = new ResultKind((byte)7);
	public static final ResultKind KIND_8 = new ResultKind((byte)8);
	public static final ResultKind KIND_9 = new ResultKind((byte)9);
	public static final ResultKind KIND_10 = new ResultKind((byte)10);
	public static final ResultKind KIND_11 = new ResultKind((byte)11);
	public static final ResultKind KIND_12 = new ResultKind((byte)12);
	public static final ResultKind KIND_13 = new ResultKind((byte)13);
	public static final ResultKind KIND_14 = new ResultKind((byte)14);
	public static final ResultKind KIND_15 = new ResultKind((byte)15);
	public static final ResultKind KIND_16 = new ResultKind((byte)16);
	public static final ResultKind KIND_17 = new ResultKind((byte)17);
	public static final ResultKind KIND_18 = new ResultKind((byte)18);
	public static final ResultKind KIND_19 = new ResultKind((byte)19);
	public static final ResultKind KIND_20 = new ResultKind((byte)20);
	public static final ResultKind KIND_21 = new ResultKind((byte)21);
	public static final ResultKind KIND_22 = new ResultKind((byte)22);
	public static final ResultKind KIND_23 = new ResultKind((byte)23);
	public static final ResultKind KIND_24 = new ResultKind((byte)24);
	public static final ResultKind KIND_25 = new ResultKind((byte)25);
	public static final ResultKind KIND_26 = new ResultKind((byte)26);
	public static final ResultKind KIND_27 = new ResultKind((byte)27);
	public static final ResultKind KIND_28 = new ResultKind((byte)28);
	public static final ResultKind KIND_29 = new ResultKind((byte)29);
	
	/**
	 * Selects the accepted set in supportsOption. The public constructor allows codes beyond 29,
	 * and those fall to the default branch.
	 */
	public final byte code;
	
	public ResultKind(byte code) {
		this.code = code;
	}
	
	// Whether a ResultKind supports a certain option.
	@Override
    public final boolean supportsOption(int flags) {
		// For example, KIND_2.supportsOption(9) reaches code 2 and returns true, while
		// supportsOption(10) falls to that branch's default and returns false.
		switch (this.code) {
        // Code 0 accepts 0 to 26, so 27 returns false.
        case 0:
			switch (flags) {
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
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
				return true;
			default:
				return false;
			}
        // Code 1 accepts 0 to 22.
        case 1:
			switch (flags) {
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
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
				return true;
			default:
				return false;
			}
        case 2:
			switch (flags) {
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
			default:
				return false;
			}
        // Each of 0 to 12 maps to a GroupUpdateReason, and any other value leaves reason null,
        // which gives false. Only the null test is used, not which reason was picked.
        case 3: {
			GroupUpdateReason reason;
			switch (flags) {
			case 0:
				reason = GroupUpdateReason.UNKNOWN;
				break;
			case 1:
				reason = GroupUpdateReason.GROUP_NOT_FOUND;
				break;
			case 2:
				reason = GroupUpdateReason.NEW_BUILD_ID;
				break;
			case 3:
				reason = GroupUpdateReason.NEW_VARIANT_ID;
				break;
			case 4:
				reason = GroupUpdateReason.NEW_VERSION_NUMBER;
				break;
			case 5:
				reason = GroupUpdateReason.DIFFERENT_FILES;
				break;
			case 6:
				reason = GroupUpdateReason.DIFFERENT_STALE_LIFETIME;
				break;
			case 7:
				reason = GroupUpdateReason.DIFFERENT_EXPIRATION_DATE;
				break;
			case 8:
				reason = GroupUpdateReason.DIFFERENT_DOWNLOAD_CONDITIONS;
				break;
			case 9:
				reason = GroupUpdateReason.DIFFERENT_ALLOWED_READERS;
				break;
			case 10:
				reason = GroupUpdateReason.DIFFERENT_DOWNLOAD_POLICY;
				break;
			case 11:
				reason = GroupUpdateReason.DIFFERENT_EXPERIMENT_INFO;
				break;
			case 12:
				reason = GroupUpdateReason.DIFFERENT_CUSTOM_METADATA;
				break;
			default:
				reason = null;
				break;
			}
			return reason != null;
		}
        // The result is true exactly when ResultCode.fromValue returns non-null.
        case 4:
			return ResultCode.fromValue(flags) != null;
        // Code 5 accepts 0 to 9, the same set as codes 2 and 19.
        case 5:
			switch (flags) {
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
			default:
				return false;
			}
        // Code 6 has gaps: 4, 7, 8 and 9 are rejected, so supportsOption(4) is false while
        // supportsOption(5) is true.
        case 6:
			switch (flags) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 5:
			case 6:
			case 10:
			case 11:
			case 12:
			case 13:
				return true;
			default:
				return false;
			}
        // Codes 7 through 15 accept short runs from 0, with upper bounds 3, 2, 5, 3, 2, 3, 4, 3
        // and 5 in that order.
        case 7:
			return flags == 0 || flags == 1 || flags == 2 || flags == 3;
        case 8:
			return flags == 0 || flags == 1 || flags == 2;
        case 9:
			return flags == 0 || flags == 1 || flags == 2 || flags == 3 || flags == 4 || flags == 5;
        case 10:
			return flags == 0 || flags == 1 || flags == 2 || flags == 3;
        case 11:
			return flags == 0 || flags == 1 || flags == 2;
        case 12:
			return flags == 0 || flags == 1 || flags == 2 || flags == 3;
        case 13:
			return flags == 0 || flags == 1 || flags == 2 || flags == 3 || flags == 4;
        case 14:
			return flags == 0 || flags == 1 || flags == 2 || flags == 3;
        case 15:
			return flags == 0 || flags == 1 || flags == 2 || flags == 3 || flags == 4 || flags == 5;
        // Code 16 accepts 0 to 7.
        case 16:
			switch (flags) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				return true;
			default:
				return false;
			}
        case 17:
			return flags == 0 || flags == 1 || flags == 2 || flags == 3 || flags == 4 || flags == 5;
        // Code 18 has the widest set, 0 to 43.
        case 18:
			switch (flags) {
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
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
				return true;
			default:
				return false;
			}
        case 19:
			switch (flags) {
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
			default:
				return false;
			}
        // Codes 20 to 28 accept runs from 0, with upper bounds 3, 2, 3, 3, 3, 2, 2, 3 and 4 in
        // that order.
        case 20:
			return flags == 0 || flags == 1 || flags == 2 || flags == 3;
        case 21:
			return flags == 0 || flags == 1 || flags == 2;
        case 22:
			return flags == 0 || flags == 1 || flags == 2 || flags == 3;
        case 23:
			return flags == 0 || flags == 1 || flags == 2 || flags == 3;
        case 24:
			return flags == 0 || flags == 1 || flags == 2 || flags == 3;
        case 25:
			return flags == 0 || flags == 1 || flags == 2;
        case 26:
			return flags == 0 || flags == 1 || flags == 2;
        case 27:
			return flags == 0 || flags == 1 || flags == 2 || flags == 3;
        case 28:
			return flags == 0 || flags == 1 || flags == 2 || flags == 3 || flags == 4;
        // Code 29, and any code outside 0 to 28, accepts 0 to 4.
        default:
			return flags == 0 || flags == 1 || flags == 2 || flags == 3 || flags == 4;
		}
    }
}
