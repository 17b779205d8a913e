/*
 * Abstract base that stores a single int count, fixed once by its constructor.
 */
package unnamed;

public abstract class BaseCounter {
    public final int count;

    public BaseCounter(int count) {
        this.count = count;
    }
}
