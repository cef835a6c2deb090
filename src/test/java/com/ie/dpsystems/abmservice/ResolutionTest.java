/*
 * Tests the resolution screen of call 5002. Times, travel and a comment added through AddComment
 * are stored in ASMActions with IsSynced 0 and shown back in day-month-year form. Bad travel
 * entries and a finish before the start are refused with messages, and only the start time is
 * stored.
 */
package com.ie.dpsystems.abmservice;

import static com.ie.dpsystems.abmservice.CallScreens.*;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.ie.dpsystems.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResolutionTest {
	AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.stop();
	}

	private static String text(android.app.Activity screen, int id) {
		// Trimmed, so padding in the screen's text does not affect comparisons.
		return ((TextView) screen.findViewById(id)).getText().toString().trim();
	}

	@Test
	public void timesTravelAndTheResolutionTextAreStoredForTheCall() {
		Resolution resolution = tapAndOpen(openCall(app, 5002), R.id.lnr_resolution, Resolution.class);

		// Travel of 1 hour and 5 minutes, stored and shown as 01:05.
		fillTimes(resolution, "1", "5");
		AddComment comment = tapAndOpen(resolution, R.id.res_lnr_add_comment, AddComment.class);
		((EditText) comment.findViewById(R.id.ac_edt_comment)).setText("Replaced the pump seal\nTested for an hour");
		comment.findViewById(R.id.ac_btn_update).performClick();
		// Saving the comment starts Resolution again; opening that intent gives a screen filled
		// from the stored row.
		resolution = AppDriver.open(Resolution.class, nextStarted());

		// The comment's line break is stored as \r\n.
		assertEquals("2024-03-02 9:15|2024-03-02 11:40|01:05|Replaced the pump seal\r\nTested for an hour|0",
				value("select StartDateTime || '|' || EndDateTime || '|' || TravelDateTime || '|' || Resolution || '|' || IsSynced from ASMActions where UniqueID=5002"));
		assertEquals("02-03-2024 09:15 02-03-2024 11:40 01:05", text(resolution, R.id.res_start_date) + " " + text(resolution, R.id.res_start_time) + " "
				+ text(resolution, R.id.res_finish_date) + " " + text(resolution, R.id.res_finish_time) + " " + text(resolution, R.id.res_travel_time));
		assertEquals("Replaced the pump seal\r\nTested for an hour", text(resolution, R.id.res_comments));
	}

	@Test
	public void travelTimeAndAnEndBeforeTheStartAreRefused() {
		Resolution resolution = tapAndOpen(openCall(app, 5002), R.id.lnr_resolution, Resolution.class);
		// Each row holds hours, minutes and the expected refusal: both empty, the hour missing,
		// and an hour of 25.
		String[][] refused = { { "", "", "Enter Hours/Minutes" }, { "", "20", "Enter Hour" }, { "25", "10", "Enter Correct Hour/minutes" } };
		for (String[] entry : refused) {
			resolution.findViewById(R.id.lnr_travellingtime).performClick();
			((EditText) alert().findViewById(R.id.edt_hrs)).setText(entry[0]);
			((EditText) alert().findViewById(R.id.edt_mins)).setText(entry[1]);
			pressOk();
			assertEquals(entry[2], alertMessage());
		}

		resolution.findViewById(R.id.res_start_date).performClick();
		pickDate(2024, 3, 2);
		pickTime(9, 15);
		resolution.findViewById(R.id.res_finish_date).performClick();
		// A finish day of 1 March is before the 2 March start, so the date check refuses it.
		pickDate(2024, 3, 1);
		assertEquals("Finish Date Should Greater than or equal to Start Date", alertMessage());
		resolution.findViewById(R.id.res_finish_date).performClick();
		pickDate(2024, 3, 2);
		// The same day but at 8:00, before 9:15, is refused by the time check.
		pickTime(8, 0);
		assertEquals("Finish Time Should Greater than or equal to Start time", alertMessage());

		// Only the start survives; the refused finish and travel entries left their columns empty.
		assertEquals("2024-03-02 9:15||", value("select StartDateTime || '|' || EndDateTime || '|' || TravelDateTime from ASMActions where UniqueID=5002"));
	}
}
