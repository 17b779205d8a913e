/*
 * A Bounds built from a list whose toString always returns Edge.
 */
package unnamed;

import java.util.List;

public final class EdgeSegment extends Bounds {
    public String toString() {
        return "Edge";
    }


    public EdgeSegment(List bounds) {
        super(bounds);
    }
}
