/*
 * Abstract base whose defaults report zero flags and an empty tag set and do nothing on dispatch;
 * NO_OP is one shared instance.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public abstract class BaseRecord {
    public static final NoOpRecord NO_OP = new NoOpRecord();

    public int getFlags() {
        return 0;
    }

    public Set getTags() {
        return Collections.EMPTY_SET;
    }

    public void dispatch(RecordTarget target, Visitor visitor) {
    }
}
