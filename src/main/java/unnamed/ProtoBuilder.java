/*
 * Builder that only passes its default instance to the GeneratedMessageBuilder constructor.
 */
package unnamed;

public final class ProtoBuilder extends GeneratedMessageBuilder
{
    
    public ProtoBuilder(final LiteMessageBase defaultInstance) {
        super(defaultInstance);
    }
}
