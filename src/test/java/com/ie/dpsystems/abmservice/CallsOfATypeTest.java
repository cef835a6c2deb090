/*
 * Checks the individual calls list for one call type and for all open calls: the title with its
 * count, the rows, search filtering and four sort options. start resets the static sort choice and
 * adds two calls to the server's Actions before any sign-in. shown reads one text column by
 * inflating each adapter row, and sortBy picks an option in the sort dialog.
 */
package com.ie.dpsystems.abmservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ie.dpsystems.AppDriver;
import com.ie.dpsystems.opencalls.groups.OpenCallsGroupsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallsOfATypeTest {

	private AppDriver app;

	@Before
	public void start() {
		// selectedSortOption is static, so a value left by an earlier test would change the
		// starting order; 0 gives the order that the first and last list assertions expect.
		ClassVariables.selectedSortOption = 0;
		app = new AppDriver();
		// The new calls copy the seeded entries at index 2 and index 1 and take their call types,
		// so reordering the seeded array would move them into other groups.
		JsonArray actions = app.server.data().getAsJsonArray("Actions");
		addCall(actions, actions.get(2), 5010, "acorn Cafe", "2024-03-09 08:00", "C000010");
		addCall(actions, actions.get(1), 5011, "Zeta Foods", "2024-03-01 10:00", "C999999");
	}

	@After
	public void stop() {
		app.stop();
	}

	/** One more call of John Smith's on the stand-in, a copy of another call's type. */
	private static void addCall(JsonArray actions, com.google.gson.JsonElement like, int id, String customer, String due, String number) {
		// deepCopy leaves the template entry untouched; without it the added properties would
		// overwrite the seeded call as well.
		JsonObject call = like.getAsJsonObject().deepCopy();
		call.addProperty("ServerUniqueId", id);
		call.addProperty("CustomerTitle", customer);
		call.addProperty("DueDate", due);
		call.addProperty("CallNumber", number);
		call.addProperty("InternalUser", 3);
		call.addProperty("IdStaff", "");
		actions.add(call);
	}

	/** One column of what the list shows, row by row. */
	private static List<String> shown(Activity list, int column) {
		ListView view = (ListView) list.findViewById(R.id.individualcalls_listview);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// getView with a null convertView inflates a fresh row on each call, so the text
			// follows the adapter's current filtered and sorted data even though the ListView is
			// never laid out.
			texts.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(column)).getText().toString());
		}
		return texts;
	}

	private static void sortBy(Activity list, int option) {
		list.findViewById(R.id.sortOption).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
		AppDriver.idle();
	}

	@Test
	public void aTypesCallsAndAllOpenCallsAreListedSearchedAndSortedFourWays() {
		Activity home = AppDriver.open(OpenCallsGroupsActivity.class, app.signIn());
		ListView groups = (ListView) home.findViewById(R.id.opencalls_listview);
		// Group position 3 is the Service group, with two calls: one seeded call and the copy of
		// index 1.
		groups.getAdapter().getView(3, null, groups).performClick();
		Activity list = AppDriver.open(IndividualCallsList.class, shadowOf(home).getNextStartedActivity());
		assertEquals("Service (2)", ((TextView) list.findViewById(R.id.indvl_calls_name)).getText().toString());
		assertEquals("[Zeta Foods, Bright Hotels]", shown(list, R.id.customername_indvl).toString());
		((EditText) list.findViewById(R.id.search)).setText("c9999");
		assertEquals("[Zeta Foods]", shown(list, R.id.customername_indvl).toString());

		// Position 0 is the all-open-calls group, and its count of 4 includes both added calls.
		groups.getAdapter().getView(0, null, groups).performClick();
		list = AppDriver.open(IndividualCallsList.class, shadowOf(home).getNextStartedActivity());

		assertEquals("All Open Calls (4)", ((TextView) list.findViewById(R.id.indvl_calls_name)).getText().toString());
		// In the default order the call due 2024-03-01 10:00 comes first and the call due
		// 2024-03-09 08:00 comes last.
		assertEquals("[Zeta Foods, Acme Dairies Ltd, Bright Hotels, acorn Cafe]", shown(list, R.id.customername_indvl).toString());
		// The LCA column shows the call number in brackets after a leading space, hence "
		// (C999999)".
		assertEquals("[2024-03-01 10:00,  (C999999), Service, Accepted]", "[" + shown(list, R.id.date_indvl).get(0) + ", "
				+ shown(list, R.id.lca_indvl).get(0) + ", " + shown(list, R.id.calltype_indvl).get(0) + ", " + shown(list, R.id.callstatus_indvl).get(0) + "]");

		((EditText) list.findViewById(R.id.search)).setText("ACORN");
		assertEquals("[acorn Cafe]", shown(list, R.id.customername_indvl).toString());
		// Cancel clears the search and brings back all four rows.
		list.findViewById(R.id.cancel).performClick();
		assertEquals(4, shown(list, R.id.customername_indvl).size());

		// Options 3 and 2 give orders that differ only in the two names beginning with "a"; option
		// 3 matches case-insensitive alphabetical order.
		sortBy(list, 3);
		assertEquals("[Acme Dairies Ltd, acorn Cafe, Bright Hotels, Zeta Foods]", shown(list, R.id.customername_indvl).toString());
		sortBy(list, 2);
		assertEquals("[acorn Cafe, Acme Dairies Ltd, Bright Hotels, Zeta Foods]", shown(list, R.id.customername_indvl).toString());
		// Option 1 is checked through the call type column rather than the names.
		sortBy(list, 1);
		assertEquals("[Repair, Service, Service, Installation]", shown(list, R.id.calltype_indvl).toString());
		// Going back to option 0 restores the first order, so sorting leaves nothing behind in the
		// list's data.
		sortBy(list, 0);
		assertEquals("[Zeta Foods, Acme Dairies Ltd, Bright Hotels, acorn Cafe]", shown(list, R.id.customername_indvl).toString());
	}
}
