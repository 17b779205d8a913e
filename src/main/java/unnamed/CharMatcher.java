package unnamed;

import java.util.BitSet;

public abstract class CharMatcher {
    public static String toHexEscape(char c) {
        char[] chars = new char[6];
        chars[0] = '\\';
        chars[1] = 'u';
        chars[2] = '\u0000';
        chars[3] = '\u0000';
        chars[4] = '\u0000';
        chars[5] = '\u0000';
        for (int i = 0; i < 4; i++) {
            chars[5 - i] = "0123456789ABCDEF".charAt(c & 15);
            c = (char) (c >> 4);
        }
        return String.copyValueOf(chars);
    }

    public static PrecomputedMatcher forBitSet(int i, BitSet bitSet, String str) {
        switch (i) {
            case 0:
                return NoneMatcher.INSTANCE;
            case 1:
                return new SingleCharMatcher((char) bitSet.nextSetBit(0));
            case 2:
                return new CharPairMatcher((char) bitSet.nextSetBit(0), (char) bitSet.nextSetBit((char) bitSet.nextSetBit(0) + 1), (byte) 1);
            default:
                int length = bitSet.length();
                if (i > 1023 || length <= i * 64) {
                    return new BitSetMatcher(bitSet, str);
                }
                int cardinality = bitSet.cardinality();
                boolean containsZero = bitSet.get(0);
                int tableSize = 2;
                if (cardinality != 1) {
                    int highestOneBit = Integer.highestOneBit(cardinality - 1);
                    for (tableSize = highestOneBit + highestOneBit; tableSize * 0.5 < cardinality; tableSize += tableSize) {
                    }
                }
                // open-addressed hash table of the set characters
                char[] table = new char[tableSize];
                int mask = tableSize - 1;
                long filter = 0L;
                int nextSetBit = bitSet.nextSetBit(0);
                while (nextSetBit != -1) {
                    filter |= 1L << nextSetBit;
                    int slot = Integer.rotateLeft(-862048943 * nextSetBit, 15) * 461845907;
                    while (true) {
                        slot &= mask;
                        if (table[slot] == '\u0000') {
                            table[slot] = (char) nextSetBit;
                            break;
                        }
                        slot++;
                    }
                    nextSetBit = bitSet.nextSetBit(nextSetBit + 1);
                }
                return new SmallSetMatcher(table, filter, containsZero, str);
        }
    }

    public int indexIn(CharSequence charSequence) {
        return indexIn(0, charSequence);
    }

    public int indexIn(int i, CharSequence charSequence) {
        int length = charSequence.length();
        IndexChecks.checkPositionIndex(i, length);
        while (i < length) {
            if (matches(charSequence.charAt(i))) {
                return i;
            }
            i++;
        }
        return -1;
    }

    public void setBits(BitSet bitSet) {
        for (int i = 65535; i >= 0; i--) {
            if (matches((char) i)) {
                bitSet.set(i);
            }
        }
    }

    public boolean matchesNoneOf(CharSequence charSequence) {
        return indexIn(charSequence) == -1;
    }

    public boolean matchesAllOf(CharSequence charSequence) {
        for (int length = charSequence.length() - 1; length >= 0; length--) {
            if (!matches(charSequence.charAt(length))) {
                return false;
            }
        }
        return true;
    }

    public boolean matches(char c) {
        return false;
    }
}
