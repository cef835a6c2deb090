/*
 * Opens calls from the all-calls list and checks which ones the list lets through. In the first
 * test, tapping an open call starts CallDetails, whose sync runs behind a progress dialog. The
 * call then becomes Accepted, with status 10 and a 1→10 status-log row, and the change reaches the
 * server in the second SyncDeviceToServerGZIP request. The second test edits rows directly so a
 * call is finished, reassigned or unsynced, and checks that the list starts nothing and shows a
 * message. Each test signs in on a fresh AppDriver.
 */
package com.ie.dpsystems.abmservice;

import static com.ie.dpsystems.abmservice.LogInTest.message;
import static com.ie.dpsystems.abmservice.LogInTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ie.dpsystems.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class OpenCallTest {

	private AppDriver app;

	@Before
	public void start() {
		app = new AppDriver();
		app.signIn();
	}

	@After
	public void stop() {
		app.stop();
	}

	/** The list of calls of all types, as the home screen's first row opens it, with one row tapped. */
	private static Activity tapCall(int row) {
		Activity list = AppDriver.open(IndividualCallsList.class, new Intent().putExtra("listvalues", "All Open Actions").putExtra("listtypeID", 0));
		ListView calls = (ListView) list.findViewById(R.id.individualcalls_listview);
		// The clicked view is built from the adapter, so the click does not depend on the list
		// having laid out its rows.
		calls.performItemClick(calls.getAdapter().getView(row, null, calls), row, row);
		// Running posted work lets a started activity be recorded before the caller reads it.
		AppDriver.idle();
		return list;
	}

	@Test
	public void anOpenCallOpensItsDetailsAndIsAcceptedLoggedAndSynced() {
		Activity list = tapCall(0);
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals(CallDetails.class.getName(), details.getComponent().getClassName());

		Activity call = AppDriver.open(CallDetails.class, details);
		// The call's own sync runs on a thread behind a progress dialog, which it closes when done.
		final Dialog syncing = ShadowDialog.getLatestDialog();
		assertTrue(syncing instanceof ProgressDialog);
		AppDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !syncing.isShowing();
			}
		});
		// The latest dialog still being this one shows nothing else was shown while syncing.
		assertEquals(syncing, ShadowDialog.getLatestDialog());

		assertEquals("Repair Acme Dairies Ltd Accepted", ((TextView) call.findViewById(R.id.txt_typeroutine)).getText() + " "
				+ ((TextView) call.findViewById(R.id.txt_usrname)).getText() + " " + ((Spinner) call.findViewById(R.id.spnr_callstatus)).getSelectedItem());
		assertEquals("[10|Accepted|1]", rows("select Status, StatusTitle, IsSynced from ASMActions where UniqueID = 5001").toString());
		assertEquals("[1|10|1]", rows("select PreviousStatusID, UpdatedStatusID, IsSynced from ASMStatusLog where ActionID = 5001").toString());
		// Index 1 is the second SyncDeviceToServerGZIP request the server received, the one sent
		// for this call.
		JsonObject status = app.server.received("SyncDeviceToServerGZIP").get(1).getAsJsonObject().getAsJsonArray("ActionStatuses").get(0).getAsJsonObject();
		assertEquals("5001 10", status.get("IdAction").getAsInt() + " " + status.get("IdActionStatus").getAsInt());
	}

	@Test
	public void aFinishedReassignedOrUnsentCallIsRefusedFromTheList() {
		// Changing the rows directly puts calls into these states without going through the
		// screens.
		LogInTest.exec("update ASMActions set StatusTitle = 'Finished' where UniqueID = 5001");
		// As the change-resource dialog leaves a call given to someone else until the next sync.
		LogInTest.exec("update ASMActions set ResourceChanged = 1 where UniqueID = 5002");
		// No started activity means the list refused the tap; tapCall opens a new list each time,
		// so it reads the edited rows.
		assertNull(shadowOf(tapCall(0)).getNextStartedActivity());
		assertEquals("Call Finished and Cannot be altered", message());
		assertNull(shadowOf(tapCall(1)).getNextStartedActivity());
		assertEquals("Call has been reassigned", message());

		// As a sync the server did not confirm leaves a call.
		LogInTest.exec("update ASMActions set ResourceChanged = 0, NeedsToBeSynced = 1 where UniqueID = 5002");
		assertNull(shadowOf(tapCall(1)).getNextStartedActivity());
		assertEquals("Call needs to be synced before it can be edited to avoid data loss. Please syncronize your device", message());
	}
}
