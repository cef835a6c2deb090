/*
 * Drives the header of one call through the screens a user sees, then checks that the edits are
 * held locally as unsynced and reach the server after the home-screen sync. typeText and
 * chooseDate each tap a row, fill the single view of the latest alert and press OK. The test
 * chains them with the CallScreens helpers openCall, tapAndOpen, homeSync and server. Each test
 * gets its own AppDriver, and stop releases it afterwards.
 */
package com.ie.dpsystems.abmservice;

import static com.ie.dpsystems.abmservice.CallScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.ie.dpsystems.AppDriver;
import com.ie.dpsystems.dockets.InputBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CallHeaderTest {
	/**
	 * JUnit builds one instance per test method, so each test starts from a fresh driver.
	 */
	AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.stop();
	}

	/**
	 * Assumes the tapped row opens an AlertDialog whose custom view is an EditText; any other view
	 * makes the cast throw ClassCastException.
	 */
	private static void typeText(android.app.Activity screen, int row, String text) {
		screen.findViewById(row).performClick();
		((EditText) shadowOf(alert()).getView()).setText(text);
		pressOk();
	}

	private static void chooseDate(android.app.Activity screen, int row, int year, int month, int day) {
		screen.findViewById(row).performClick();
		((DatePicker) shadowOf(alert()).getView()).updateDate(year, month - 1, day);
		pressOk();
	}

	@Test
	public void headerEditsChargeTypeAndDocketAddressesReachTheServerWithTheNextSync() {
		// 5002 is the call's ServerUniqueId, the same id the server lookup after the sync uses.
		CallDetails call = openCall(app, 5002);
		typeText(call, R.id.lnr_addEmails, "office@bright.example; gm@bright.example");
		NewCallDetails tab = tapAndOpen(call, R.id.lnr_callDetails, NewCallDetails.class);
		assertEquals("Non Chargeable", ((TextView) tab.findViewById(R.id.txt_chargeType)).getText().toString());

		chooseDate(tab, R.id.txt_date_only, 2026, 12, 20);
		tab.findViewById(R.id.txt_time_only).performClick();
		TimePicker time = (TimePicker) shadowOf(alert()).getView();
		time.setHour(16);
		time.setMinute(5);
		pressOk();
		chooseDate(tab, R.id.txt_followup_date_only, 2027, 1, 15);
		typeText(tab, R.id.lyt_comments, "Boiler in O'Brien's unit");
		typeText(tab, R.id.lyt_Details, "Keys with security");
		tab.findViewById(R.id.lyt_chargeType).performClick();
		ListView chargeTypes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.charge_type_list_view);
		// Position 1 of the charge-type list must read "Chargeable"; after the sync, clicking it
		// is expected to give charge type id 3 on the server's call 7002.
		assertEquals("Chargeable", String.valueOf(chargeTypes.getAdapter().getItem(1)));
		shadowOf(chargeTypes).performItemClick(1);

		assertEquals("2026-12-20 16:05", ((TextView) tab.findViewById(R.id.txt_date_only)).getText() + " " + ((TextView) tab.findViewById(R.id.txt_time_only)).getText());
		assertEquals("2027-01-15", ((TextView) tab.findViewById(R.id.txt_followup_date_only)).getText().toString());
		assertEquals("Chargeable", ((TextView) tab.findViewById(R.id.txt_chargeType)).getText().toString());
		// The edits are saved locally but the action stays marked unsynced (IsSynced 0) until the
		// sync runs.
		assertEquals("0", value("select IsSynced from ASMActions where UniqueID=5002"));

		homeSync(app);
		JsonObject action = server(app, "Actions", 5002);
		assertEquals("2026-12-20 16:05", action.get("DueDate").getAsString());
		// FollowUpDate is uploaded as the epoch value from InputBox.DateTime2Epoc, while DueDate
		// stays as "yyyy-MM-dd HH:mm" text.
		assertEquals(InputBox.DateTime2Epoc("2027-01-15").longValue(), action.get("FollowUpDate").getAsLong());
		// The three text fields are joined with "|" so that one assertion covers them all; the
		// apostrophes in the comment text must come through unchanged.
		assertEquals("Boiler in O'Brien's unit|Keys with security|office@bright.example; gm@bright.example", action.get("Details1").getAsString()
				+ "|" + action.get("Details2").getAsString() + "|" + action.get("AdditionalEmailAddresses").getAsString());
		assertEquals(3, server(app, "Calls", 7002).get("ChargeTypeId").getAsInt());
	}
}
