/*
 * Walks the history screens reached from a call, the home screen, a product card and a tag. It
 * checks the group list, the lines loaded for a group, a single line and the pie chart, and which
 * server requests were made with which ids. rows makes the list build its child views so that text
 * can be read by position, and tap clicks a row, checks the class it starts and opens that screen.
 * waitFor polls lists that are filled on other threads. One test cuts Wi-Fi and mobile after
 * pressing the data button on the server settings screen.
 */
package com.ie.dpsystems.abmservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ie.dpsystems.AppDriver;
import com.ie.dpsystems.dockets.List_Product_Selected;
import com.ie.dpsystems.dockets.List_Products;
import com.ie.dpsystems.dockets.PieChart;
import com.ie.dpsystems.group_list.AlbumsActivity;
import com.ie.dpsystems.group_list.SingleTrackActivity;
import com.ie.dpsystems.group_list.TrackListActivity;
import com.ie.dpsystems.opencalls.groups.OpenCallsGroupsActivity;
import com.ie.dpsystems.tags.Groups.TagsGroupsActivity;
import com.ie.dpsystems.tags.details.TagDetailsActivity;
import com.ie.dpsystems.tags.list.TagsListActivity;

import org.achartengine.GraphicalView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.ie.dpsystems.AppDriver.waitFor;

