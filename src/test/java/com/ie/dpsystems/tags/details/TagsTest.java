/*
 * Drives the tag screens end to end on a Robolectric device against the driver's server. Setup
 * adds two tag custom fields and leaves call 5002's tag ungrouped, then signs in. The first test
 * goes from call 5001 through groups, the tag list and tag details, edits fields, product and
 * custom fields, adds a tag and syncs. It then checks the upload and the local tables. The second
 * test takes the flat list of call 5002 and checks a new tag's stored columns. The static helpers
 * open dialogs, read SQL rows as strings, fetch the last upload and return activity results.
 */
package com.ie.dpsystems.tags.details;

import static com.ie.dpsystems.AppDriver.text;
import static com.ie.dpsystems.OtherDetails.OtherDetailsTest.draw;
import static com.ie.dpsystems.OtherDetails.OtherDetailsTest.next;
import static com.ie.dpsystems.OtherDetails.OtherDetailsTest.openCall;
import static com.ie.dpsystems.OtherDetails.OtherDetailsTest.pickDate;
import static com.ie.dpsystems.OtherDetails.OtherDetailsTest.pickTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ie.dpsystems.AppDriver;
import com.ie.dpsystems.abmservice.AddProductSearchWithoutQty;
import com.ie.dpsystems.abmservice.CallDetails;
import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.abmservice.ServerSettings;
import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;
import com.ie.dpsystems.customfields.activity.CustomFieldsActivity;
import com.ie.dpsystems.dynamicfields.photo.PhotoActivity;
import com.ie.dpsystems.dynamicfields.signature.SignatureActivity;
import com.ie.dpsystems.dynamicfields.signature.SignatureView;
import com.ie.dpsystems.tags.Groups.TagsGroupsActivity;
import com.ie.dpsystems.tags.list.TagsListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TagsTest {
	private AppDriver driver;

	@Before
	public void signIn() {
		// A fresh driver per test, so server data edits made here never leak between tests.
		driver = new AppDriver();
		// two more tag fields on the server, so the photo and signature views are offered
		JsonArray definitions = driver.server.data().getAsJsonObject("TagsCustomFields").getAsJsonArray("Definitions");
		// These two definitions, with types 9 and 10, later show up as the Rating Plate and Signed
		// Off rows among the five custom field values the first test expects.
		definitions.add(JsonParser.parseString("{\"CustomFieldTableId\":4,\"ServerListOrderId\":4,\"DynamicFieldTypeId\":9,\"Description\":\"Rating Plate\",\"Configuration\":\"\"}"));
		definitions.add(JsonParser.parseString("{\"CustomFieldTableId\":4,\"ServerListOrderId\":5,\"DynamicFieldTypeId\":10,\"Description\":\"Signed Off\",\"Configuration\":\"\"}"));
		// call 5002's only tag without a group
		driver.server.data().getAsJsonArray("Tags").get(0).getAsJsonObject().addProperty("TagGroupName", "");
		// Runs only after the server data is changed, so the sign-in works with the extra fields
		// and the ungrouped tag already in place.
		driver.signIn();
	}

	@After
	public void stop() {
		// Runs after every test, pass or fail, so no driver outlives its test.
		driver.stop();
	}

	/** Opens the tag screens' dialog fragment, fills its box and presses OK (or Cancel). */
	static void enter(FragmentActivity screen, int row, String tag, String text, boolean ok) {
		// The idle lets the click's dialog fragment be shown before it is looked up by tag.
		screen.findViewById(row).performClick();
		AppDriver.idle();
		// A tag that matches no fragment gives null here and so a NullPointerException, which
		// makes a wrong dialog name fail loudly.
		AlertDialog dialog = (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
		findEdit(dialog.getWindow().getDecorView()).setText(text);
		// The second idle lets the screen handle the button, so callers can read the updated text
		// view straight away.
		dialog.getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.idle();
	}

	/**
	 * Searches depth first in child order and returns the first EditText it finds, or null when
	 * the tree has none.
	 */
	static EditText findEdit(View view) {
		if (view instanceof EditText)
			return (EditText) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = findEdit(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}


	/**
	 * Each row becomes one string of its columns joined by "|", and a SQL NULL prints as "null".
	 * For example, an empty group name, a NULL description and the flags 0, NULL, 1 and 0 give
	 * "|null|0|null|1|0".
	 */
	static List<String> rows(String sql) {
		final List<String> rows = new ArrayList<String>();
		DB.Read(sql, new DBReader() {
			@Override
			public void Read(Cursor cursor) {
				StringBuilder row = new StringBuilder();
				for (int i = 0; i < cursor.getColumnCount(); i++)
					row.append(i == 0 ? "" : "|").append(cursor.getString(i));
				rows.add(row.toString());
			}
		});
		return rows;
	}

	/**
	 * Returns the most recent sync upload the server received. With no upload yet, get(-1) throws.
	 */
	static JsonObject lastUpload(AppDriver driver) {
		List<JsonElement> uploads = driver.server.received("SyncDeviceToServerGZIP");
		return uploads.get(uploads.size() - 1).getAsJsonObject();
	}

	/** A started activity for result, run, and its result handed back to the screen that started it. */
	static void returnResult(Activity caller, Intent started, Activity called) {
		// The idle lets the called activity finish, so isFinishing and its result code and intent
		// are settled before they are forwarded.
		AppDriver.idle();
		assertTrue(called.isFinishing());
		// Forwards the called screen's own result code and intent to the caller as if it had
		// returned. The last idle runs the caller's result handling.
		shadowOf(caller).receiveResult(started, shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
		AppDriver.idle();
	}

	@Test
	public void tagIsEditedWithItsProductAndCustomFieldsANewTagIsAddedAndTheSyncUploadsThem() {
		// the product catalogue, through Server Settings' Products button
		ServerSettings settings = AppDriver.open(ServerSettings.class, new Intent());
		settings.findViewById(R.id.ss_btn_products).performClick();
		// Waits until the products table is no longer empty and no progress dialog is left,
		// because the product search later picks the first listed product.
		AppDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !rows("select count(*) from Products").get(0).equals("0") && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
			}
		});
		CallDetails call = openCall(5001);
		call.findViewById(R.id.lnr_tags).performClick();
		final TagsGroupsActivity groups = AppDriver.open(TagsGroupsActivity.class, next(call));
		ListView groupList = (ListView) groups.findViewById(R.id.call_tags_groups_listview);
		// Call 5001's tags fall into a single group, Plumbing, which holds one tag.
		assertEquals(1, groupList.getCount());
		View plumbing = groupList.getChildAt(0);
		assertEquals("Plumbing", ((TextView) plumbing.findViewById(R.id.tags_group_name)).getText().toString());
		assertEquals("(1)", ((TextView) plumbing.findViewById(R.id.tags_count)).getText().toString());
		plumbing.performClick();
		TagsListActivity list = AppDriver.open(TagsListActivity.class, next(groups));
		ListView tagList = (ListView) list.findViewById(R.id.call_tags_listview);
		assertEquals(1, tagList.getCount());
		assertEquals("Water Softener", ((TextView) tagList.getChildAt(0).findViewById(R.id.tag_description)).getText().toString());
		tagList.performItemClick(tagList.getChildAt(0), 0, 0);
		TagDetailsActivity details = AppDriver.open(TagDetailsActivity.class, next(list));
		assertEquals("T000451", text(details, R.id.tags_details_tagNo));

		// The tag after each row is the fragment name that enter uses to find that row's dialog.
		enter(details, R.id.tags_details_DescriptionLayout, "MemoDialog", "Water Softener XL", true);
		enter(details, R.id.tags_details_QtyLayout, "NumberDialog", "3", true);
		enter(details, R.id.tags_details_LocalCostLayout, "DecimalDialog", "475.5", true);
		pickDate(details.findViewById(R.id.tags_details_PurchaseDateLayout), 2024, 5, 30);
		assertEquals("Water Softener XL", text(details, R.id.tags_details_DescriptionTextView));
		assertEquals("3", text(details, R.id.tags_details_QtyTextView));
		// The cost entered as 475.5 is shown with two decimals.
		assertEquals("475.50", text(details, R.id.tags_details_LocalCostTextView));
		// The month argument is zero-based, so index 5 is shown as 06.
		assertEquals("30/06/2024", text(details, R.id.tags_details_PurchaseDateTextView));

		details.findViewById(R.id.tags_details_ProductLayout).performClick();
		Intent search = next(details);
		AddProductSearchWithoutQty products = AppDriver.open(AddProductSearchWithoutQty.class, search);
		ListView productList = (ListView) products.findViewById(R.id.addproductsearch_listview);
		// Picks the first product in the catalogue. Its name is checked on return, and its id is
		// checked in the upload.
		productList.performItemClick(productList.getChildAt(0), 0, 0);
		returnResult(details, search, products);
		assertEquals("15mm Ball Valve", text(details, R.id.tags_details_ProductTextView));

		// more data: the tag's custom fields, with a photo and a signature
		details.findViewById(R.id.tags_details_MoreDataLayout).performClick();
		CustomFieldsActivity fields = AppDriver.open(CustomFieldsActivity.class, next(details));
		((EditText) fields.findViewById(R.id.dynamic_text)).setText("Kinetico 2020");
		fields.findViewById(R.id.dynamic_checkbox).performClick();
		pickDate(fields.findViewById(R.id.dynamic_date_text), 2025, 0, 15);
		pickTime(fields.findViewById(R.id.dynamic_time_text), 8, 45);
		assertEquals("15/01/2025 08:45", text(fields, R.id.dynamic_date_text) + " " + text(fields, R.id.dynamic_time_text));
		fields.findViewById(R.id.dynamic_photo_layout).performClick();
		Intent photoIntent = next(fields);
		PhotoActivity photo = AppDriver.open(PhotoActivity.class, photoIntent);
		photo.findViewById(R.id.ip_takephoto).performClick();
		Intent camera = next(photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Hands the photo screen a camera result whose "data" extra is a 16 by 16 bitmap, as if a
		// picture had been taken.
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
		returnResult(fields, photoIntent, photo);
		fields.findViewById(R.id.dynamic_signature_layout).performClick();
		Intent signIntent = next(fields);
		SignatureActivity signature = AppDriver.open(SignatureActivity.class, signIntent);
		ViewGroup frame = (ViewGroup) signature.findViewById(R.id.OtherDetailsSignature_Frame_View);
		assertTrue(frame.getChildAt(0) instanceof SignatureView);
		// Draws a stroke on the signature view so that there is a signature image to save.
		draw(frame.getChildAt(0));
		((EditText) signature.findViewById(R.id.OtherDetailsSignature_Edt_Name)).setText("Pat Murphy");
		signature.findViewById(R.id.OtherDetailsSignature_Btn_Save).performClick();
		returnResult(fields, signIntent, signature);
		// Leaving the custom fields screen is what writes the values checked next, so the query
		// must come after this click.
		fields.findViewById(R.id.customfields_back).performClick();
		String tagId = rows("select UniqueID from ASMTags where ServerUniqueId=451").get(0);
		// Keeps the first nine characters of each serialized value and sorts by field name, which
		// gives a fixed order to compare.
		List<String> values = rows("select cf.Description, ec.IsSynced, substr(ec.SerializedValue, 1, 9) from ElementsCustomFields ec"
				+ " join CustomFields cf on cf.UniqueID=ec.CustomFieldId where ec.DeviceUniqueId=" + tagId + " order by cf.Description");
		// GregorianCalendar months are zero-based, so 0 is January. The first nine digits of the
		// epoch millis match the nine characters the query keeps.
		String inspected = String.valueOf(new java.util.GregorianCalendar(2025, 0, 15, 8, 45).getTimeInMillis()).substring(0, 9);
		// All five values are still unsynced (IsSynced 0) before the sync runs.
		assertEquals(java.util.Arrays.asList("Last Inspected|0|" + inspected, "Model|0|\"Kinetico", "Rating Plate|0|{\"Image\":", "Signed Off|0|{\"Image\":", "Under Warranty|0|true"), values);
		// a new tag in the group
		details.finish();
		list.findViewById(R.id.call_tags_add).performClick();
		TagDetailsActivity newTag = AppDriver.open(TagDetailsActivity.class, next(list));
		enter(newTag, R.id.tags_details_DescriptionLayout, "MemoDialog", "Filter Housing", true);

		// the tag screen's sync
		groups.findViewById(R.id.sortButton).performClick();
		// The sync shows a progress dialog. Waiting for it to close means the upload and the reply
		// have been handled.
		final android.app.Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		AppDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !progress.isShowing();
			}
		});
		JsonObject upload = lastUpload(driver);
		JsonObject tag = upload.getAsJsonArray("Tags").get(0).getAsJsonObject();
		assertEquals(451, tag.get("ServerTagId").getAsInt());
		assertEquals("Water Softener XL", tag.get("Description").getAsString());
		assertEquals(3, tag.get("Quantity").getAsInt());
		assertEquals(475.5, tag.get("LocalCost").getAsDouble(), 0);
		assertEquals("PR1XXXXXXXXXXXXXX", tag.get("ProductId").getAsString());
		// Every field edited above must be flagged as changed, while the untouched serial number
		// stays unflagged.
		for (String changed : new String[] { "DescriptionChanged", "QuantityChanged", "LocalCostChanged", "PurchaseDateChanged", "ProductIdChanged" })
			assertTrue(changed, tag.get(changed).getAsBoolean());
		assertTrue(!tag.get("SerialNoChanged").getAsBoolean());
		// Five values: the three typed fields plus the photo and the signature.
		assertEquals(5, upload.getAsJsonArray("TagsCustomFieldValues").size());
		assertEquals("Filter Housing", upload.getAsJsonArray("NewTags").get(0).getAsJsonObject().get("Description").getAsString());
		assertEquals(7001, upload.getAsJsonArray("NewCallTags").get(0).getAsJsonObject().get("ServerCallUID").getAsInt());
		// the server's reply marks them synced and gives the new tag its server id
		assertEquals(java.util.Arrays.asList("451|1|0", "500|1|0"), rows("select ServerUniqueId, IsSynced, DescriptionChanged from ASMTags where ServerUniqueId in (451, 500)"));
		// No custom field value is left waiting for upload.
		assertEquals("0", rows("select count(*) from ElementsCustomFields where IsSynced=0").get(0));
	}

	@Test
	public void aCallWithoutGroupedTagsOpensTheFlatListWhereANewTagHasNoGroupAndEmptyOrCancelledDialogsBehave() {
		// Setup left this call's only tag without a group.
		CallDetails call = openCall(5002);
		call.findViewById(R.id.lnr_tags).performClick();
		Intent opened = next(call);
		// With no grouped tags, the call goes straight to the tag list instead of the groups
		// screen.
		assertEquals(TagsListActivity.class.getName(), opened.getComponent().getClassName());
		// Built through a controller so the test can pause and resume it later, which makes it
		// reload its list.
		ActivityController<TagsListActivity> screen = Robolectric.buildActivity(TagsListActivity.class, opened).setup();
		TagsListActivity list = screen.get();
		assertEquals(1, ((ListView) list.findViewById(R.id.call_tags_listview)).getCount());
		list.findViewById(R.id.call_tags_add).performClick();
		TagDetailsActivity details = AppDriver.open(TagDetailsActivity.class, next(list));
		enter(details, R.id.tags_details_QtyLayout, "NumberDialog", "5", true);
		// Cancelled, so the description stays NULL and is not flagged as changed.
		enter(details, R.id.tags_details_DescriptionLayout, "MemoDialog", "Not kept", false);
		// An empty quantity clears the earlier 5, yet QuantityChanged stays 1.
		enter(details, R.id.tags_details_QtyLayout, "NumberDialog", "", true);
		assertEquals("", text(details, R.id.tags_details_QtyTextView));
		// Selects the new tag (no server id yet) linked to call 5002. The empty GroupName confirms
		// the new tag has no group.
		assertEquals(java.util.Arrays.asList("|null|0|null|1|0"),
				rows("select t.GroupName, t.Description, t.DescriptionChanged, t.Quantity, t.QuantityChanged, t.IsSynced from ASMTags t"
						+ " join ASMCallTags ct on ct.DeviceTagId=t.UniqueID join ASMActions a on a.DeviceCallId=ct.DeviceCallId where a.UniqueID=5002 and t.ServerUniqueId is null"));
		details.finish();
		// Pause and resume make the list reload, so it now shows the new tag as well, two in all.
		screen.pause().resume();
		assertEquals(2, ((ListView) list.findViewById(R.id.call_tags_listview)).getCount());
	}
}
