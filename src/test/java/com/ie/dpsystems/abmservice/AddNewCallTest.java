/*
 * Robolectric tests of the new-call form. The first creates a call on the device, checks the row
 * saved under device id 900000001 with IsSynced and CallUID at 0, and then syncs from the home
 * screen. After that sync the device row is gone and the call holds its server number and CallUID.
 * The second test checks that the form refuses a call, in the order account, then call type, then
 * email, and saves nothing.
 */
package com.ie.dpsystems.abmservice;

import static com.ie.dpsystems.AppDriver.sql;
import static com.ie.dpsystems.AppDriver.text;
import static com.ie.dpsystems.AppDriver.follow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.ie.dpsystems.AppDriver;
import com.ie.dpsystems.opencalls.groups.OpenCallsGroupsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** Job: a new call made on the device, then uploaded. */
@RunWith(RobolectricTestRunner.class)
public class AddNewCallTest {
	AppDriver app = new AppDriver();

	@Before
	public void signedInWithCustomers() {
		app.signIn();
		// The customer list must be on the device before the account picker can show any rows.
		ProductsCustomersSyncTest.syncProductsAndCustomers();
		// the new-call form keeps its fields in statics between screens
		ClassVariables.addnewcallAccountNumber = "<Account #>";
		// Setting the statics before each test keeps values left by an earlier test from filling
		// in this form.
		ClassVariables.addnewcallCallType = "";
		CallDetails.GV_findAccount_BackClicked = false;
		_global.CallComment = "";
	}

	@After
	public void stop() {
		app.stop();
	}




