/*
 * Defines a zero constant in a static block that also reads ProtoSyntax.DEFAULT.
 */
package unnamed;

public abstract class DefaultValues4 {
    public static final int ZERO;

    static {
        ZERO = 0;
        ProtoSyntax protoSyntax = ProtoSyntax.DEFAULT;
    }
}
