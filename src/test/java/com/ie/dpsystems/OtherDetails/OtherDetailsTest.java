package com.ie.dpsystems.OtherDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ie.dpsystems.AppDriver;
import com.ie.dpsystems.abmservice.CallDetails;
import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;
import com.ie.dpsystems.opencalls.groups.OpenCallsGroupsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OtherDetailsTest {
	private AppDriver driver;

	@Before
	public void signIn() {
		driver = new AppDriver();
		// a third group for call type 1, with no fields
		driver.server.data().getAsJsonArray("CustomFieldsGroups").add(com.google.gson.JsonParser.parseString(
				"{\"ID\": 5, \"GroupName\": \"Notes\", \"CallTypeID\": 1, \"GroupOrderIndex\": 3}"));
		// The group is added to the server data before signing in so that the sign-in's full sync
		// downloads it; openGroup's count of three depends on this order.
		driver.signIn();
	}

	@After
	public void stop() {
		driver.stop();
	}

	/** Opens a call as the calls list does: the id goes to the preferences, then CallDetails starts. */
	public static CallDetails openCall(int actionId) {
		// commit writes the id at once, before CallDetails reads it in onCreate; idling and
		// clearing the started activities then leaves next() to see only what the call screen
		// starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefences", Context.MODE_PRIVATE).edit()
				.putInt("UniqueIDClass.UniqueID_", actionId).commit();
		AppDriver.idle();
		AppDriver.clearStartedActivities();
		CallDetails call = AppDriver.open(CallDetails.class, new Intent().putExtra("listvalues", "Repair").putExtra("listtypeID", 1).putExtra("current_cls", "IndividualCallsList"));
		// an open call is accepted on opening and synced on a thread behind a progress dialog
		final android.app.Dialog syncing = ShadowDialog.getLatestDialog();
		// When the latest dialog is not a progress dialog there is no sync to wait for, and the
		// call is returned straight away.
		if (syncing instanceof android.app.ProgressDialog)
			AppDriver.waitFor(new java.util.concurrent.Callable<Boolean>() {
				@Override
				public Boolean call() {
					return !syncing.isShowing();
				}
			});
		return call;
	}

	/**
	 * Collects in depth-first tree order, so index 0 is the first such view in the layout; only
	 * each view's own visibility is checked, not its parents'.
	 */
	public static <T extends View> List<T> views(Activity activity, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(activity.getWindow().getDecorView(), type, found);
		return found;
	}

	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view) && view.getVisibility() == View.VISIBLE)
			found.add(type.cast(view));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), type, found);
	}

	/** The clickable text views whose text matches the pattern, in form order. */
	public static List<TextView> pickers(Activity activity, String regex) {
		// The text is trimmed and must match the whole pattern; for example "05-03-2026" matches
		// the date pattern and "9:7" the time pattern.
		List<TextView> found = new ArrayList<TextView>();
		for (TextView v : views(activity, TextView.class))
			if (v.hasOnClickListeners() && v.getText().toString().trim().matches(regex))
				found.add(v);
		return found;
	}

	/**
	 * Returns null when the activity has started nothing since the last call.
	 */
	public static Intent next(Activity activity) {
		AppDriver.idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Types the text key by key, as the soft keyboard does, so the field's key listener applies. */
	public static void type(EditText field, String text) {
		// getEvents gives a down and an up event for each character, so the field's key listener
		// sees every key and can drop the ones it rejects.
		KeyCharacterMap map = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
		field.requestFocus();
		for (KeyEvent event : map.getEvents(text.toCharArray()))
			field.dispatchKeyEvent(event);
	}

	/**
	 * month is zero-based, as DatePickerDialog.updateDate takes it: 2 means March.
	 */
	public static void pickDate(View picker, int year, int month, int day) {
		picker.performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
	}

	public static void pickTime(View picker, int hour, int minute) {
		// A click on the picker has to open the dialog first, or the cast of the latest dialog
		// fails.
		picker.performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
	}

	public static void draw(View surface) {
		// One stroke: down at (10,10), a move to (60,40) 10 ms later, and up 10 ms after that.
		long t = SystemClock.uptimeMillis();
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 40, 0));
	}

	public static String latestMessage() {
		AppDriver.idle();
		// Works only when the latest dialog is an AlertDialog; any other kind makes the cast
		// throw.
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	/**
	 * The app's message dialogs here are dismissed with their neutral button.
	 */
	public static void pressOk() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		AppDriver.idle();
	}

	/** CustomFieldUID -> ValueOfField of the call's stored other details. */
	public static Map<Integer, String> storedValues(int actionId) {
		final Map<Integer, String> values = new HashMap<Integer, String>();
		// The id is joined into the SQL text; a second row for the same field would overwrite the
		// first in the map, which is why the test also counts rows.
		DB.Read("select CustomFieldUID, ValueOfField from ASMActionOtherDetails where IdAction=" + actionId, new DBReader() {
			@Override
			public void Read(Cursor cursor) {
				values.put(cursor.getInt(0), cursor.getString(1));
			}
		});
		return values;
	}

	private OtherDetails openGroup(Activity from, int position) {
		OtherDetailGroups groups = AppDriver.open(OtherDetailGroups.class, next(from));
		ListView list = (ListView) groups.findViewById(R.id.otherdetailslist_listview);
		assertEquals(3, list.getCount());
		list.performItemClick(list.getChildAt(position), position, position);
		return AppDriver.open(OtherDetails.class, next(groups));
	}

	private OtherDetails done(OtherDetails form, String message) {
		// The second visible ImageView in layout order is the form's done button; the first
		// belongs to the header.
		views(form, android.widget.ImageView.class).get(1).performClick();
		assertEquals(message, latestMessage());
		pressOk();
		return form;
	}

	@Test
	public void everyFieldKindIsEnteredSavedOnDoneAndUploadedBySync() {
		CallDetails call = openCall(5001);
		call.findViewById(R.id.lnr_otherdetails).performClick();
		OtherDetails form = openGroup(call, 0);

		// Site Details: text (stored "Pat Murphy"), memo, number, decimal, combo (stored "Leak"), date, time, date and time
		List<EditText> edits = views(form, EditText.class);
		// The text field opens with the value already stored for this call.
		assertEquals("Pat Murphy", edits.get(0).getText().toString());
		edits.get(0).setText("Joe Bloggs");
		edits.get(1).setText("Replaced the trap");
		// The number field's listener drops the letter, so "1x2" becomes "12".
		type(edits.get(2), "1x2");
		assertEquals("12", edits.get(2).getText().toString());
		// The decimal field keeps the digits and the point and drops the "b".
		type(edits.get(3), "2.5b");
		assertEquals("2.5", edits.get(3).getText().toString());
		AppDriver.select(views(form, Spinner.class).get(0), "Blockage");
		List<TextView> dates = pickers(form, "\\d\\d-\\d\\d-\\d{4}");
		List<TextView> times = pickers(form, "\\d\\d?:\\d\\d?");
		// Month 2 is March, so the date is stored as "2026-03-05".
		pickDate(dates.get(0), 2026, 2, 5);
		pickTime(times.get(0), 9, 7);
		// The second date picker belongs to the date-and-time field; month 11 with 16:30 gives
		// "2026-12-24 16:30".
		pickDate(dates.get(1), 2026, 11, 24);
		pickTime(times.get(1), 16, 30);
		done(form, "Updated Successfully");

		Map<Integer, String> stored = storedValues(5001);
		assertEquals("Joe Bloggs", stored.get(101));
		assertEquals("Replaced the trap", stored.get(102));
		assertEquals("12", stored.get(103));
		assertEquals("2.5", stored.get(104));
		assertEquals("Blockage", stored.get(105));
		assertEquals("2026-03-05", stored.get(106));
		assertEquals("09:07", stored.get(107));
		assertEquals("2026-12-24 16:30", stored.get(108));
		// Done updates the existing row for field 101 and adds no second one.
		assertEquals(1, count("select count(*) from ASMActionOtherDetails where IdAction=5001 and CustomFieldUID=101"));

		// Sign Off: tick box, photo (camera, then ImagePreview) and signature (OtherDetailsSignature)
		form = openGroup(form, 1);
		views(form, CheckBox.class).get(0).performClick();
		// Row 0 is the photo row; with no photo taken yet it starts the camera.
		rows(form).get(0).performClick();
		Intent camera = next(form);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera's result is a small thumbnail passed in the "data" extra.
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// A photo without an image name is refused, and nothing is saved for the tick box (109)
		// either.
		done(form, "Enter Image Name");
		assertTrue(!storedValues(5001).containsKey(109));
		// Once a photo exists, the same row opens ImagePreview instead of the camera.
		rows(form).get(0).performClick();
		ImagePreview preview = AppDriver.open(ImagePreview.class, next(form));
		// Going back from the preview starts a new OtherDetails, which the test opens in place of
		// the old form.
		preview.findViewById(R.id.ip_back).performClick();
		form = AppDriver.open(OtherDetails.class, next(preview));
		rows(form).get(1).performClick();
		OtherDetailsSignature signature = AppDriver.open(OtherDetailsSignature.class, next(form));
		// The frame's first child is the surface the signature is drawn on.
		draw(((ViewGroup) signature.findViewById(R.id.OtherDetailsSignature_Frame_View)).getChildAt(0));
		((EditText) signature.findViewById(R.id.OtherDetailsSignature_Edt_Name)).setText("Sean Manager");
		signature.findViewById(R.id.OtherDetailsSignature_Btn_Save).performClick();
		form = AppDriver.open(OtherDetails.class, next(signature));
		// The tick made before the camera and preview trips is still set on the reopened form.
		assertTrue(views(form, CheckBox.class).get(0).isChecked());
		views(form, EditText.class).get(0).setText("Trap fitted");
		// This group gets the insert message, while Site Details, which came with a stored value,
		// got the update one.
		done(form, "Inserted Successfully");
		stored = storedValues(5001);
		assertEquals("true", stored.get(109));
		assertEquals("Trap fitted", stored.get(110));
		assertEquals("Sean Manager", stored.get(111));

		// the home screen's Sync uploads them
		OpenCallsGroupsActivity home = AppDriver.open(OpenCallsGroupsActivity.class, new Intent());
		// Sync starts the sync service only after work it posts, so waitFor idles the looper until
		// a service is queued.
		home.findViewById(R.id.btn_sync2).performClick();
		AppDriver.waitFor(new java.util.concurrent.Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppDriver.hasStartedService();
			}
		});
		AppDriver.runStartedService();
		// The last upload is read because earlier syncs in the same test also posted to this
		// method.
		List<JsonElement> uploads = driver.server.received("SyncDeviceToServerGZIP");
		Map<Integer, JsonObject> sent = new HashMap<Integer, JsonObject>();
		for (JsonElement field : uploads.get(uploads.size() - 1).getAsJsonObject().getAsJsonArray("CustomFields"))
			sent.put(field.getAsJsonObject().get("CustomFieldUID").getAsInt(), field.getAsJsonObject());
		assertEquals("Joe Bloggs", sent.get(101).get("ValueOfField").getAsString());
		assertEquals("2026-12-24 16:30", sent.get(108).get("ValueOfField").getAsString());
		assertEquals("Sean Manager", sent.get(111).get("ValueOfField").getAsString());
		// The photo and the signature both send their image in ValueofPhoto, spelled as the server
		// names it.
		assertTrue(sent.get(110).get("ValueofPhoto").getAsString().length() > 0);
		assertTrue(sent.get(111).get("ValueofPhoto").getAsString().length() > 0);
	}

	static int count(String sql) {
		// The result stays 0 when the query returns no rows; with several rows the last one wins.
		final int[] count = new int[1];
		DB.Read(sql, new DBReader() {
			@Override
			public void Read(Cursor cursor) {
				count[0] = cursor.getInt(0);
			}
		});
		return count[0];
	}

	/** The photo and signature rows, which open the camera or preview, and the signature screen. */
	static List<View> rows(Activity form) {
		// These are the clickable LinearLayouts in layout order: index 0 is the photo row and
		// index 1 the signature row.
		List<View> rows = new ArrayList<View>();
		for (View v : views(form, android.widget.LinearLayout.class))
			if (v.hasOnClickListeners())
				rows.add(v);
		return rows;
	}

	@Test
	public void aGroupWithoutFieldsSaysSoAndLeadsBackToTheGroups() {
		CallDetails call = openCall(5001);
		call.findViewById(R.id.lnr_otherdetails).performClick();
		// Position 2 is the added Notes group, which has no fields.
		OtherDetails form = openGroup(call, 2);
		assertEquals("No Other Details to Enter", latestMessage());
		pressOk();
		// Dismissing the message closes the form and starts the groups screen again.
		assertTrue(form.isFinishing());
		assertEquals(OtherDetailGroups.class.getName(), next(form).getComponent().getClassName());
		// An empty group writes no unsynced rows.
		assertEquals(0, count("select count(*) from ASMActionOtherDetails where IsSynced=0"));
	}
}