	/**
	 * The home screen's Sync button: the engineer-code exchange on its thread (done once the server's code for
	 * BRIG02 is stored), then the full sync service.
	 */
	public static void syncFromHome(final AppDriver app) {
		OpenCallsGroupsActivity home = AppDriver.open(OpenCallsGroupsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OpenCallsGroupsActivity.class));
		// The engineer-code exchange runs on its own thread, so the test waits for its stored
		// BoxPIN; sql returns "" until that row exists.
		home.findViewById(R.id.btn_sync2).performClick();
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !sql("select BoxPIN v from AsmEngCodeAuto where CustomersUniqueId='CU2XXXXXXXXXXXXXX'").isEmpty();
			}
		});
		AppDriver.runStartedService();
		// Clearing the started activities leaves any later follow() to see only screens started
		// after this sync.
		AppDriver.clearStartedActivities();
	}

	@Test
	public void aNewCallIsSavedWithADeviceIdOpenedAndGivenItsServerIdBySync() {
		OpenCallsGroupsActivity home = AppDriver.open(OpenCallsGroupsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OpenCallsGroupsActivity.class));
		home.findViewById(R.id.opencalls_addcall).performClick();
		AddNewCall call = follow(home, AddNewCall.class);
		// with no account yet the form opens the account picker by itself
		AddAccountNumber accounts = follow(call, AddAccountNumber.class);
		// Row 0 is the ACME01 customer, whose account, name and generated call id the form then
		// shows.
		shadowOf((ListView) accounts.findViewById(R.id.addaccountnumber_listview)).performItemClick(0);
		accounts.findViewById(R.id.addaccountnumber_done).performClick();
		call = follow(accounts, AddNewCall.class);
		assertEquals("ACME01 Acme Dairies Ltd XXXX900000001", text(call, R.id.addnewcall_account) + " "
				+ text(call, R.id.addnewcall_usrname) + " " + text(call, R.id.addnewcall_callid));
		AppDriver.select((Spinner) call.findViewById(R.id.addnewcall_calltype), "Repair");
		AppDriver.select((Spinner) call.findViewById(R.id.addnewcall_callstatus), "Travelling");

		call.findViewById(R.id.addnewcall_lnr_addcomment).performClick();
		AddNewCallComments comments = follow(call, AddNewCallComments.class);
		((EditText) comments.findViewById(R.id.addnewcallcomments_comment)).setText("Boiler leaking");
		comments.findViewById(R.id.addnewcallcomments_add).performClick();
		call = follow(comments, AddNewCall.class);
		call.findViewById(R.id.addnewcall_lnr_adddetails).performClick();
		AddNewCallDetails details = follow(call, AddNewCallDetails.class);
		((EditText) details.findViewById(R.id.addnewcalldetails_details)).setText("Kitchen, ground floor");
		details.findViewById(R.id.addnewcalldetails_add).performClick();
		call = follow(details, AddNewCall.class);
		((EditText) call.findViewById(R.id.addnewcall_contact)).setText("Pat Reilly");
		assertEquals("Boiler leaking / Kitchen, ground floor", text(call, R.id.addnewcall_comments) + " / " + text(call, R.id.addnewcall_details));

		call.findViewById(R.id.addnewcall_done).performClick();
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New Call Added", shadowOf(done).getMessage());
		// Before sync the call has the device id 900000001 as its UniqueID and IDNumber
		// X900000001, with IsSynced and CallUID both 0.
		assertEquals("X900000001 CU1XXXXXXXXXXXXXX ACME01 1 7 Boiler leaking Kitchen, ground floor Pat Reilly 0 0", sql(
				"select IDNumber||' '||CustomerID||' '||CustomerCode||' '||Type||' '||Status||' '||Details1||' '||Details2||' '||ContactName||' '"
						+ "||IsSynced||' '||CallUID v from asmactions where UniqueID=900000001"));
		// OK on the confirmation dialog opens the new call in CallDetails.
		done.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		AppDriver.idle();
		CallDetails opened = follow(call, CallDetails.class);
		assertEquals("ACME01 Boiler leaking", text(opened, R.id.txt_account) + " " + text(opened, R.id.txt_comments));

		syncFromHome(app);
		// The new call travels in NewActionsDetails, with DeviceActionId still set to the device
		// id.
		JsonObject sent = app.server.received("SyncDeviceToServerGZIP").get(1).getAsJsonObject().get("NewActionsDetails").getAsJsonArray().get(0).getAsJsonObject();
		assertEquals("900000001 1 Boiler leaking Pat Reilly", sent.get("DeviceActionId") + " " + sent.get("Type") + " " + sent.get("Details1").getAsString()
				+ " " + sent.get("ContactName").getAsString());
		// After sync the device-id row is gone; the server's C008001 with CallUID 8001 now holds
		// the call, marked as synced.
		assertEquals("", sql("select UniqueID v from asmactions where UniqueID=900000001"));
		assertEquals("C008001 1 8001", sql("select IDNumber||' '||IsSynced||' '||CallUID v from asmactions where Details1='Boiler leaking'"));
	}

	@Test
	public void aCallWithoutAccountOrTypeOrWithABadEmailIsRefused() {
		AddNewCall call = AppDriver.open(AddNewCall.class, new Intent(RuntimeEnvironment.getApplication(), AddNewCall.class));
		AppDriver.select((Spinner) call.findViewById(R.id.addnewcall_calltype), "Service");
		call.findViewById(R.id.addnewcall_done).performClick();
		// The account is checked before the call type, so this message appears even though a type
		// was picked.
		assertEquals("Account Number field cannot be empty", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// The form reads the account from this static, so the reopened form starts with BRIG02
		// filled in.
		ClassVariables.addnewcallAccountNumber = "BRIG02";
		call = AppDriver.open(AddNewCall.class, new Intent(RuntimeEnvironment.getApplication(), AddNewCall.class));
		call.findViewById(R.id.addnewcall_done).performClick();
		assertEquals("CallType field cannot be empty", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		AppDriver.select((Spinner) call.findViewById(R.id.addnewcall_calltype), "Service");
		((EditText) call.findViewById(R.id.addnewcall_emailid)).setText("pat at bright");
		call.findViewById(R.id.addnewcall_done).performClick();
		// An email without a valid address form is refused after the account and the type have
		// passed.
		assertEquals("Enter Valid MailId", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// None of the refused attempts saved a device-id row.
		assertEquals("0", sql("select count(*) v from asmactions where UniqueID>900000000"));
	}
}
