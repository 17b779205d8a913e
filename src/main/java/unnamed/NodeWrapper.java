/*
 * Passes the given ny1 message straight to its parent constructor and adds nothing else.
 */
package unnamed;

public final class NodeWrapper extends GeneratedMessageBuilder
{
  public NodeWrapper(ny1 message)
  {
    super(message);
  }
}
