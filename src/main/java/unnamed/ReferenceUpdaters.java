/*
 * Creates five shared atomic field updaters once, when the class loads: two over fields of i13 and
 * three over fields of l13, each fixed to one holder class and one field type.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ReferenceUpdaters extends pw3 {
    public static final AtomicReferenceFieldUpdater threadUpdater;
    public static final AtomicReferenceFieldUpdater nextUpdater;
    public static final AtomicReferenceFieldUpdater headUpdater;
    public static final AtomicReferenceFieldUpdater entryUpdater;
    public static final AtomicReferenceFieldUpdater valueUpdater;

    static {
        threadUpdater = AtomicReferenceFieldUpdater.newUpdater(i13.class, Thread.class, "");
        nextUpdater = AtomicReferenceFieldUpdater.newUpdater(i13.class, i13.class, "");

        // The l13 updaters cover three fields typed i13, c13 and Object.
        headUpdater = AtomicReferenceFieldUpdater.newUpdater(l13.class, i13.class, "");
        entryUpdater = AtomicReferenceFieldUpdater.newUpdater(l13.class, c13.class, "");
        valueUpdater = AtomicReferenceFieldUpdater.newUpdater(l13.class, Object.class, "");
    }
}
