/*
 * Builder for a generated message, adding nothing to ListWriter.
 */
package unnamed;

public final class DefaultBuilderA
    extends ListWriter
    implements Initializable {
  public DefaultBuilderA(GeneratedMessageBase base) {
    super(base);
  }

}
