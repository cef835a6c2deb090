/*
 * Checks the change-resource row on a call's details screen. Picking a user in its dialog
 * reassigns the call, uploads it once, closes the screen and starts the calls list. With the first
 * Plugins entry removed, the row is not shown. changeResourceRows finds the row by its visible
 * text, not by an id.
 */
package com.ie.dpsystems.abmservice;

import static com.ie.dpsystems.abmservice.CallScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ie.dpsystems.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ChangeResourceTest {
	AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.stop();
	}

	private static ArrayList<View> changeResourceRows(CallDetails call) {
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches case-insensitively, so an empty result means no view in the
		// window carries that label.
		call.getWindow().getDecorView().findViewsWithText(found, "Change resource", View.FIND_VIEWS_WITH_TEXT);
		return found;
	}

	@Test
	public void theCallIsReassignedToAnotherUserSyncedAndLeft() {
		final CallDetails call = openCall(app, 5002);
		((View) changeResourceRows(call).get(0).getParent()).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("John Smith", ((TextView) dialog.findViewById(R.id.current_assigned_resource)).getText().toString());
		ListView resources = (ListView) dialog.findViewById(R.id.resource_list_view);
		assertEquals("Anne Walsh", String.valueOf(resources.getAdapter().getItem(0)));
		// Counting uploads before the click lets the later assertion require exactly one more.
		int before = uploads(app);

		shadowOf(resources).performItemClick(0);
		// The reassignment finishes off the main thread, so the test polls until the screen is
		// finishing instead of asserting at once.
		AppDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return call.isFinishing();
			}
		});

		assertEquals(IndividualCallsList.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(before + 1, uploads(app));
		// The local row stores the new user id 4 and sets the ResourceChanged flag to 1.
		assertEquals("4 1", value("select InternalUser || ' ' || ResourceChanged from ASMActions where UniqueID=5002"));
		assertEquals(4, server(app, "Actions", 5002).get("InternalUser").getAsInt());
	}

	@Test
	public void withoutTheReschedulePluginTheCallHasNoChangeResourceRow() {
		// Removing Plugins index 0 before sign-in is enough to hide the row, so that entry is what
		// enables the feature.
		app.server.data().getAsJsonArray("Plugins").remove(0);
		assertTrue(changeResourceRows(openCall(app, 5002)).isEmpty());
	}
}
