/*
 * Checks that the log-in page, once a user is stored, reopens whichever screen was opened last.
 * The groups screen, a call's details and a call list are each tried, and the reopened screen must
 * show the same call or list.
 */
package com.ie.dpsystems.abmservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ie.dpsystems.AppDriver;
import com.ie.dpsystems.opencalls.groups.OpenCallsGroupsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResumeTest {

	private AppDriver app;

	@Before
	public void start() {
		// There is no sign-in here, since the test opens the groups screen with the intent
		// signIn() returns.
		app = new AppDriver();
	}

	@After
	public void stop() {
		app.stop();
	}

	/** What the log-in page (the splash's next screen once a user is stored) reopens. */
	private static Intent restart() {
		// Opened with no intent, as the splash does; the activity it starts is what gets resumed.
		Activity login = AppDriver.open(CallsDueLoginPage.class, null);
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void theLogInPageReopensTheLastScreenRecorded() {
		AppDriver.open(OpenCallsGroupsActivity.class, app.signIn());
		assertEquals(OpenCallsGroupsActivity.class.getName(), restart().getComponent().getClassName());

		Activity list = AppDriver.open(IndividualCallsList.class, new Intent().putExtra("listvalues", "Service").putExtra("listtypeID", 2));
		ListView calls = (ListView) list.findViewById(R.id.individualcalls_listview);
		// The row view comes from the adapter, so the click does not depend on the list's layout.
		calls.performItemClick(calls.getAdapter().getView(0, null, calls), 0, 0);
		AppDriver.open(CallDetails.class, shadowOf(list).getNextStartedActivity());
		Intent again = restart();
		assertEquals(CallDetails.class.getName(), again.getComponent().getClassName());
		Activity call = AppDriver.open(CallDetails.class, again);
		// The reopened details show Bright Hotels, so the recorded intent carries which call it
		// was.
		assertEquals("Bright Hotels", ((TextView) call.findViewById(R.id.txt_usrname)).getText().toString());

		AppDriver.open(IndividualCallsList.class, new Intent().putExtra("listvalues", "Service").putExtra("listtypeID", 2));
		Activity reopened = AppDriver.open(IndividualCallsList.class, restart());
		// The title with its count shows the list's type extras were kept as well.
		assertEquals("Service (1)", ((TextView) reopened.findViewById(R.id.indvl_calls_name)).getText().toString());
	}
}
