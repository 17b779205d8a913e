/*
 * Marker subtype of ValueWriter that declares nothing of its own.
 */
package unnamed;

public interface ThrowingBiConsumerBase extends ValueWriter {

}
