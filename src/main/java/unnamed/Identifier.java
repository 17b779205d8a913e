/*
 * Names a typed value with an identifier that must start with an ASCII letter and contain only
 * ASCII letters, digits and underscores. It then passes values to a Visitor, tagged with that
 * identifier. forEach drains an iterator through write, which subclasses may override. Each
 * instance also gets a 64-bit mask derived from its identity hash.
 */
package unnamed;

import java.util.Iterator;

public class Identifier {
    public final String identifier;
    public final Class<?> type;
    public final boolean required;
    public final boolean nullable;
    public final long mask1;

    public Identifier(String name, Class<?> type, boolean required, boolean nullable) {
        if (name.isEmpty()) {
            Checks.fail("identifier must not be empty");
            // If Checks.fail returns, throw null raises NullPointerException, so construction
            // never continues past a failed check; a null name already throws on isEmpty.
            throw null;
        }

        char firstChar = name.charAt(0);
        if ((firstChar >= 'a' && firstChar <= 'z') || (firstChar >= 'A' && firstChar <= 'Z')) {
            // ok. must start with an ASCII letter
        } else {
            Checks.fail("identifier must start with an ASCII letter: " + name);
            throw null;
        }

        for (int i = 1; i < name.length(); i++) {
            char c = name.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_') {
                // ok. can contain ASCII letters, digits or underscore
            } else {
                Checks.fail("identifier must contain only ASCII letters, digits or underscore: " + name);
                throw null;
            }
        }

        this.identifier = name;
        this.type = type;
        this.required = required;
        this.nullable = nullable;

        // compute filter mask
        int hash = System.identityHashCode(this);
        // Five 6-bit slices of the identity hash each set one of 64 bits, so at most five bits are
        // set. Hash 193 slices to 1, 3, 0, 0, 0, giving bits 0, 1 and 3 and mask 11. The hash, and
        // so the mask, can differ between runs.
        long mask = 0;
        for (int i = 0; i < 5; i++) {
            mask |= 1L << (hash & 0x3f);
            hash >>>= 6;
        }
        this.mask1 = mask;
    }

    public void forEach(Iterator<?> values, Visitor visitor) {
        while (values.hasNext()) {
            write(values.next(), visitor);
        }
    }

    public void write(Object value, Visitor visitor) {
        visitor.visit(value, identifier);
    }

    @Override
    public final String toString() {
        return new StringBuilder(getClass().getName())
                .append("/")
                .append(identifier)
                .append("[")
                .append(type.getName())
                .append("]").toString();
    }
}
