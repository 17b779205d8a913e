/*
 * Wraps the given message by handing it to the ListWriter constructor.
 */
package unnamed;

public final class ServiceConfigBuilder extends ListWriter implements Initializable {
    public ServiceConfigBuilder(GeneratedMessageBase generatedMessageBase) {
        super(generatedMessageBase);
    }
}
