package com.ie.dpsystems.abmservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;
import com.ie.dpsystems.opencalls.groups.OpenCallsGroupsActivity;
import com.ie.dpsystems.syncfromserver.ResultIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import stubserver.StandInServer;

/** Log in, online and offline; its static steps are shared by this other job tests. */
@RunWith(RobolectricTestRunner.class)
public class LogInTest {

	private StandInServer server;

	@Before
	public void start() throws Exception {
		server = startApp();
	}

	@After
	public void stop() {
		stopApp(server);
	}

	@Test
	public void rightPasswordStoresTheUserRunsTheForcedFullSyncAndOpensTheCallsGroups() throws Exception {
		Activity login = logIn("Internal", "John Smith", "secret");

		JsonObject auth = server.received("AuthenticateUser").get(0).getAsJsonObject();
		assertEquals("John Smith|secret|unit7|1", auth.get("UserName").getAsString() + "|" + auth.get("Password").getAsString()
				+ "|" + auth.get("UnitID").getAsString() + "|" + auth.get("UserType").getAsString());
		assertEquals("[John Smith|secret||3]", rows("select UserName, Password, IDStaff, InternalUser from ASMUsers").toString());
		Intent sync = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
		assertTrue(sync.getBooleanExtra("forceFullSync", false));

		runStartedService();
		assertEquals("[ValidateSettings, GetUserList, AuthenticateUser, ValidateAndroidDeviceVersionGZIP, GetNewServerSyncId, SyncDeviceToServerGZIP, RetreiveDataGZIP]",
				server.calls().toString());
		assertEquals("[5001|Open, 5002|Accepted]", rows("select UniqueID, StatusTitle from ASMActions order by UniqueID").toString());
		assertEquals(OpenCallsGroupsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordIsRefusedAndOfflineTheStoredUserIsChecked() throws Exception {
		Activity login = logIn("External", "Mary Byrne", "wrong");
		assertEquals("User Authentication is Failed", message());
		assertEquals("[]", rows("select * from ASMUsers").toString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
		assertNull(shadowOf(login).getNextStartedActivity());

		logIn("External", "Mary Byrne", "mary1");
		runStartedService();
		assertEquals("[Mary Byrne|mary1|ST1XXXXXXXXXXXXXX|0]", rows("select UserName, Password, IDStaff, InternalUser from ASMUsers").toString());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		int calls = server.calls().size();
		login = logInAsStoredUser("wrong");
		assertEquals("User Authentication is Failed", message());
		login = logInAsStoredUser("mary1");
		assertEquals(OpenCallsGroupsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(calls, server.calls().size());
	}

	// ---- steps shared by this job tests -------------------------------------------------

	/** A fresh start of the app: the stand-in server, then the splash (on an empty database it opens Server Settings), then Server Settings filled in. */
	public static StandInServer startApp() throws Exception {
		// Spinners tell their listener on layout, as on a phone, not at once inside setSelection.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// A new process: the adapter's static connection of an earlier test is gone.
		DBAdapter_DPSystems.close();
		StandInServer server = StandInServer.start(0);
		StartTest.splashNext();
		ServerSettings settings = Robolectric.buildActivity(ServerSettings.class).setup().get();
		((EditText) settings.findViewById(R.id.edt_webserverid)).setText(server.url());
		((EditText) settings.findViewById(R.id.edt_unitid)).setText("unit7");
		settings.findViewById(R.id.ss_btn_update).performClick();
		idle();
		clearStarted();
		return server;
	}

	public static void stopApp(StandInServer server) {
		server.stop();
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/** Log-in page: user type, user, password, Login; waits for the log-in task to end. */
	public static Activity logIn(String type, String user, String password) throws Exception {
		Activity login = Robolectric.buildActivity(CallsDueLoginPage.class).setup().get();
		select((Spinner) login.findViewById(R.id.spnr_intlextl), type);
		select((Spinner) login.findViewById(R.id.spnr_username), user);
		return pressLogin(login, password);
	}

	/** Log-in page with the stored user already chosen: only the password. */
	public static Activity logInAsStoredUser(String password) throws Exception {
		return pressLogin(Robolectric.buildActivity(CallsDueLoginPage.class).setup().get(), password);
	}

	private static Activity pressLogin(Activity login, String password) throws Exception {
		((EditText) login.findViewById(R.id.edt_pswd)).setText(password);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		login.findViewById(R.id.btn_login).performClick();
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && !login.isFinishing() && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() == null
				&& (ShadowAlertDialog.getLatestAlertDialog() == before || ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)) {
			Thread.sleep(20);
			idle();
		}
		return login;
	}

	public static void select(Spinner spinner, String item) {
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			if (item.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
				spinner.setSelection(i);
				idle();
				return;
			}
		}
		throw new AssertionError("no " + item + " in the spinner");
	}

	/** Runs the IntentService the app started, as Android would, and hands its result to the screen. */
	public static void runStartedService() throws Exception {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		ResultIntentService service = (ResultIntentService) Robolectric.buildIntentService(
				Class.forName(intent.getComponent().getClassName()).asSubclass(ResultIntentService.class), intent).create().get();
		Method handle = ResultIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		handle.setAccessible(true);
		handle.invoke(service, intent);
		idle();
	}

	/** The message of the latest dialog shown. */
	public static String message() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	public static void clearStarted() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		ShadowDialog.reset();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void exec(String sql) {
		com.ie.dpsystems.common.DB.Exec(sql);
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
