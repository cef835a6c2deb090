package com.ie.dpsystems.opencalls.groups;

import static com.ie.dpsystems.AppDriver.idle;
import static com.ie.dpsystems.abmservice.LogInTest.message;
import static com.ie.dpsystems.abmservice.LogInTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ie.dpsystems.AppDriver;
import com.ie.dpsystems.abmservice.IndividualCallsList;
import com.ie.dpsystems.abmservice.LogInTest;
import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.abmservice.Synchronize;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FullSyncTest {

	private AppDriver app;
	private StandInServer server;

	@Before
	public void start() {
		app = new AppDriver();
		server = app.server;
	}

	@After
	public void stop() {
		app.stop();
	}

	/** What the home screen shows: each row's name and count. */
	static List<String> groups(Activity home) {
		ListView list = (ListView) home.findViewById(R.id.opencalls_listview);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each position is rendered with no view to reuse, and name and count are joined, e.g.
			// "Repair 1".
			View row = list.getAdapter().getView(i, null, list);
			shown.add(((TextView) row.findViewById(R.id.calls_name)).getText() + " " + ((TextView) row.findViewById(R.id.calls_count)).getText());
		}
		return shown;
	}

	/**
	 * Polls every 20 ms for up to 20 seconds until the label no longer equals not, running queued
	 * main-thread work each round; on timeout it returns quietly and leaves the following assert
	 * to fail.
	 */
	static void waitForText(TextView view, String not) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && view.getText().toString().equals(not)) {
			Thread.sleep(20);
			idle();
		}
	}

	/** Home's Sync also runs the engineer-code sync on a thread of its own. */
	void waitForEngineerCodes() throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		// Only the server's record of the request is polled here, since that sync runs apart from
		// the main looper.
		while (System.currentTimeMillis() < end && !server.calls().contains("GetFromServerEngineerAutoCodesFullTable")) {
			Thread.sleep(20);
		}
		// The short pause lets that request's handling finish before queued main-thread work runs.
		Thread.sleep(100);
		idle();
	}

	@Test
	public void homeSyncAndTheSynchronizeScreenUploadChangesAndShowTheCallsByType() throws Exception {
		Activity home = AppDriver.open(OpenCallsGroupsActivity.class, app.signIn());
		assertEquals("[All Open Actions 2, Repair 1, Service 1]", groups(home).toString());

		// Marking call 5002 unsynced with a new resolution gives the next upload something to
		// send.
		LogInTest.exec("update ASMActions set Resolution = 'Washer replaced', IsSynced = 0 where UniqueID = 5002");
		// A copy of the second server action under ServerUniqueId 5009 is a new call for the
		// download to bring in, moving the counts from 2 to 3 overall and Service from 1 to 2.
		JsonObject added = server.data().getAsJsonArray("Actions").get(1).getAsJsonObject().deepCopy();
		added.addProperty("ServerUniqueId", 5009);
		server.data().getAsJsonArray("Actions").add(added);
		home.findViewById(R.id.btn_sync2).performClick();
		AppDriver.runStartedService();
		waitForEngineerCodes();

		// Index 1 is this sync's upload; index 0 came from the forced full sync run by signIn.
		JsonObject sent = server.received("SyncDeviceToServerGZIP").get(1).getAsJsonObject();
		JsonObject update = sent.getAsJsonArray("UpdatedActionsDetails").get(0).getAsJsonObject();
		assertEquals("5002 Washer replaced", update.get("UniqueID").getAsInt() + " " + update.get("Resolution").getAsString());
		assertEquals("[1]", rows("select IsSynced from ASMActions where UniqueID = 5002").toString());
		int firstSession = server.received("SyncDeviceToServerGZIP").get(0).getAsJsonObject().get("SyncServerUniqueId").getAsInt();
		// Each sync must use a new session id from GetNewServerSyncId rather than reuse the first
		// one.
		assertTrue(sent.get("SyncServerUniqueId").getAsInt() != firstSession);
		// A finished sync leaves no row in SyncSessions.
		assertEquals("[]", rows("select * from SyncSessions").toString());
		assertEquals("[All Open Actions 3, Repair 1, Service 2]", groups(home).toString());

		Intent list = new Intent().putExtra("listvalues", "Service").putExtra("listtypeID", 2);
		Activity calls = Robolectric.buildActivity(IndividualCallsList.class, list).setup().get();
		calls.findViewById(R.id.btn_sync).performClick();
		int before = server.calls().size();
		// The Synchronize screen is built from the intent the calls list started, so it carries
		// the list's extras.
		Activity sync = Robolectric.buildActivity(Synchronize.class, shadowOf(calls).getNextStartedActivity()).setup().get();
		waitForText((TextView) sync.findViewById(R.id.txt_syncprogress), ((TextView) sync.findViewById(R.id.txt_syncprogress)).getText().toString());
		assertEquals("[ValidateSettings, ValidateAndroidDeviceVersionGZIP, GetNewServerSyncId, SyncDeviceToServerGZIP, RetreiveDataGZIP]",
				server.calls().subList(before, server.calls().size()).toString());
		assertEquals("Sychronization Completed", ((TextView) sync.findViewById(R.id.txt_syncprogress)).getText().toString());
		Intent back = shadowOf(sync).getNextStartedActivity();
		// After completion the screen returns to the calls list with the same list type, 2.
		assertEquals(IndividualCallsList.class.getName() + " 2", back.getComponent().getClassName() + " " + back.getIntExtra("listtypeID", 0));
	}

	@Test
	public void aRefusedVersionStopsEverySyncWithTheServersMessage() throws Exception {
		// Raising MinVersionCode to 2 makes the server refuse this app, whose version the message
		// gives as 1.
		server.data().getAsJsonObject("AppVersions").addProperty("MinVersionCode", 2);
		String refusal = "This version of the app (1) is no longer supported. Please install version 2 or later.";

		// The same refusal is checked on three paths: the login sync, home's Sync and the
		// Synchronize screen.
		app.saveServerSettings(server.url());
		AppDriver.clearStartedActivities();
		Activity login = app.logIn("Internal", "John Smith", "secret");
		AppDriver.runStartedService();
		assertEquals(refusal, message());
		assertNull(shadowOf(login).getNextStartedActivity());

		Activity home = Robolectric.buildActivity(OpenCallsGroupsActivity.class).setup().get();
		home.findViewById(R.id.btn_sync2).performClick();
		AppDriver.runStartedService();
		assertEquals(refusal, message());
		waitForEngineerCodes();

		Activity sync = Robolectric.buildActivity(Synchronize.class, new Intent().putExtra("current_cls", "OpenCalls")).setup().get();
		TextView progress = (TextView) sync.findViewById(R.id.txt_syncprogress);
		waitForText(progress, progress.getText().toString());
		assertEquals(refusal, progress.getText().toString());
		// The version check reaches the server, but no upload ever follows it.
		assertFalse(server.calls().contains("SyncDeviceToServerGZIP"));
		assertTrue(server.calls().contains("ValidateAndroidDeviceVersionGZIP"));
	}

	@Test
	public void aSynchronizeScreenRecreatedMidSyncLeavesTheOldSyncsResultUnshown() throws Exception {
		app.signIn();
		int before = server.received("RetreiveDataGZIP").size();
		Intent intent = new Intent().putExtra("current_cls", "IndividualCallsList").putExtra("listvalues", "Service").putExtra("listtypeID", 2);
		// The screen is taken through pause, stop and destroy right after setup, while its sync is
		// still running.
		Activity old = Robolectric.buildActivity(Synchronize.class, intent).setup().pause().stop().destroy().get();
		long end = System.currentTimeMillis() + 5000;
		// Polls for up to 5 seconds for the retrieval request, showing that the old sync went on
		// after its screen was gone.
		while (System.currentTimeMillis() < end && server.received("RetreiveDataGZIP").size() == before) {
			Thread.sleep(20);
		}
		Thread.sleep(200);
		idle();
		// The destroyed screen must not start any activity once its sync finishes.
		assertNull(shadowOf(old).getNextStartedActivity());
	}
}
