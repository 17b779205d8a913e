/*
 * Lets a caller write exactly one value, a string or a boolean, through one of three field
 * writers. The kind byte fixed at construction picks the writer cast: 0 for DefaultValueWriter, 1
 * for ProtobufWriter, anything else for AlternateValueWriter. The hasValue field blocks any second
 * write. The fieldDescriptor and flag fields are public and not set by the constructor, so callers
 * assign them before adding a value.
 */
package unnamed;

import java.io.IOException;

public final class EncoderValueContext implements ValueEncoderContext {
    /**
     * Handed unchanged to whichever writer kind selects, together with flag.
     */
    public FieldDescriptor fieldDescriptor;
    public final byte kind;
    /**
     * Starts false and becomes true on the first add. The code here never resets it, so each
     * instance accepts one value and throws EncodingException on the next.
     */
    public boolean hasValue;
    public boolean flag;
    public final FieldWriter encoder;

    public EncoderValueContext(FieldWriter encoder, byte kind) {
        this.kind = kind;
        this.hasValue = false;
        this.flag = false;
        this.encoder = encoder;
    }

    @Override
    public final ValueEncoderContext addString(String value) throws IOException {
        byte kind = this.kind;
        FieldWriter encoder = this.encoder;
        switch (kind) {
            case 0: {
                if (this.hasValue) {
                    throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
                }
                // Set before the write, so a writer that throws still leaves this context marked
                // as used.
                this.hasValue = true;
                ((DefaultValueWriter) encoder).writeField(this.fieldDescriptor, value, this.flag);
                break;
            }

            case 1: {
                if (this.hasValue) {
                    throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
                }
                this.hasValue = true;
                ((ProtobufWriter) encoder).writeField(this.fieldDescriptor, value, this.flag);
                break;
            }

            // Any kind other than 0 or 1 reaches this branch, including negative values.
            default: {
                if (this.hasValue) {
                    throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
                }
                this.hasValue = true;
                ((AlternateValueWriter) encoder).writeField(this.fieldDescriptor, value, this.flag);
            }
        }
        // Returns this for chaining, though a chained second add throws.
        return this;
    }

    @Override
    public final ValueEncoderContext addBoolean(boolean b) throws IOException {
        boolean bb = b;
        byte kind = this.kind;
        FieldWriter encoder = this.encoder;
        switch (kind) {
            case 0: {
                if (this.hasValue) {
                    throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
                }
                this.hasValue = true;
                ((DefaultValueWriter) encoder).writeInt32Field(this.fieldDescriptor, bb ? 1 : 0, this.flag);
                break;
            }

            case 1: {
                if (this.hasValue) {
                    throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
                }
                this.hasValue = true;
                ((ProtobufWriter) encoder).writeInt32Field(this.fieldDescriptor, bb ? 1 : 0, this.flag);
                break;
            }

            default: {
                if (this.hasValue) {
                    throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
                }
                this.hasValue = true;
                ((AlternateValueWriter) encoder).writeInt32Field(this.fieldDescriptor, bb ? 1 : 0, this.flag);
            }
        }
        return this;
    }
}
