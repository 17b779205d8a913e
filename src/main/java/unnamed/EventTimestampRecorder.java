/*
 * Appends one long sample for the aggregated on-device text detection event to the aggregator's
 * pending data, keyed by the event details, and then asks the aggregator whether that event may be
 * logged now. The per-event holder is created on first use and reused afterwards, so samples for
 * equal details build up in one list. When logging is allowed, the current time is recorded and a
 * LogTask for the aggregator and the stored info is handed to ClassBinder.execute.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Adds a value for the aggregated text detection event and logs the
 * aggregate when the logger allows it.
 */
public final class EventTimestampRecorder implements Runnable {
  public final EventAggregator logger;
  public final EventDetails details;
  public final long sample;
  public final ConstructorInvoker info;

  public EventTimestampRecorder(EventAggregator logger, EventDetails details, long sample, ConstructorInvoker info) {
      EventName initialEvent = EventName.UNKNOWN_EVENT;
      this.logger = logger;
      this.details = details;
      this.sample = sample;
      this.info = info;
   }

   @Override
   public final void run() {
      EventName event = EventName.AGGREGATED_ON_DEVICE_TEXT_DETECTION;
      EventAggregator logger = this.logger;
      HashMap pending = logger.pendingEvents;
      // Only the first run for this event creates the holder; later runs reuse the KeyedLists
      // stored in it.
      if (!pending.containsKey(event)) {
         KeyedLists lists = new KeyedLists((byte)2);
         SessionHolder newHolder = new SessionHolder();
         if (!lists.isEmpty()) {
            IconLogger.fail();
            throw null;
         }

         newHolder.session = lists;
         pending.put(event, newHolder);
      }

      SessionHolder holder = (SessionHolder)pending.get(event);
      Long value = this.sample;
      KeyedLists samples = holder.session;
      EventDetails details = this.details;
      Collection collection = (Collection)samples.get(details);
      // With no list yet for these details, a new list sized for three samples is stored;
      // otherwise the sample joins the existing list.
      if (collection == null) {
         ArrayList list = new ArrayList<>(3);
         if (!list.add(value)) {
            IconLogger.error("New Collection violated the Collection spec");
            return;
         }

         samples.put(details, list);
      } else {
         collection.add(value);
      }

      // Elapsed realtime counts from boot and does not move with wall-clock changes; it is stored
      // in lastLogTimes before the LogTask is dispatched.
      long elapsedRealtime = SystemClock.elapsedRealtime();
      if (!logger.canLog(event, elapsedRealtime)) {
         return;
      }
      logger.lastLogTimes.put(event, elapsedRealtime);
      ConstructorInvoker info = this.info;
      ClassBinder.execute(1, new LogTask(logger, info));

   }
}
