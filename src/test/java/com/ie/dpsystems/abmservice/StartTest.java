package com.ie.dpsystems.abmservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The splash waits about 2 s on its own thread, then starts the next screen. */
	static Intent splashNext() throws InterruptedException {
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		long end = System.currentTimeMillis() + 10000;
		Intent next;
		while ((next = shadowOf(splash).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return next;
	}

	@Test
	public void splashOpensServerSettingsOnAnEmptyDatabaseThenTheLogInPage() throws Exception {
		assertEquals(ServerSettings.class.getName(), splashNext().getComponent().getClassName());

		DBAdapter_DPSystems.insertsettings("http://127.0.0.1:1/ws", "unit1");
		assertEquals(CallsDueLoginPage.class.getName(), splashNext().getComponent().getClassName());

		DBAdapter_DPSystems.insertlogin_details("John Smith", "secret", "", 3);
		Intent next = splashNext();
		assertEquals(CallsDueLoginPage.class.getName(), next.getComponent().getClassName());
		assertEquals("John Smith", next.getStringExtra("uName"));
	}
}
