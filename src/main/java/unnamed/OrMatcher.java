/*
 * Character matcher with two modes chosen by constructor. The two-matcher form matches what either
 * side matches. The three-argument form matches exactly the characters its inner matcher rejects.
 * In negated mode the bulk checks are rewritten in terms of the inner matcher.
 */
package unnamed;

import java.util.BitSet;

public final class OrMatcher extends CharMatcher {
    // 0: negation of left, described by right; 1: left or right
    public byte kind;
    public final Object right;
    public final CharMatcher left;

    public OrMatcher(CharMatcher left, CharMatcher right) {
        this.kind = (byte) 1;
        this.left = left;
        this.right = right;
    }

    /**
     * Negated form: owner is not stored, and the description string is kept in right and returned
     * by toString.
     */
    public OrMatcher(OrMatcher owner, PrecomputedMatcher matcher, String description) {
        this.kind = (byte) 0;
        this.right = description;
        this.left = matcher;
    }

    @Override
    public final void setBits(BitSet bitSet) {
        switch (this.kind) {
            case 0:
                // Adds the complement of left to bitSet without clearing bits already there:
                // left's chars go into a scratch set, which is flipped over all 65536 char values
                // and then ORed in.
                BitSet inverted = new BitSet();
                this.left.setBits(inverted);
                inverted.flip(0, 65536);
                bitSet.or(inverted);
                return;
            default:
                // Union just lets both sides set their bits in the same target.
                this.left.setBits(bitSet);
                ((CharMatcher) this.right).setBits(bitSet);
                return;

        }

    }

    @Override
    public final boolean matches(char c) {
        switch (this.kind) {
            case 0:
                if (this.left.matches(c)) {
                    return false;
                }
                return true;
            default:
                if (this.left.matches(c) || ((CharMatcher) this.right).matches(c)) {
                    return true;
                }
                return false;

        }

    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return (String) this.right;
            default:
                CharMatcher charMatcher = (CharMatcher) this.right;
                return StringUtils2.concat("CharMatcher.or(", this.left.toString(), ", ", charMatcher.toString(), ")");

        }

    }

    @Override
    public boolean matchesAllOf(CharSequence charSequence) {
        switch (this.kind) {
            case 0:
                // Every char avoids left exactly when left matches none; with left matching 'a',
                // the string "bc" passes and "ab" fails.
                return this.left.matchesNoneOf(charSequence);
            default:
                return super.matchesAllOf(charSequence);

        }

    }

    @Override
    public boolean matchesNoneOf(CharSequence charSequence) {
        switch (this.kind) {
            case 0:
                // Mirror rule: no char matches the negation only if left matches every char, so an
                // empty sequence returns true.
                return this.left.matchesAllOf(charSequence);
            default:
                return super.matchesNoneOf(charSequence);

        }

    }
}
