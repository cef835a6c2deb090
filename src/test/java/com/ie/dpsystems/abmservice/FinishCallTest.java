/*
 * Drives the call screen's finish flow under Robolectric and checks what the local database and
 * the server hold afterwards. The first test turns on the engineer-code preference and opens call
 * 5001. It waits for the one upload that opening causes, fills the resolution times and confirms
 * two dialogs, then expects the call Finished, synced and its engineer code uploaded. The second
 * test shows finishing refused until times and a signature exist. Offline, the call is finished
 * locally with IsSynced 0 until a home sync delivers it.
 */
package com.ie.dpsystems.abmservice;

import static com.ie.dpsystems.abmservice.CallScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ie.dpsystems.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FinishCallTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets its own driver, stopped in
	 * stop().
	 */
	AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.stop();
	}

	/** The call's resolution times filled in, then back on the call screen, as the resolution screen's back button leaves it. */
	private CallDetails withTimes(CallDetails call) {
		Resolution resolution = tapAndOpen(call, R.id.lnr_resolution, Resolution.class);
		fillTimes(resolution, "0", "45");
		// Leaving through the back button starts a new CallDetails, so callers must use the
		// returned screen rather than the one they passed in.
		return tapAndOpen(resolution, R.id.res_btn_back, CallDetails.class);
	}

	/**
	 * Finishing is not done by the time the click returns, so this polls until the screen has
	 * called finish(), and only then are the list and database checked.
	 */
	private static void waitUntilFinished(final CallDetails call) {
		AppDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return call.isFinishing();
			}
		});
	}

	@Test
	public void finishingAsksForTheEngineerCodeThenSyncsAndReturnsToTheList() {
		// With this preference on, finishing adds the engineer-code question checked below;
		// commit() writes it before the call screen reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("Use_Engineer_Code_for_Customer", true).commit();
		Intent open = callIntent(app, 5001);
		// The count taken before opening lets waitForUploads wait for exactly the one upload that
		// opening the call starts.
		int before = uploads(app);
		CallDetails call = AppDriver.open(CallDetails.class, open);
		waitForUploads(app, before + 1);
		AppDriver.idle();
		// Clearing the record of started activities makes nextStarted() below see only what the
		// finish itself starts.
		AppDriver.clearStartedActivities();
		call = withTimes(call);
		// The code is read while BoxPINset is still 0, so it can be matched against what the
		// server receives after finishing.
		String code = value("select BoxPIN from AsmEngCodeAuto where CustomersUniqueId='CU1XXXXXXXXXXXXXX' and BoxPINset=0");

		call.findViewById(R.id.lnr_finishcall).performClick();
		assertEquals("Do you wish to finish call", alertMessage());
		pressOk();
		assertEquals("Have you set ENGINEER CODE ?", alertMessage());
		pressOk();
		waitUntilFinished(call);

		assertEquals(IndividualCallsList.class.getName(), nextStarted().getComponent().getClassName());
		// Status 15 with IsSynced 1 means the finish was saved and confirmed by the sync.
		assertEquals("15 Finished 1", value("select Status || ' ' || StatusTitle || ' ' || IsSynced from ASMActions where UniqueID=5001"));
		assertEquals("Finished", server(app, "Actions", 5001).get("StatusTitle").getAsString());
		assertEquals("1", value("select BoxPINset from AsmEngCodeAuto where CustomersUniqueId='CU1XXXXXXXXXXXXXX'"));
		boolean codeUploaded = false;
		for (JsonElement e : app.server.data().getAsJsonArray("EngineerAutoCodes")) {
			JsonObject c = e.getAsJsonObject();
			// Any one matching entry sets the flag; the server's customer id is trimmed before
			// comparing.
			codeUploaded |= c.get("CustomersUniqueId").getAsString().trim().equals("CU1XXXXXXXXXXXXXX") && c.get("BoxPIN").getAsString().equals(code)
					&& c.get("BoxPINSet").getAsBoolean();
		}
		// The whole array is the failure message, so a failed run shows what did arrive.
		assertTrue(app.server.data().getAsJsonArray("EngineerAutoCodes").toString(), codeUploaded);
	}

	@Test
	public void finishIsRefusedWithoutTimesOrSignaturesAndOfflineWaitsForTheNextSync() {
		CallDetails call = openCall(app, 5002);
		// With no start time filled, finishing stops at the first check.
		call.findViewById(R.id.lnr_finishcall).performClick();
		assertEquals("Fill Start Date & Time", alertMessage());
		Resolution resolution = tapAndOpen(call, R.id.lnr_resolution, Resolution.class);
		// The travel-time dialog with 1 hour only; start and end times still come from the status
		// changes below.
		resolution.findViewById(R.id.lnr_travellingtime).performClick();
		((EditText) alert().findViewById(R.id.edt_hrs)).setText("1");
		pressOk();
		// Back on the same call screen: arriving and leaving on site give the start and end times.
		int before = uploads(app);
		// Going offline before the status changes keeps them from uploading, which the unchanged
		// count at the end proves.
		setOnline(false);
		AppDriver.select((Spinner) call.findViewById(R.id.spnr_callstatus), "On Site");
		AppDriver.select((Spinner) call.findViewById(R.id.spnr_callstatus), "Left Site");
		NewCallDetails tab = tapAndOpen(call, R.id.lnr_callDetails, NewCallDetails.class);
		// The details tab's finish button stops at the missing signature; the call screen's own
		// button, pressed next, goes on to the offline prompt.
		tab.findViewById(R.id.lnr_finishcall).performClick();
		assertEquals("Signature has not been Updated", alertMessage());

		call.findViewById(R.id.lnr_finishcall).performClick();
		assertEquals("No Network Connectivity.\nDo you wish to finish call?", alertMessage());
		pressOk();
		assertEquals(IndividualCallsList.class.getName(), nextStarted().getComponent().getClassName());
		// Finished locally but IsSynced 0, since nothing could be sent.
		assertEquals("15 Finished 0", value("select Status || ' ' || StatusTitle || ' ' || IsSynced from ASMActions where UniqueID=5002"));
		assertEquals(before, uploads(app));

		setOnline(true);
		// Back online, the home sync sends the pending finish.
		homeSync(app);
		assertEquals("Finished", server(app, "Actions", 5002).get("StatusTitle").getAsString());
	}
}
