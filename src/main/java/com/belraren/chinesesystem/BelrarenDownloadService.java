/*
 * Runs as a foreground service whose job is to show a download progress notification. The
 * notification content comes from the static currentFile, currentName and progress fields, and
 * keepAlive decides whether a start request keeps the service running. The static instance points
 * at the live service, and each stop path here clears it.
 */
package com.belraren.chinesesystem;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import unnamed.ForegroundCompat;

//// BelrarenDownloadService
public class BelrarenDownloadService extends Service { // shows the download progress notification as a foreground service
	public boolean channelCreated;
	public static CharSequence currentName;
	public static String currentFile;
	/**
	 * A fraction from 0 to 1 drawn as a percentage, e.g. 0.42 shows 42 of 100; any negative value
	 * shows an indeterminate bar.
	 */
	public static float progress = -1.0f;
	public static boolean keepAlive;
	public static BelrarenDownloadService instance;
	
	public Notification buildNotification() {
		Notification notification;
		// The channel is created once per service instance, before the builder uses its id.
		if (!channelCreated) {
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			NotificationChannel nc = new NotificationChannel("download_notification_channel", getString(R.string.download_notification_channel_name), NotificationManager.IMPORTANCE_LOW);
			nc.setDescription(getString(R.string.download_notification_channel_description));
			nc.setShowBadge(false);
			nc.setSound(null, null);
			manager.createNotificationChannel(nc);
			channelCreated = true;
		}
		NotificationCompat.Builder b = new NotificationCompat.Builder(this, "download_notification_channel");
		b.setSmallIcon(android.R.drawable.stat_sys_download);
		b.setContentTitle(getString(R.string.download_notification_title));
		// Text is "file: name", just the file, or left empty when there is no file.
		if (currentFile != null && currentName != null) {
			b.setContentText(currentFile+": "+currentName);
		} else if (currentFile != null) {
			b.setContentText(currentFile);
		}
		if (progress >= 0) {
			b.setProgress(100, (int) (progress*100), false);
		} else {
			b.setProgress(0, 0, true);
		}
		b.setPriority(-1);
		b.setCategory("progress");
		b.setOngoing(true);
		b.setOnlyAlertOnce(true);
		b.setShowWhen(false);
		b.setLocalOnly(true);
		b.setColor(0xFF0078C3);
		Intent returnIntent = new Intent(this, BelrarenDroidMainActivity.class);
		returnIntent.setAction(Intent.ACTION_MAIN);
		returnIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Tapping the notification brings up the main activity as a launcher start.
		b.setContentIntent(PendingIntent.getActivity(this, 0, returnIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	    notification = b.build();
	    return notification;
	}
	
	@Override public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override public void onCreate() {
		super.onCreate();
		instance = this;
		try {
			ForegroundCompat.startForegroundCompat(this, 41277, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
		} catch (Exception e) {
			// If entering the foreground throws, the service clears instance and stops itself.
			instance = null;
			stopSelf();
		}
	}
	
	@Override public int onStartCommand(Intent intent, int flags, int startId) {
		// A start that arrives after keepAlive was cleared removes the notification and stops the
		// service.
		if (!keepAlive && instance == this) { // shut down immediately if downloading is halted
			if (instance == this) instance = null;
			stopForeground(Service.STOP_FOREGROUND_REMOVE);
			stopSelf();
		}
		// The system does not restart the service if it is killed.
		return START_NOT_STICKY;
	}
	
	@Override public void onDestroy() {
		if (instance == this) instance = null;
		super.onDestroy();
	}
	
	@TargetApi(34)
	@Override public void onTimeout(int startId, int fgsType) {
		if (instance == this) instance = null;
		stopForeground(Service.STOP_FOREGROUND_REMOVE);
		stopSelf();
	}
}
