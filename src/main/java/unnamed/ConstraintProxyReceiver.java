/*
 * On any broadcast, logs the intent and starts SystemAlarmService with the
 * ACTION_CONSTRAINTS_CHANGED action.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.impl.background.systemalarm.SystemAlarmService;

/** 
 * 约束代理广播接收器
 */
public abstract class ConstraintProxyReceiver extends BroadcastReceiver {
  public static final String TAG = Logger2.makeLogTag("ConstraintProxy");

  @Override
  public final void onReceive(Context context, Intent intent) {
    Logger2.getInstance().debug(TAG, String.format("onReceive : %s", intent), new Throwable[0]);
    String tag = WorkConstants.TAG;
    Intent intent2 = new Intent(context, SystemAlarmService.class);
    intent2.setAction("ACTION_CONSTRAINTS_CHANGED");
    context.startService(intent2);
  }

}
