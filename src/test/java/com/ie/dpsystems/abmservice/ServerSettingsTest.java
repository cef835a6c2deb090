/*
 * Tests the server-settings screen under Robolectric, checking the server's recorded calls, the
 * ASMSettings and ASMUsers tables (read with LogInTest.rows), the latest dialog text (message())
 * and the next started activity. A fresh AppDriver is built before each test, and its server is
 * kept for URLs and recorded calls. The driver is stopped after each test. update() opens the
 * screen from an intent, fills the URL and unit fields, presses Update and idles the main looper,
 * so results are in place before the caller asserts.
 */
package com.ie.dpsystems.abmservice;

import static com.ie.dpsystems.AppDriver.idle;
import static com.ie.dpsystems.abmservice.LogInTest.message;
import static com.ie.dpsystems.abmservice.LogInTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ie.dpsystems.AppDriver;
import com.ie.dpsystems.opencalls.groups.OpenCallsGroupsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServerSettingsTest {

	/**
	 * Built new for each test and stopped after it, so tests share no database or server state.
	 */
	private AppDriver app;
	/**
	 * The driver's own server: its URL is a reachable web server, and calls() and received()
	 * record what the app sent it.
	 */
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

	/**
	 * A null intent launches the screen as a first setup. An intent with a current_cls extra
	 * launches it as if opened from that screen. The screen is returned so callers can read what
	 * it started.
	 */
	private static ServerSettings update(Intent intent, String url) {
		ServerSettings screen = Robolectric.buildActivity(ServerSettings.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.edt_webserverid)).setText(url);
		((EditText) screen.findViewById(R.id.edt_unitid)).setText(AppDriver.UNIT_ID);
		screen.findViewById(R.id.ss_btn_update).performClick();
		// Validation and saving run off the click, so without idling the database and started
		// activity would not yet reflect the press.
		idle();
		return screen;
	}

	@Test
	public void updateValidatesTheServerThenStoresTheSettingsAndOpensTheLogInPage() {
		// The URL is passed upper-cased, while the stored row below is compared with server.url()
		// as returned.
		ServerSettings screen = app.saveServerSettings(server.url().toUpperCase());

		// Exactly one request reached the server, and it was the validation.
		assertEquals("[ValidateSettings]", server.calls().toString());
		// Reads the Akey field from the body of the first validation request.
		assertEquals("YOUR_SERVICE_KEY", server.received("ValidateSettings").get(0).getAsJsonObject().get("Akey").getAsString());
		// rows() joins each row's columns with '|', so this asserts exactly one settings row.
		assertEquals("[" + server.url() + "|unit1]", rows("select WebServerName, UnitID from ASMSettings").toString());
		assertEquals(CallsDueLoginPage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// pressed again on the same screen, an unreachable server is not taken on the earlier answer
		StandInServer gone = StandInServer.start(0);
		gone.stop();
		((EditText) screen.findViewById(R.id.edt_webserverid)).setText(gone.url());
		screen.findViewById(R.id.ss_btn_update).performClick();
		idle();
		// The failed second press left the stored settings on the first server.
		assertEquals("[" + server.url() + "|unit1]", rows("select WebServerName, UnitID from ASMSettings").toString());
	}

	@Test
	public void anEmptyOrUnreachableServerOrUnsentChangesAreRefused() {
		// An empty URL is refused before any request is made.
		update(null, "");
		assertEquals("Please Fill all Details", message());

		StandInServer gone = StandInServer.start(0);
		gone.stop();
		ServerSettings screen = update(null, gone.url());
		assertEquals("CANNOT CONNECT to URL!", ShadowToast.getTextOfLatestToast());
		assertEquals("Service does not Connect", message());
		// After the connection failure, the screen also starts a view intent.
		assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());

		// An unsynced status change (IsSynced 0) counts as pending work that has to be sent first.
		LogInTest.exec("insert into ASMStatusLog(ActionID, PreviousStatusID, UpdatedStatusID, UpdatedOn, IsSynced) values(5001, 1, 10, '2024-03-05 09:00', 0)");
		screen = update(null, server.url());
		assertEquals("Sync before you update the web server id", message());
		// Even though this server is reachable, nothing is stored and nothing is opened.
		assertEquals("[]", rows("select * from ASMSettings").toString());
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void logoutKeepsTheStoredUserAnotherServerDropsItAndResetEmptiesTheApplication() throws Exception {
		// Signs in, opens the home screen and takes the settings intent its button starts, so the
		// screen opens as it would from home.
		Activity home = AppDriver.open(OpenCallsGroupsActivity.class, app.signIn());
		home.findViewById(R.id.btn_set2).performClick();
		Intent settings = shadowOf(home).getNextStartedActivity();

		ServerSettings screen = Robolectric.buildActivity(ServerSettings.class, settings).setup().get();
		screen.findViewById(R.id.ss_btn_lgout).performClick();
		assertEquals("Do you want to logout", message());
		// Confirming the logout dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(CallsDueLoginPage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The "?" default would show if the key were missing, so the key is kept with an empty
		// value.
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefences", 0).getString("classname", "?"));
		// Logging out keeps the user's row.
		assertEquals("[John Smith]", rows("select UserName from ASMUsers").toString());

		// Marks the log-in page as the caller, the case in which the server may be changed.
		Intent fromLogin = new Intent().putExtra("current_cls", "CallsDueLoginPage");
		update(fromLogin, server.url());
		// Saving the same server again keeps the stored user.
		assertEquals("[John Smith]", rows("select UserName from ASMUsers").toString());
		StandInServer other = StandInServer.start(0);
		// The other server is stopped only after the update, so its validation succeeds.
		update(fromLogin, other.url());
		other.stop();
		assertEquals("[" + other.url() + "|unit1]", rows("select WebServerName, UnitID from ASMSettings").toString());
		// Moving to another server empties the users table.
		assertEquals("[]", rows("select UserName from ASMUsers").toString());

		screen = Robolectric.buildActivity(ServerSettings.class, settings).setup().get();
		screen.findViewById(R.id.ss_btn_reset).performClick();
		AlertDialog reset = ShadowAlertDialog.getLatestAlertDialog();
		reset.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent restart = shadowOf(screen).getNextStartedActivity();
		// Reset restarts the settings screen itself.
		assertEquals(ServerSettings.class.getName(), restart.getComponent().getClassName());
		// Each of the three counts is zero, so settings, users and calls are all emptied.
		assertEquals("[0|0|0]", rows("select (select count(*) from ASMSettings), (select count(*) from ASMUsers), (select count(*) from ASMActions)").toString());
		// the restarted screen is the first setup: nothing to sync and nobody to log out
		screen = Robolectric.buildActivity(ServerSettings.class, restart).setup().get();
		for (int button : new int[] { R.id.ss_btn_sync, R.id.ss_btn_lgout, R.id.ss_btn_products, R.id.ss_btn_customers })
			assertEquals(View.INVISIBLE, screen.findViewById(button).getVisibility());
	}
}
