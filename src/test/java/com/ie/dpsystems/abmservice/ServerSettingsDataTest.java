/*
 * Tests Server Settings' data button, which starts worker threads that fetch offline data, product
 * pictures and configuration and upload the stored GPS stamps. The test signs in with customers
 * and products, sets the device's position and opens a call so that its acceptance writes one
 * stamp. It then presses the button and checks that three status boxes turn green, the stamp is
 * uploaded and removed, and the pictures are stored. It also checks that a configuration change on
 * the server shows on the call screen.
 */
package com.ie.dpsystems.abmservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.ie.dpsystems.AppDriver;
import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ServerSettingsDataTest {
	final AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.stop();
	}

	/** The device's last known position, as the location shadows give it to the app. */
	public static void deviceAt(double latitude, double longitude) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The same position is set for all three providers, so whichever one the app asks gives
		// 53.35, -6.26 in the test.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER }) {
			Location location = new Location(provider);
			location.setLatitude(latitude);
			location.setLongitude(longitude);
			shadowOf(manager).setLastKnownLocation(provider, location);
		}
	}

	/**
	 * Collects column 0, as a string, from each cursor position DB.Read hands to the reader.
	 */
	public static List<String> column(String sql) {
		final List<String> values = new ArrayList<String>();
		DB.Read(sql, new DBReader() {
			@Override
			public void Read(Cursor c) {
				values.add(c.getString(0));
			}
		});
		return values;
	}

	static boolean green(ServerSettings screen, int id) {
		View box = screen.findViewById(id);
		// A background that is not a ColorDrawable counts as not green.
		return box.getBackground() instanceof ColorDrawable
				&& ((ColorDrawable) box.getBackground()).getColor() == screen.getResources().getColor(android.R.color.holo_green_dark);
	}

	/** Presses the data button and waits for the worker threads it starts to finish and for their results on screen. */
	static void pressDataButton(final ServerSettings settings) {
		// The threads that exist before the click are taken away from those after it, leaving the
		// ones the click started.
		final Set<Thread> before = Thread.getAllStackTraces().keySet();
		settings.findViewById(R.id.ss_btn_syncimages).performClick();
		final Set<Thread> started = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		started.removeAll(before);
		// Waits until every started thread has ended; a thread still alive keeps the wait going.
		AppDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Thread t : started) {
					if (t.isAlive()) {
						return false;
					}
				}
				return true;
			}
		});
		// Results the threads posted to the main thread show on screen only after this.
		AppDriver.idle();
	}

	@Test
	public void dataButtonBringsOfflineHistoryPicturesAndConfigurationAndSendsGpsStamps() {
		final ServerSettings settings = PrintDocketTest.signInWithCustomersAndProducts(app);
		deviceAt(53.35, -6.26);
		PrintDocketTest.openFirstCall("Repair", 1); // the open call is accepted: a status change, stamped with the position
		assertEquals(1, column("select * from GpsStamp").size());
		// The title is changed on the server just before the press, so seeing it on the call
		// screen proves the configuration came from this sync.
		app.server.data().getAsJsonObject("Company").addProperty("OtherDetailsTitle", "Site Checks");

		pressDataButton(settings);
		assertTrue(green(settings, R.id.ss_cb_offlinedata) && green(settings, R.id.ss_cb_thumbnails) && green(settings, R.id.ss_cb_other));
		// The stamp table is emptied once the stamps have been sent.
		assertTrue(column("select * from GpsStamp").isEmpty());

		List<String> offline = column("select Type || ' ' || UniqueId from OffLineData");
		assertTrue(offline.contains("Company 0") && offline.contains("Products PR2XXXXXXXXXXXXXX") && offline.contains("JSTAFF ST1XXXXXXXXXXXXXX"));
		assertEquals(3, column("select * from ProductsPictures").size());
		String image = column("select FullSizeImage from Products where UniqueID='PR2XXXXXXXXXXXXXX'").get(0);
		// The stored path names the product code's picture, and the file is not empty.
		assertTrue(image.endsWith("/pImages/PUMP200.png") && new File(image).length() > 0);
		assertEquals("3", column("select count(*) from Products where length(Thumbnail) > 0").get(0));
		JsonObject stamp = app.server.received("Put2ServerGpsStamps").get(0).getAsJsonObject().getAsJsonArray("GpsStampItem").get(0)
				.getAsJsonObject();
		assertEquals(5001, stamp.get("nUniqueId").getAsInt());
		assertEquals("Accepted", stamp.get("StampNote").getAsString());
		// Compared within 1e-4, since the latitude goes through a double.
		assertEquals(53.35, stamp.get("Latitude").getAsDouble(), 1e-4);
		assertTrue(column("select AbmMobileConfiguration from Company").get(0).contains("\"LoadProducts\":true"));
		// The call is opened again so its screen reads the configuration just fetched.
		CallDetails call = PrintDocketTest.openFirstCall("Repair", 1);
		assertEquals("Site Checks", ((TextView) call.findViewById(R.id.calldetails_otherdetails)).getText().toString());
	}
}
