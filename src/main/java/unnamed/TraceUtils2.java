/*
 * Nests android.os.Trace sections along a span's parent chain. beginTrace and endTrace must be
 * paired, on the same thread, so their counts match.
 */
package unnamed;

import android.os.Trace;

import java.util.concurrent.atomic.AtomicReference;

public abstract class TraceUtils2 {
    public static void beginTrace(TraceSpan trace) {
        String sectionName;
        // A span on its own thread that has a parent opens its ancestors first and then one
        // section of its own. A root, or a span on another thread, opens sectionName plus its
        // name.
        if (!isOffThread(trace) &&
                ((TraceSpanImpl) trace).parent != null) {
            beginTrace(((TraceSpanImpl) trace).parent);
            beginTraceName(trace);
        } else {
            sectionName = ((TraceSpanImpl) trace).sectionName;
            Trace.beginSection(sectionName);
            beginTraceName(trace);
        }
    }

    public static void beginTraceName(TraceSpan trace) {
        String fullTraceName = ((TraceSpanImpl) trace).name;
        AtomicReference sb = TraceState.current;
        // Trace section names are limited to 127 characters
        String traceName = fullTraceName.length() > 127 ?
                fullTraceName.substring(0, 127) :
                fullTraceName;
        Trace.beginSection(traceName);
    }

    public static void endTrace(TraceSpan trace) {
        // Mirrors beginTrace's choices, so a child C of root P opens 3 sections (P.sectionName,
        // P.name, C.name) and closes 1 + 2 = 3.
        if (!isOffThread(trace) && ((TraceSpanImpl) trace).parent != null) {
            Trace.endSection();
            endTrace(((TraceSpanImpl) trace).parent);
        } else {
            Trace.endSection();
            Trace.endSection();
        }
    }

    public static boolean isOffThread(TraceSpan trace) {
        // Compares the span's recorded thread to the caller's by identity.
        return ((TraceSpanImpl) trace).thread != Thread.currentThread();
    }

}
