/*
 * Tests the crash-report path: an ACRA report is written to the local "log" table kept by
 * SQLLiteStore and then deleted by the error sync. It also checks the repeating alarm that starts
 * SyncErrorsService, and that a boot broadcast re-arms exactly one alarm. log() returns two
 * counts: rows now in the table, and the autoincrement counter from sqlite_sequence, which counts
 * every row ever inserted, including deleted ones.
 */
package com.ie.dpsystems.errorlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ie.dpsystems.AppDriver;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ErrorLogTest {
	/**
	 * The Robolectric application, used for the database, the alarm service and broadcasts.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	/** Rows now in the local log, and how many were ever written to it (the autoincrement counter). */
	private long[] log() {
		// A new helper is opened and closed on each call, so each read sees the current file.
		SQLiteDatabase db = new SQLLiteStore(app).getReadableDatabase();
		long[] counts = new long[2];
		counts[0] = android.database.DatabaseUtils.queryNumEntries(db, "log");
		Cursor c = db.rawQuery("select seq from sqlite_sequence where name='log'", null);
		// sqlite_sequence has no row for the table until its first insert, so the counter reads 0.
		counts[1] = c.moveToNext() ? c.getLong(0) : 0;
		c.close();
		db.close();
		return counts;
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void crashReportGoesThroughTheLocalLogAndTheAlarmServiceEmptiesIt() {
		// Nothing has been written yet.
		assertEquals(0, log()[1]);
		ACRA.getErrorReporter().handleSilentException(new IllegalStateException("boom"));
		// The sender stores the report, then SyncroniseErrors deletes it: one row written, none left.
		AppDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return java.util.Arrays.equals(new long[] { 0, 1 }, log());
			}
		});

		SQLLiteStore.InsertErrorLog(app, "a stored report");
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		// A repeat interval of 30 minutes, 1,800,000 ms.
		assertEquals(30 * 60 * 1000L, alarm.getIntervalMs());
		// The alarm's PendingIntent names the error-sync service.
		Intent service = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(SyncErrorsService.class.getName(), service.getComponent().getClassName());
		// Runs the service's work synchronously on this thread.
		Robolectric.buildIntentService(SyncErrorsService.class, service).create().get().onHandleIntent(service);
		// The stored report was deleted by the sync.
		assertEquals(0, log()[0]);
	}

	@Test
	public void bootReArmsTheOneAlarm() {
		// Taking the next alarm also removes it, so the list is then empty.
		alarms().getNextScheduledAlarm();
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		// Setting the package delivers the boot broadcast to this application's receivers.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		AppDriver.idle();
		assertEquals(1, alarms().getScheduledAlarms().size());
		// The re-armed alarm uses elapsed-time wakeup.
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarms().peekNextScheduledAlarm().type);
	}
}
