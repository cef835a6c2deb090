package com.ie.dpsystems.abmservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.ie.dpsystems.AppDriver;
import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;
import com.ie.dpsystems.opencalls.groups.OpenCallsGroupsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Log in, online and offline; its static helpers are shared by this other job tests. */
@RunWith(RobolectricTestRunner.class)
public class LogInTest {

	private AppDriver app;

	@Before
	public void start() {
		app = new AppDriver();
		app.saveServerSettings(app.server.url());
		AppDriver.clearStartedActivities();
	}

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void rightPasswordStoresTheUserRunsTheForcedFullSyncAndOpensTheCallsGroups() {
		Activity login = app.logIn("Internal", "John Smith", "secret");

		JsonObject auth = app.server.received("AuthenticateUser").get(0).getAsJsonObject();
		assertEquals("John Smith|secret|unit1|1", auth.get("UserName").getAsString() + "|" + auth.get("Password").getAsString()
				+ "|" + auth.get("UnitID").getAsString() + "|" + auth.get("UserType").getAsString());
		assertEquals("[John Smith||3]", rows("select UserName, IDStaff, InternalUser from ASMUsers").toString());
		assertFalse(rows("select Password from ASMUsers").get(0).contains("secret"));
		Intent sync = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
		assertTrue(sync.getBooleanExtra("forceFullSync", false));

		AppDriver.runStartedService();
		assertEquals("[ValidateSettings, GetUserList, AuthenticateUser, ValidateAndroidDeviceVersionGZIP, GetNewServerSyncId, SyncDeviceToServerGZIP, RetreiveDataGZIP]",
				app.server.calls().toString());
		assertEquals("[5001|Open, 5002|Accepted]", rows("select UniqueID, StatusTitle from ASMActions order by UniqueID").toString());
		assertEquals(OpenCallsGroupsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordIsRefusedAndOfflineTheStoredUserIsChecked() {
		Activity login = app.logIn("External", "Mary Byrne", "wrong");
		assertEquals("User Authentication is Failed", message());
		assertEquals("[]", rows("select * from ASMUsers").toString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
		assertNull(shadowOf(login).getNextStartedActivity());

		app.logIn("External", "Mary Byrne", "mary1");
		AppDriver.runStartedService();
		assertEquals("[Mary Byrne|ST1XXXXXXXXXXXXXX|0]", rows("select UserName, IDStaff, InternalUser from ASMUsers").toString());
		assertFalse(rows("select Password from ASMUsers").get(0).contains("mary1"));

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		int calls = app.server.calls().size();
		app.logIn("External", "Mary Byrne", "wrong");
		assertEquals("User Authentication is Failed", message());
		login = app.logIn("External", "Mary Byrne", "mary1");
		assertEquals(OpenCallsGroupsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(calls, app.server.calls().size());
	}

	// ---- helpers shared by this job tests ----------------------------------------------


	/** The message of the latest dialog shown. */
	public static String message() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	public static void exec(String sql) {
		DB.Exec(sql);
	}

	public static List<String> rows(String sql) {
		final List<String> rows = new ArrayList<String>();
		DB.Read(sql, new DBReader() {
			@Override
			public void Read(Cursor c) {
				StringBuilder b = new StringBuilder();
				for (int i = 0; i < c.getColumnCount(); i++) {
					b.append(i == 0 ? "" : "|").append(c.getString(i));
				}
				rows.add(b.toString());
			}
		});
		return rows;
	}
}