@RunWith(RobolectricTestRunner.class)
public class DocketHistoryTest {
	final AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.stop();
	}

	static ListView rows(Activity screen) {
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		// populateItems makes Robolectric create the list's child views; without it getChildAt
		// returns null.
		shadowOf(list).populateItems();
		return list;
	}

	static String text(ListView list, int position, int id) {
		// getChildAt counts child views, not adapter positions; the two agree here only because
		// the lists start at the top.
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	/** Taps a row and opens the screen it starts. */
	static <T extends Activity> T tap(Activity screen, ListView list, int position, Class<T> next) {
		// The position is also passed as the row id; the list's item click listener receives both.
		list.performItemClick(list.getChildAt(position), position, position);
		// The intent is read from the given screen's shadow, so the next screen must be started by
		// that screen.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return AppDriver.open(next, intent);
	}

	@Test
	public void customerHistoryFromTheCallGroupsLinesALineAndThePieChart() {
		app.signIn();
		CallDetails call = PrintDocketTest.openFirstCall("Repair", 1);
		call.findViewById(R.id.cd_btn_hist).performClick();
		// idle runs queued main-looper work, so the history screen has been started before the
		// next intent is read.
		AppDriver.idle();
		AlbumsActivity groups = AppDriver.open(AlbumsActivity.class, shadowOf(call).getNextStartedActivity());
		ListView groupRows = rows(groups);
		assertEquals(2, groupRows.getCount());
		assertEquals("Docket History", text(groupRows, 0, R.id.album_name));
		// The bracketed count of 4 matches the four lines waited for below.
		assertEquals("(4)", text(groupRows, 0, R.id.songs_count));
		assertEquals("Calls", text(groupRows, 1, R.id.album_name));

		final TrackListActivity lines = tap(groups, groupRows, 0, TrackListActivity.class);
		// Lines load asynchronously; polling for four rows avoids reading a list that is still
		// empty.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(lines).getCount() == 4;
			}
		});
		assertEquals("D1001  2024-01-10", text(rows(lines), 0, R.id.track_no));
		// The online path requests the custom field group by name from the server.
		assertTrue(app.server.calls().contains("GetCustomFieldGroupByNameAndroid"));

		final SingleTrackActivity line = tap(lines, rows(lines), 0, SingleTrackActivity.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// contains is used because the label holds more than the item text, and it fills
				// in asynchronously.
				return ((TextView) line.findViewById(R.id.album_name)).getText().toString().contains("Item: 15mm Ball Valve");
			}
		});

		lines.findViewById(R.id.cd_btn_hist4).performClick();
		PieChart pie = AppDriver.open(PieChart.class, shadowOf(lines).getNextStartedActivity());
		// The chart is added as the first child of the chart container; checking its type shows
		// that the chart was built.
		assertTrue(((ViewGroup) pie.findViewById(R.id.chart)).getChildAt(0) instanceof GraphicalView);
	}

	@Test
	public void withoutADataConnectionTheHistoryComesFromTheOfflineCopy() {
		app.signIn();
		// This runs while still connected; the network is cut only afterwards.
		ServerSettingsDataTest.pressDataButton(AppDriver.open(ServerSettings.class, new Intent()));
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both network types are marked disconnected, so neither reports a connection.
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			shadowOf(network).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
					NetworkInfo.State.DISCONNECTED));
		}
		CallDetails call = PrintDocketTest.openFirstCall("Repair", 1);
		call.findViewById(R.id.cd_btn_hist).performClick();
		AppDriver.idle();
		// The toast shows that the offline branch was taken.
		assertEquals("Displaying this devices off-line data!", ShadowToast.getTextOfLatestToast());
		AlbumsActivity groups = AppDriver.open(AlbumsActivity.class, shadowOf(call).getNextStartedActivity());
		ListView groupRows = rows(groups);
		assertEquals(2, groupRows.getCount());
		assertEquals("(4)", text(groupRows, 0, R.id.songs_count));

		final TrackListActivity lines = tap(groups, groupRows, 0, TrackListActivity.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(lines).getCount() == 4;
			}
		});
		assertEquals("D1001  2024-01-10", text(rows(lines), 0, R.id.track_no));
		// On this path no customer summary request reaches the server.
		assertFalse(app.server.calls().contains("GetAllCustomFieldGroupsSummaryByCustomerAndroid"));
	}

	@Test
	public void homeShowsTheCompanysHistoryAndTheUsersOwn() {
		Intent homeIntent = app.signIn();
		OpenCallsGroupsActivity home = AppDriver.open(OpenCallsGroupsActivity.class, homeIntent);
		home.findViewById(R.id.cd_btn_hist2).performClick();
		AppDriver.idle();
		AlbumsActivity company = AppDriver.open(AlbumsActivity.class, shadowOf(home).getNextStartedActivity());
		// The company history reached from home has a single group.
		assertEquals(1, rows(company).getCount());
		assertEquals("Sales by Product", text(rows(company), 0, R.id.album_name));
		final TrackListActivity lines = tap(company, rows(company), 0, TrackListActivity.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(lines).getCount() == 4;
			}
		});
		assertEquals("D1001  2024-01-10", text(rows(lines), 0, R.id.track_no));

		home.findViewById(R.id.cd_btn_hist_user).performClick();
		AppDriver.idle();
		AlbumsActivity mine = AppDriver.open(AlbumsActivity.class, shadowOf(home).getNextStartedActivity());
		assertEquals("My Dockets", text(rows(mine), 0, R.id.album_name));
		assertEquals("(2)", text(rows(mine), 0, R.id.songs_count));
		// received returns the request bodies in order; the user history request carries UniqueId
		// "3".
		assertEquals("{\"UniqueId\":\"3\"}", app.server.received("GetAllCustomFieldGroupsSummaryByInternalUserAndroid").get(0).toString());
	}

	@Test
	public void aProductCardShowsTheProductsSalesHistory() {
		// This sign-in also syncs customers and products, which the product list needs.
		PrintDocketTest.signInWithCustomersAndProducts(app);
		OpenCallsGroupsActivity home = AppDriver.open(OpenCallsGroupsActivity.class, new Intent());
		home.findViewById(R.id.opencalls_go_products).performClick();
		List_Products products = AppDriver.open(List_Products.class, shadowOf(home).getNextStartedActivity());
		ListView productRows = (ListView) products.findViewById(R.id.List_Products_listview);
		shadowOf(productRows).populateItems();
		// Row 1, not row 0, is the product whose id appears in the request checked below.
		shadowOf(productRows).performItemClick(1);
		List_Product_Selected card = AppDriver.open(List_Product_Selected.class, shadowOf(products).getNextStartedActivity());
		card.findViewById(R.id.list_product_selected_info).performClick();
		AppDriver.idle();
		AlbumsActivity groups = AppDriver.open(AlbumsActivity.class, shadowOf(card).getNextStartedActivity());
		assertEquals("Sales History", text(rows(groups), 0, R.id.album_name));
		assertEquals("{\"UniqueId\":\"PR2XXXXXXXXXXXXXX\"}",
				app.server.received("GetAllCustomFieldGroupsSummaryByProductAndroid").get(0).toString());
	}

	@Test
	public void aTagOnTheCallShowsItsServiceHistory() {
		app.signIn();
		CallDetails call = PrintDocketTest.openFirstCall("Service", 2);
		call.findViewById(R.id.lnr_tags).performClick();
		TagsGroupsActivity tagGroups = AppDriver.open(TagsGroupsActivity.class, shadowOf(call).getNextStartedActivity());
		ListView groupRows = (ListView) tagGroups.findViewById(R.id.call_tags_groups_listview);
		shadowOf(groupRows).populateItems();
		groupRows.getChildAt(0).performClick();
		TagsListActivity tags = AppDriver.open(TagsListActivity.class, shadowOf(tagGroups).getNextStartedActivity());
		ListView tagRows = (ListView) tags.findViewById(R.id.call_tags_listview);
		shadowOf(tagRows).populateItems();
		tagRows.performItemClick(tagRows.getChildAt(0), 0, 0);
		TagDetailsActivity tag = AppDriver.open(TagDetailsActivity.class, shadowOf(tags).getNextStartedActivity());
		tag.findViewById(R.id.cd_btn_taginfo).performClick();
		AppDriver.idle();
		AlbumsActivity groups = AppDriver.open(AlbumsActivity.class, shadowOf(tag).getNextStartedActivity());
		assertEquals("Tag Service History", text(rows(groups), 0, R.id.album_name));
		// The tag's id 450 is sent as a string in the request body.
		assertEquals("{\"UniqueId\":\"450\"}", app.server.received("GetAllCustomFieldGroupsSummaryByTagAndroid").get(0).toString());
	}
}
