/*
 * Builder that ProtoDefaultsMessageB hands out, seeded with its default instance.
 */
package unnamed;

public final class DefaultBuilderB
    extends ListWriter
    implements Initializable {
  public DefaultBuilderB(GeneratedMessageBase base) {
    super(base);
  }

}
