/*
 * Builder that only passes the wrapped message to ProtoBuilderBase's constructor.
 */
package unnamed;

public final class ProtoWrapper extends ProtoBuilderBase {
    public ProtoWrapper(ProtoLiteBase protoLiteBase) {
        super(protoLiteBase);
    }
}
