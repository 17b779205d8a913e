/*
 * Builder that only hands the default message instance to GeneratedMessageBuilder.
 */
package unnamed;

public final class NestedBuilder extends GeneratedMessageBuilder {
    public NestedBuilder(GeneratedMessage defaultInstance) {
        super(defaultInstance);
    }
}
