/*
 * Declares one getter returning an androidx.lifecycle.a instance that implementers must supply.
 */
package unnamed;

public interface LifecycleProvider {
    androidx.lifecycle.a getLifecycleOwner();
}
