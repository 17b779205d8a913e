/*
 * Hands pending work to schedulers. It reads two work lists and stamps the scheduled ones inside a
 * database section. It then gives the scheduled list to schedulers whose canSchedule is true, and
 * the eligible list to those where it is false.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class DispatchHelper {
  public static final String TAG = Logger2.makeLogTag("Schedulers");

  public static void dispatchToSchedulers(SchedulerConfig config, WorkDatabase workDatabase, List<Scheduler> schedulers) {
    ArrayList<WorkSpec> eligibleWorkSpecs;
    ArrayList<WorkSpec> scheduledWorkSpecs;

    // A null or empty scheduler list returns before touching the database.
    if (schedulers == null || schedulers.size() == 0) {
      return;
    }

    WorkSpecDao workSpecDao = workDatabase.n();

    workDatabase.c();

    try {
      scheduledWorkSpecs = workSpecDao.getScheduledWork(config.name);
      eligibleWorkSpecs = workSpecDao.getAllEligibleWork();

      // Every scheduled spec gets the same timestamp, taken once before the loop.
      if (scheduledWorkSpecs.size() > 0) {
        long now = System.currentTimeMillis();
        for (WorkSpec workSpec : scheduledWorkSpecs) {
          workSpecDao.markScheduled(workSpec.id, now);
        }
      }
      workDatabase.j();
    } finally {
      // g() sits in finally, so it runs even when a DAO call throws and j() has been skipped.
      workDatabase.g();
    }

    if (scheduledWorkSpecs.size() > 0) {
      WorkSpec[] eligibleArray = scheduledWorkSpecs.toArray(new WorkSpec[scheduledWorkSpecs.size()]);
      for (Scheduler scheduler : schedulers) {
        if (scheduler.canSchedule()) {
          scheduler.schedule(eligibleArray);
        }
      }
    }

    if (eligibleWorkSpecs.size() > 0) {
      WorkSpec[] eligibleArray = eligibleWorkSpecs.toArray(new WorkSpec[eligibleWorkSpecs.size()]);
      for (Scheduler scheduler : schedulers) {
        if (!scheduler.canSchedule()) {
          scheduler.schedule(eligibleArray);
        }
      }
    }
  }
}
