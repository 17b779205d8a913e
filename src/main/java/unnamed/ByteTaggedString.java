/*
 * Final subclass of CodedParseException that passes its message and byte tag straight to super.
 */
package unnamed;

public final class ByteTaggedString extends CodedParseException {
    public ByteTaggedString(String str, byte tag) {
        super(str, tag);
    }
}
