/*
 * With the preference on, opening the new-call form for an account creates a four-digit code,
 * shows it on orange and stores it for upload. The home sync then sends that code and reads back
 * the server's code for another customer, which shows on dark green. With the preference off,
 * nothing is shown or stored. signedInWithCustomers signs in and syncs customers first so that the
 * accounts exist, and newCallFor sets the static account before the form opens.
 */
package com.ie.dpsystems.abmservice;

import static com.ie.dpsystems.AppDriver.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ie.dpsystems.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: the engineer's 4-digit code for a customer (pref Use_Engineer_Code_for_Customer), shown on the new-call form. */
@RunWith(RobolectricTestRunner.class)
public class EngineerCustomerCodeTest {
	AppDriver app = new AppDriver();

	@Before
	public void signedInWithCustomers() {
		app.signIn();
		ProductsCustomersSyncTest.syncProductsAndCustomers();
	}

	@After
	public void stop() {
		app.stop();
	}


	/** The new-call form once the account has been chosen. */
	static AddNewCall newCallFor(String account) {
		// The form reads the account from this static field, so it must be set before the activity
		// is created.
		ClassVariables.addnewcallAccountNumber = account;
		return AppDriver.open(AddNewCall.class, new Intent(RuntimeEnvironment.getApplication(), AddNewCall.class)
				.putExtra("spinnervalue", "").putExtra("spinnervalue1", ""));
	}

	static int colour(TextView view) {
		// The cast assumes a plain colour background; any other drawable throws
		// ClassCastException.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void aCodeIsCreatedShownUploadedAndTheServersCodesAreReadBack() {
		// commit, unlike apply, writes the preference before the form reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("Use_Engineer_Code_for_Customer", true).commit();
		AddNewCall call = newCallFor("ACME01");
		TextView code = (TextView) call.findViewById(R.id.txt_engineer_id);
		assertEquals(View.VISIBLE, call.findViewById(R.id.layout_engineer_id).getVisibility());
		String pin = code.getText().toString();
		// The pattern requires exactly four digits, each from 1 to 8.
		assertTrue(pin, pin.matches("[1-8]{4}"));
		assertEquals(call.getResources().getColor(R.color.orange), colour(code));
		// The local row holds the pin with BoxPINset 0 and SendToHQ 1, the flag that the sync
		// later clears.
		assertEquals(pin + " 0 1", sql("select BoxPIN||' '||BoxPINset||' '||SendToHQ v from AsmEngCodeAuto where CustomersUniqueId='CU1XXXXXXXXXXXXXX'"));
		// Opening the form again for the same account shows the stored code instead of creating a
		// new one.
		assertEquals(pin, ((TextView) newCallFor("ACME01").findViewById(R.id.txt_engineer_id)).getText().toString());

		AddNewCallTest.syncFromHome(app);
		JsonObject sent = app.server.received("Put2ServerEngineerAutoCodes").get(0).getAsJsonObject().getAsJsonArray("AsmEngCodeAutoItem").get(0).getAsJsonObject();
		assertEquals("CU1XXXXXXXXXXXXXX " + pin + " false", sent.get("CustomersUniqueId").getAsString() + " " + sent.get("BoxPIN").getAsString() + " " + sent.get("BoxPINSet"));
		// After the upload, SendToHQ is 0, so the code is not sent again.
		assertEquals("0", sql("select SendToHQ v from AsmEngCodeAuto where CustomersUniqueId='CU1XXXXXXXXXXXXXX'"));
		// The server's code for the other customer is stored with BoxPINset 1 and nothing to send.
		assertEquals("4512 1 0", sql("select BoxPIN||' '||BoxPINset||' '||SendToHQ v from AsmEngCodeAuto where CustomersUniqueId='CU2XXXXXXXXXXXXXX'"));

		TextView readBack = (TextView) newCallFor("BRIG02").findViewById(R.id.txt_engineer_id);
		assertEquals("4512", readBack.getText().toString());
		// A code read back from the server shows on dark green, while one made on the device shows
		// on orange.
		assertEquals(call.getResources().getColor(R.color.drk_green), colour(readBack));
	}

	@Test
	public void withoutThePreferenceNoCodeIsShownOrMade() {
		AddNewCall call = newCallFor("ACME01");
		assertEquals(View.GONE, call.findViewById(R.id.layout_engineer_id).getVisibility());
		// With the preference off, opening the form creates no row at all.
		assertEquals("0", sql("select count(*) v from AsmEngCodeAuto"));
	}
}
