/*
 * Tests which screen the launcher splash opens in three states: nothing stored, server settings
 * stored, and a user logged in. splashNext() builds the splash, pumps the main looper every 50 ms
 * until the splash finishes or 10 seconds pass, and returns the intent started last. A fresh
 * AppDriver is built before each test and stopped after it.
 */
package com.ie.dpsystems.abmservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ie.dpsystems.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private AppDriver app;

	@Before
	public void start() {
		app = new AppDriver();
	}

	@After
	public void stop() {
		app.stop();
	}

	/** The launcher: the splash waits about 2 s on its own thread, then starts the next screen and closes. */
	static Intent splashNext() throws InterruptedException {
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// The 10-second cap keeps a splash that never finishes from hanging the test.
		long end = System.currentTimeMillis() + 10000;
		// The splash waits on its own thread, so the looper must be idled repeatedly while real
		// time passes for that thread to post its result.
		while (!splash.isFinishing() && System.currentTimeMillis() < end) {
			AppDriver.idle();
			Thread.sleep(50);
		}
		// Null if the splash started nothing within the cap.
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void theSplashOpensServerSettingsThenTheLogInPageThenItWithTheStoredUser() throws Exception {
		assertEquals(ServerSettings.class.getName(), splashNext().getComponent().getClassName());

		app.saveServerSettings(app.server.url());
		Intent next = splashNext();
		assertEquals(CallsDueLoginPage.class.getName(), next.getComponent().getClassName());
		// With no stored user the log-in page gets no extras.
		assertNull(next.getExtras());

		app.logIn("Internal", "John Smith", "secret");
		// Runs the service the log-in started, then clears started activities so the next intent
		// read is the one the splash started.
		AppDriver.runStartedService();
		AppDriver.clearStartedActivities();
		next = splashNext();
		assertEquals(CallsDueLoginPage.class.getName(), next.getComponent().getClassName());
		// The stored user's name and type (3) are handed to the log-in page.
		assertEquals("John Smith 3", next.getStringExtra("uName") + " " + next.getIntExtra("uType", 0));
	}
}
