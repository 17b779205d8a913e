/*
 * Builder that starts from the given message, passed straight to GeneratedMessageBuilder.
 */
package unnamed;

public final class ForwardingMessageWrapper extends GeneratedMessageBuilder {

  public ForwardingMessageWrapper(GeneratedMessage delegate) {
    super(delegate);
  }
}
