/*
 * Runtime exception carrying a byte kind code, with helpers that build messages pointing at a
 * parcel position or at a range of text. The text factories bracket the range and keep the
 * surrounding text, cut to five characters plus "..." when more than eight lie on a side. They use
 * kind 4, for which no stack trace is captured.
 */
package unnamed;

import android.os.Parcel;

public class CodedParseException extends RuntimeException {
    public final byte kind;

    public CodedParseException(String message, Throwable cause, byte kind) {
        super(message, cause);
        this.kind = kind;
    }

    public CodedParseException(Throwable cause, byte kind) {
        super(cause);
        this.kind = kind;
    }

    public CodedParseException(String message, byte kind) {
        super(message);
        this.kind = kind;
    }

    public CodedParseException(String message, Parcel parcel) {
        super(describeParcel(message, parcel));

        // Parcel errors use kind 2, so they keep a normal stack trace.
        kind = 2;
    }

    private static String describeParcel(String message, Parcel parcel) {
        int pos = parcel.dataPosition();
        int size = parcel.dataSize();
        int length = message.length();
        int posLength = String.valueOf(pos).length();
        int sizeLength = String.valueOf(size).length();
        // Capacity sums the message, " Parcel: pos=" (13 chars), the position digits, " size=" (6
        // chars) and the size digits; message "bad" at pos 40 and size 128 gives 3+13+2+6+3 = 27.
        int totalLength = length + 13 + posLength + 6 + sizeLength;
        StringBuilder sb = new StringBuilder(totalLength);
        sb.append(message);
        sb.append(" Parcel: pos=");
        sb.append(pos);
        sb.append(" size=");
        sb.append(size);

        return sb.toString();
    }

    public static CodedParseException unexpectedCharAt(String message, int pos, String ctx) {
        String formatted = formatErrorMessage(message, pos, pos + 1, ctx);
        return new CodedParseException(formatted, (byte) 4);
    }

    public static CodedParseException unexpectedRange(String message, int start, int end, String ctx) {
        String formatted = formatErrorMessage(message, start, end, ctx);
        return new CodedParseException(formatted, (byte) 4);
    }

    /**
     * Once a negative end is replaced, needs 0 <= start <= end <= ctx.length(), or the substring
     * and append calls throw.
     */
    public static String formatErrorMessage(String message, int start, int end, String ctx) {
        // A negative end marks the range as running to the end of the input.
        if (end < 0) {
            end = ctx.length();
        }
        StringBuilder sb = new StringBuilder(message);
        sb.append(": ");

        // Example: ctx "abcdefghijklmno" with start 10 and end 11 gives "msg: ...fghij[k]lmno",
        // since ten characters precede the range but only four follow it.
        if (start > 8) {
            sb.append("...");
            sb.append(ctx, start - 5, start);
        } else {
            sb.append(ctx, 0, start);
        }

        sb.append('[');
        sb.append(ctx.substring(start, end));
        sb.append(']');

        if (ctx.length() - end > 8) {
            sb.append(ctx, end, end + 5);
            sb.append("...");
        } else {
            sb.append(ctx, end, ctx.length());
        }

        return sb.toString();
    }

    @Override
    public Throwable fillInStackTrace() {
        // Kind 4 returns without recording a stack trace; every other kind captures one as usual.
        byte type = kind;
        switch (type) {
            case 4:
                synchronized (this) {
                    return this;
                }
            default:
                return super.fillInStackTrace();
        }
    }
}
