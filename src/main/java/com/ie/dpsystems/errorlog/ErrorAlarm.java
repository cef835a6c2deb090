/*
 * Registers a repeating wake-up alarm that starts SyncErrorsService, replacing any earlier
 * registration.
 */
package com.ie.dpsystems.errorlog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

// Schedules SyncErrorsService through the alarm manager to run every 30 minutes.
public class ErrorAlarm {

	private static final int REQUEST_CODE = 2;

	public static void StartAlarm(Context context) {
		Intent intent = new Intent(context, SyncErrorsService.class);
		PendingIntent pendingIntent = PendingIntent.getService(context, REQUEST_CODE, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Cancelling first with the same request code and Intent leaves a single schedule, even
		// when StartAlarm runs repeatedly.
		alarmManager.cancel(pendingIntent);

		// 1000 * 60 * 30 = 1,800,000 ms. The first run is due at once, and inexact timing lets the
		// system batch it.
		final long THIRTY_MINUTES = 1000 * 60 * 30;
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
				THIRTY_MINUTES, pendingIntent);
	}

}
