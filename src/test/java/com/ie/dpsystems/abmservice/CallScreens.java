package com.ie.dpsystems.abmservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ie.dpsystems.AppDriver;
import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReaderGen;
import com.ie.dpsystems.opencalls.groups.OpenCallsGroupsActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Helpers for the tests of the jobs on one call: reach the call as a user does, answer its dialogs, read its rows. */
final class CallScreens {
	private CallScreens() {
	}

	/** Sign-in, then on the home screen the call's group, then in the calls list the call: the intent the list starts. */
	static Intent callIntent(AppDriver app, int actionId) {
		Activity home = AppDriver.open(OpenCallsGroupsActivity.class, app.signIn());
		ListView groups = (ListView) home.findViewById(R.id.opencalls_listview);
		for (int g = 0; g < groups.getAdapter().getCount(); g++) {
			groups.getAdapter().getView(g, null, groups).performClick();
			// getNextStartedActivity consumes the intent, so each group's list is opened from its
			// own tap.
			IndividualCallsList list = AppDriver.open(IndividualCallsList.class, shadowOf(home).getNextStartedActivity());
			int row = list.uniqueid.indexOf(actionId);
			if (row >= 0) {
				shadowOf((ListView) list.findViewById(R.id.individualcalls_listview)).performItemClick(row);
				return shadowOf(list).getNextStartedActivity();
			}
		}
		throw new AssertionError("no call " + actionId);
	}

	static CallDetails openCall(AppDriver app, int actionId) {
		CallDetails screen = AppDriver.open(CallDetails.class, callIntent(app, actionId));
		// Clears what was started on the way in, so later nextStarted() calls see only what the
		// call screen starts.
		AppDriver.clearStartedActivities();
		return screen;
	}

	/** Taps a view and opens the screen it starts. */
	static <T extends Activity> T tapAndOpen(Activity from, int viewId, Class<T> type) {
		from.findViewById(viewId).performClick();
		Intent next = nextStarted();
		// next is null when the tap started nothing, and that case fails here as well.
		if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + ", started " + next);
		}
		return AppDriver.open(type, next);
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String alertMessage() {
		AlertDialog dialog = alert();
		// Gives null when no alert has been shown. A shown alert with a null message gives the
		// text "null" through String.valueOf.
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Presses a button of the dialog shown last and lets its handler run. */
	static void press(int whichButton) {
		// The latest dialog must be an AlertDialog. DatePickerDialog and TimePickerDialog extend
		// it, so pressOk works on the pickers too.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((AlertDialog) dialog).getButton(whichButton).performClick();
		// Lets the button handler's posted work run before the next step reads its results.
		AppDriver.idle();
	}

	/** Sets the date picker dialog shown last (month 1-12) and presses its OK. */
	static void pickDate(int year, int month, int day) {
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month - 1, day);
		pressOk();
	}

	static void pickTime(int hour, int minute) {
		((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(hour, minute);
		pressOk();
	}

	/** On the resolution screen: start and end date and time through the pickers, and the travel time. */
	static void fillTimes(Resolution screen, String travelHours, String travelMinutes) {
		// The times are fixed at 2024-03-02 09:15 to 11:40, which is 2 h 25 min on site. pickTime
		// needs no tap of its own: it acts on whichever dialog the date's OK leaves latest.
		screen.findViewById(R.id.res_start_date).performClick();
		pickDate(2024, 3, 2);
		pickTime(9, 15);
		screen.findViewById(R.id.res_finish_date).performClick();
		pickDate(2024, 3, 2);
		pickTime(11, 40);
		screen.findViewById(R.id.lnr_travellingtime).performClick();
		((EditText) alert().findViewById(R.id.edt_hrs)).setText(travelHours);
		((EditText) alert().findViewById(R.id.edt_mins)).setText(travelMinutes);
		pressOk();
	}

	static void pressOk() {
		press(DialogInterface.BUTTON_POSITIVE);
	}

	/** How many uploads the stand-in has received so far. */
	static int uploads(AppDriver app) {
		// The count is cumulative over the whole test, so callers compare it against a count taken
		// beforehand.
		int n = 0;
		for (String call : app.server.calls()) {
			if (call.equals("SyncDeviceToServerGZIP")) {
				n++;
			}
		}
		return n;
	}

	static void waitForUploads(final AppDriver app, final int count) {
		AppDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Uses >= so that an extra upload does not make the wait hang.
				return uploads(app) >= count;
			}
		});
	}

	/** The home screen's Sync: the engineer codes on their thread (done once the server's code for BRIG02 is stored), then the full sync service. */
	static void homeSync(AppDriver app) {
		Activity home = AppDriver.open(OpenCallsGroupsActivity.class, new Intent());
		home.findViewById(R.id.btn_sync2).performClick();
		AppDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The sync service is run only after this wait, so that it runs after the codes
				// are stored.
				return value("select BoxPIN from AsmEngCodeAuto where CustomersUniqueId='CU2XXXXXXXXXXXXXX'") != null;
			}
		});
		AppDriver.runStartedService();
	}

	/**
	 * Static, so setOnline(true) can restore the network that setOnline(false) saved. Calling
	 * setOnline(true) with no earlier false sets null, which leaves the device offline.
	 */
	private static NetworkInfo network;

	/** Takes the network away, or gives back the one there was. */
	static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!online) {
			network = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(online ? network : null);
	}

	/** The stand-in's row of a table (Actions, Calls) with this ServerUniqueId. */
	static JsonObject server(AppDriver app, String table, int id) {
		// The first row with a matching id wins. An AssertionError is thrown if there is none.
		for (JsonElement e : app.server.data().getAsJsonArray(table)) {
			if (e.getAsJsonObject().get("ServerUniqueId").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError("no " + table + " " + id + " on the server");
	}

	/** The first column of the first row, as text. */
	static String value(String sql) {
		// Only column 0 is read. The tests join several columns with || in SQL to check them in
		// one string.
		return DB.Read(sql, new DBReaderGen<String>() {
			@Override
			public String Read(Cursor cursor) {
				return cursor.getString(0);
			}
		});
	}
}
