/*
 * Tests a call's customer location screen, opened from the first call shown. The screen shows the
 * stored coordinates and address, opens a maps query, refuses to move the location while the
 * device has no position and moves it once one exists. The change is then uploaded on sync.
 * Results are checked on screen, in the CustomersLocations table and in the server's received and
 * stored data.
 */
package com.ie.dpsystems.customers.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ie.dpsystems.AppDriver;
import com.ie.dpsystems.abmservice.CallDetails;
import com.ie.dpsystems.abmservice.PrintDocketTest;
import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.abmservice.ServerSettingsDataTest;
import com.ie.dpsystems.opencalls.groups.OpenCallsGroupsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerLocationTest {
	final AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.stop();
	}

	/**
	 * The coordinates label, formatted as "latitude, longitude".
	 */
	private static String coordinates(CustomerLocationActivity screen) {
		return ((TextView) screen.findViewById(R.id.customer_location_coordinates)).getText().toString();
	}

	@Test
	public void callsCustomerLocationShownOpenedInMapsSetHereAndUploaded() {
		Intent home = app.signIn();
		CallDetails call = PrintDocketTest.openFirstCall("Repair", 1);
		call.findViewById(R.id.lnr_customerLocation).performClick();
		// Opens the activity the call screen started on the tap.
		CustomerLocationActivity location = AppDriver.open(CustomerLocationActivity.class, shadowOf(call).getNextStartedActivity());
		assertEquals("53.3498, -6.2603", coordinates(location));
		assertEquals("Unit 4, Park West", ((TextView) location.findViewById(R.id.customer_location_address)).getText().toString());

		location.findViewById(R.id.customer_location_map).performClick();
		Intent maps = shadowOf(location).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, maps.getAction());
		// A geo: URI with a q= query of the stored latitude and longitude, a form map apps accept.
		assertEquals("geo:0,0?q=53.3498,-6.2603", maps.getDataString());

		location.findViewById(R.id.customer_location_set).performClick(); // the device has no position yet
		assertEquals("No location available!", ShadowToast.getTextOfLatestToast());
		// The refused press kept the stored coordinates.
		assertEquals("53.3498, -6.2603", coordinates(location));
		// Gives the device a position of 53.4, -6.3.
		ServerSettingsDataTest.deviceAt(53.4, -6.3);
		location.findViewById(R.id.customer_location_set).performClick();
		assertEquals("53.4, -6.3", coordinates(location));
		// The new coordinates are marked unsynced, so the next sync sends them.
		assertEquals("[0]", ServerSettingsDataTest.column(
				"select IsSynced from CustomersLocations where ServerCustomerUniqueId='CU1XXXXXXXXXXXXXX'").toString());

		OpenCallsGroupsActivity groups = AppDriver.open(OpenCallsGroupsActivity.class, home);
		groups.findViewById(R.id.btn_sync2).performClick();
		// The sync button starts a service, which is run here so the upload happens now.
		AppDriver.runStartedService();
		java.util.List<com.google.gson.JsonElement> uploads = app.server.received("SyncDeviceToServerGZIP");
		// The last sync upload is the one made after the location change.
		JsonObject upload = uploads.get(uploads.size() - 1).getAsJsonObject();
		JsonObject sent = upload.getAsJsonArray("CustomerCoordinates").get(0).getAsJsonObject();
		assertEquals("CU1XXXXXXXXXXXXXX", sent.get("ServerCustomerUniqueId").getAsString());
		// Doubles are compared with a 1e-9 tolerance.
		assertEquals(53.4, sent.get("Latitude").getAsDouble(), 1e-9);
		assertEquals(-6.3, sent.get("Longitude").getAsDouble(), 1e-9);
		// The server's stored data also holds the new latitude.
		JsonObject stored = app.server.data().getAsJsonArray("CustomersLocations").get(0).getAsJsonObject();
		assertEquals(53.4, stored.get("Latitude").getAsDouble(), 1e-9);
	}
}
