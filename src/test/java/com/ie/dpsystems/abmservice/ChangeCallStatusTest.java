/*
 * Checks that changing a call's status is logged, stamped with a location and synced. The first
 * test feeds a simulated GPS fix, picks On Site on call 5002's status spinner and waits for one
 * extra upload. It then reads the local status log, the action row, the GPS stamp and the server's
 * copy. The second test turns the network off and changes status twice, from the details tab and
 * then from the resolution screen. It confirms both changes stay local and unsynced with no
 * upload, then syncs from home and checks that the server caught up.
 */
package com.ie.dpsystems.abmservice;

import static com.ie.dpsystems.abmservice.CallScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Spinner;

import com.ie.dpsystems.AppDriver;
import com.ie.dpsystems.dockets.DocketHistory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ChangeCallStatusTest {
	AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void onSiteOnTheCallScreenIsLoggedStampedWithTheLocationAndSentToTheServer() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(51.8985);
		here.setLongitude(-8.4756);
		here.setTime(System.currentTimeMillis());
		// The fix is simulated before the call opens, so the status change can stamp its latitude
		// and longitude from it.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		CallDetails call = openCall(app, 5002);
		// Counting uploads first lets the wait below look for exactly one more, whatever earlier
		// steps sent.
		int before = uploads(app);
		DocketHistory.GV_LoginUserID = null; // as after a process restart: the stamp reads the user from the preferences

		AppDriver.select((Spinner) call.findViewById(R.id.spnr_callstatus), "On Site");
		waitForUploads(app, before + 1);
		AppDriver.idle();

		// Only the date prefix of StartDateTime is checked, since the time part depends on when
		// the test runs; the space after the date keeps the match to a full date.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The log row must read previous status 10, new status 8 and IsSynced 1, because the
		// online change was uploaded at once.
		assertEquals("10>8 synced 1", value("select PreviousStatusID || '>' || UpdatedStatusID || ' synced ' || IsSynced from ASMStatusLog where ActionID=5002"));
		assertEquals("8 On Site", value("select Status || ' ' || StatusTitle from ASMActions where UniqueID=5002"));
		String start = value("select StartDateTime from ASMActions where UniqueID=5002");
		assertTrue(start, start.startsWith(today + " "));
		assertEquals("51.8985,-8.4756", value("select Latitude || ',' || Longitude from GpsStamp where nUniqueId=5002 and StampNote='On Site' and verb='call status'"));
		assertEquals("On Site", server(app, "Actions", 5002).get("StatusTitle").getAsString());
		// The server's StartDateTime must equal the local one exactly, so the same stamp is the
		// one uploaded.
		assertEquals(start, server(app, "Actions", 5002).get("StartDateTime").getAsString());
	}

	@Test
	public void offlineChangesOnTheCallDetailsTabAndResolutionWaitForTheNextSync() {
		CallDetails call = openCall(app, 5002);
		NewCallDetails tab = tapAndOpen(call, R.id.lnr_callDetails, NewCallDetails.class);
		int before = uploads(app);
		setOnline(false);

		AppDriver.select((Spinner) tab.findViewById(R.id.spnr_callstatus), "On Site");
		assertEquals("No Network Connectivity", alertMessage());
		Resolution resolution = tapAndOpen(tab, R.id.lnr_resolution, Resolution.class);
		AppDriver.select((Spinner) resolution.findViewById(R.id.spnr_callstatus), "Left Site");
		assertEquals("No Network Coverage", alertMessage());

		// Rows are concatenated in insert order: 10>8 then 8>9, both with IsSynced 0, so the
		// second change starts from the first one's new status.
		assertEquals("10>8 0,8>9 0", value("select group_concat(PreviousStatusID || '>' || UpdatedStatusID || ' ' || IsSynced) from ASMStatusLog where ActionID=5002 order by UniqueID"));
		assertEquals("9 Left Site 0", value("select Status || ' ' || StatusTitle || ' ' || IsSynced from ASMActions where UniqueID=5002"));
		assertTrue(value("select EndDateTime from ASMActions where UniqueID=5002").length() > 0);
		// An unchanged upload count shows neither offline change made a request.
		assertEquals(before, uploads(app));

		setOnline(true);
		homeSync(app);
		assertEquals("Left Site", server(app, "Actions", 5002).get("StatusTitle").getAsString());
		assertTrue(server(app, "Actions", 5002).get("StartDateTime").getAsString().length() > 0);
		assertTrue(server(app, "Actions", 5002).get("EndDateTime").getAsString().length() > 0);
		// After the home sync the server holds two status log entries, one for each offline
		// change.
		assertEquals(2, app.server.data().getAsJsonArray("StatusLog").size());
	}
}
