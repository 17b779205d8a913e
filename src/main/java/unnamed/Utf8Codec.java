/*
 * Encodes a Java string as UTF-8 into a caller's byte array, and checks whether a byte range is
 * well-formed UTF-8. encodeUtf8 copies a leading run of ASCII directly, then encodes each char or
 * surrogate pair by hand. On an unpaired surrogate it falls back to the platform encoder for the
 * whole string. isValidUtf8 skips leading ASCII, then checks each multi-byte sequence against the
 * lead and continuation byte ranges.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

public abstract class Utf8Codec {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        // Reading the field forces MemoryConstants to be initialized with this class
        int unused = MemoryConstants.DEFAULT_SIZE;
    }

    /**
     * Writes at most capacity bytes starting at output[offset] and returns the index just past the
     * last byte, not a length. Example: "aé" at offset 10 writes 'a' at 10, then é (233) as 0xC3
     * 0xA9 at 11 and 12, and returns 13.
     */
    public static int encodeUtf8(String value, byte[] output, int offset, int capacity) {
        char c2;
        int encodedLength;
        int len = value.length();
        int end = offset + capacity;
        int i = 0;
        // Fast path for leading ASCII characters
        while (i < len && i + offset < end && (c2 = value.charAt(i)) < 128) {
            output[i + offset] = (byte) c2;
            i++;
        }
        if (i == len) {
            return offset + len;
        }
        int j = offset + i;
        for (; i < len; i++) {
            char c3 = value.charAt(i);
            if (c3 < 128 && j < end) {
                output[j] = (byte) c3;
                j++;
            } else if (c3 < 2048 && j <= end - 2) {
                // The cast to byte keeps the low eight bits, so 960 (0x3C0) gives the 0xC0 lead of
                // a two-byte sequence; 480 (0x1E0) below likewise gives the 0xE0 lead of a
                // three-byte one.
                output[j] = (byte) ((c3 >>> 6) | 960);
                output[j + 1] = (byte) ((c3 & 63) | 128);
                j += 2;
            } else if ((c3 >= 55296 && c3 <= 57343) || j > end - 3) {
                // With fewer than four bytes left, neither a valid pair nor a char that arrived
                // here for lack of room can fit, so both throw; only an unpaired surrogate gets
                // the fallback.
                if (j > end - 4) {
                    if (c3 >= 55296 && c3 <= 57343) {
                        i++;
                        if (i == value.length() || !Character.isSurrogatePair(c3, value.charAt(i))) {
                            // Unpaired surrogate: let the platform encoder handle the whole string
                            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                            encodedLength = bytes.length;
                            // The fallback copies from offset, overwriting what this call already
                            // wrote, and checks the full encoded length against capacity.
                            if (encodedLength <= capacity) {
                                System.arraycopy(bytes, 0, output, offset, encodedLength);
                                return offset + encodedLength;
                            }
                            throw new ArrayIndexOutOfBoundsException("Not enough space in output buffer to encode UTF-8 string");
                        }
                    }
                    throw new ArrayIndexOutOfBoundsException("Not enough space in output buffer to encode UTF-8 string");
                }
                i++;
                if (i != value.length()) {
                    char low = value.charAt(i);
                    if (Character.isSurrogatePair(c3, low)) {
                        // A pair becomes one code point above U+FFFF, written as four bytes led by
                        // 0xF0 (240).
                        int codePoint = Character.toCodePoint(c3, low);
                        output[j] = (byte) ((codePoint >>> 18) | 240);
                        output[j + 1] = (byte) (((codePoint >>> 12) & 63) | 128);
                        output[j + 2] = (byte) (((codePoint >>> 6) & 63) | 128);
                        output[j + 3] = (byte) ((codePoint & 63) | 128);
                        j += 4;
                        continue;
                    }
                }
                // Unpaired surrogate: let the platform encoder handle the whole string
                byte[] bytes2 = value.getBytes(StandardCharsets.UTF_8);
                encodedLength = bytes2.length;
                if (encodedLength <= capacity) {
                    System.arraycopy(bytes2, 0, output, offset, encodedLength);
                    return offset + encodedLength;
                }
                throw new ArrayIndexOutOfBoundsException("Not enough space in output buffer to encode UTF-8 string");
            } else {
                output[j] = (byte) ((c3 >>> 12) | 480);
                output[j + 1] = (byte) (((c3 >>> 6) & 63) | 128);
                output[j + 2] = (byte) ((c3 & 63) | 128);
                j += 3;
            }
        }
        return j;
    }

    /**
     * Bytes are signed, so values 0 or above are ASCII. In the checks below, -32 is 0xE0, -16 is
     * 0xF0, -65 is 0xBF (the largest continuation byte), and -62 is 0xC2, which rejects the
     * overlong leads 0xC0 and 0xC1.
     */
    public static boolean isValidUtf8(byte[] data, int pos, int end) {
        while (pos < end && data[pos] >= 0) {
            pos++;
        }
        if (pos >= end) {
            return true;
        }
        while (pos < end) {
            int pos2 = pos + 1;
            byte b = data[pos];
            if (b < 0) {
                if (b < -32) {
                    // Two-byte sequence
                    if (pos2 >= end) {
                        return false;
                    }
                    if (b < -62 || data[pos2] > -65) {
                        return false;
                    }
                    pos += 2;
                    continue;
                }
                if (b < -16) {
                    // Three-byte sequence
                    if (pos2 >= end - 1) {
                        return false;
                    }
                    byte b2 = data[pos2];
                    if (b2 > -65) {
                        return false;
                    }
                    // A 0xE0 lead needs a second byte of at least 0xA0 (-96) to rule out overlong
                    // forms, and a 0xED lead needs one below 0xA0 to rule out encoded surrogates.
                    if (b == -32 && b2 < -96) {
                        return false;
                    }
                    if (b == -19 && b2 >= -96) {
                        return false;
                    }
                    if (data[pos + 2] > -65) {
                        return false;
                    }
                    pos += 3;
                    continue;
                }
                // Four-byte sequence
                if (pos2 >= end - 2) {
                    return false;
                }
                int b3 = data[pos2];
                // The shift test passes only leads 0xF0 to 0xF4 with an in-range second byte.
                // Example: 0xF4 followed by 0x90 gives 0x40000000 + 0, which shifted right by 30
                // is 1, so it is rejected as above U+10FFFF.
                if (b3 > -65 || (((b << 28) + (b3 + 112)) >> 30) != 0 || data[pos + 2] > -65 || data[pos + 3] > -65) {
                    return false;
                }
                pos += 4;
                continue;
            }
            pos = pos2;
        }
        return true;
    }
}
