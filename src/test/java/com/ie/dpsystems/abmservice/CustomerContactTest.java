/*
 * Taps the address, phone and email fields on a call's details screen and checks the intent each
 * one starts. It then checks that the details tab maps the customer by coordinates. nextStarted
 * takes from the application-wide queue, so each check consumes the intent started by the tap just
 * before it.
 */
package com.ie.dpsystems.abmservice;

import static com.ie.dpsystems.abmservice.CallScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ie.dpsystems.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerContactTest {
	AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void addressPhoneAndEmailOpenMapsDiallerAndMailAndTheTabMapsTheCustomersCoordinates() {
		CallDetails call = openCall(app, 5002);
		call.findViewById(R.id.lnr_address).performClick();
		Intent map = nextStarted();
		// The details screen searches by the street text, with 0,0 as the geo URI's point and the
		// address in the query.
		assertEquals(Intent.ACTION_VIEW + " geo:0,0?q=12 Main Street", map.getAction() + " " + map.getDataString());
		call.findViewById(R.id.txt_phone).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_CALL + " tel:087 555 5002", dial.getAction() + " " + dial.getDataString());
		call.findViewById(R.id.txt_mailId).performClick();
		Intent chooser = nextStarted();
		// Mail goes through a chooser, so the actual send intent is the chooser's EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND + " text/html", mail.getAction() + " " + mail.getType());
		assertArrayEquals(new String[] { "contact@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		NewCallDetails tab = tapAndOpen(call, R.id.lnr_callDetails, NewCallDetails.class);
		tab.findViewById(R.id.lnr_address).performClick();
		// Unlike the details screen, the tab builds the query from latitude and longitude instead
		// of the street address.
		assertEquals("geo:0,0?q=51.8985,-8.4756", nextStarted().getDataString());
	}
}
