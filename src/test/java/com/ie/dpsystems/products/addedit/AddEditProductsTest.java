/*
 * Tests the products on a call, each test starting signed in. It covers adding a line through
 * product search and price choice, and editing or cancelling an existing line. It also checks
 * lookup by code or barcode, and the call screen's refusal to open products until customers and
 * products are synced. productsOfCall() opens the list for an action id passed as the "actionId"
 * extra. Results are read from screen text, ASMCallsProducts rows (via sql()) and sync upload
 * bodies.
 */
package com.ie.dpsystems.products.addedit;

import static com.ie.dpsystems.AppDriver.sql;
import static com.ie.dpsystems.AppDriver.text;
import static com.ie.dpsystems.AppDriver.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ie.dpsystems.AppDriver;
import com.ie.dpsystems.abmservice.AddNewCallTest;
import com.ie.dpsystems.abmservice.AddProductSearchWithoutQty;
import com.ie.dpsystems.abmservice.CallDetails;
import com.ie.dpsystems.abmservice.ProductsCustomersSyncTest;
import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.abmservice.ServerSettings;
import com.ie.dpsystems.abmservice.UniqueIDClass;
import com.ie.dpsystems.products.addproduct.AddProductActivityV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job: products on a call (John Smith's calls 5001 for ACME01 and 5002 for BRIG02, which has the server's line 880). */
@RunWith(RobolectricTestRunner.class)
public class AddEditProductsTest {
	/**
	 * One driver per test instance, signed in before each test and stopped after it.
	 */
	AppDriver app = new AppDriver();

	@Before
	public void signedIn() {
		app.signIn();
	}

	@After
	public void stop() {
		app.stop();
	}



	/**
	 * The list screen takes the call's action id from its "actionId" extra.
	 */
	static AddEditProductsV2 productsOfCall(int actionId) {
		return AppDriver.open(AddEditProductsV2.class,
				new Intent(RuntimeEnvironment.getApplication(), AddEditProductsV2.class).putExtra("actionId", actionId));
	}


	@Test
	public void aLineAddedWithQuantityAndSpecialPriceIsListedWithTotalsAndUploadedBySync() {
		ProductsCustomersSyncTest.syncProductsAndCustomers();
		AddEditProductsV2 list = productsOfCall(5001);
		// The header counts the lines listed.
		assertEquals("Products (0)", text(list, R.id.addeditproducts_header));
		list.findViewById(R.id.addeditproducts_add).performClick();
		AddProductActivityV2 add = follow(list, AddProductActivityV2.class);

		add.findViewById(R.id.addproductnew_changeProduct).performClick();
		// The search is started for a result. The test opens the picker from that intent, picks
		// the first row and hands the picker's result code and intent back, as the system would.
		ShadowActivity.IntentForResult search = shadowOf(add).getNextStartedActivityForResult();
		AddProductSearchWithoutQty picker = AppDriver.open(AddProductSearchWithoutQty.class, search.intent);
		((EditText) picker.findViewById(R.id.addproductsearch_search)).setText("valve");
		shadowOf((ListView) picker.findViewById(R.id.addproductsearch_listview)).performItemClick(0);
		shadowOf(add).receiveResult(search.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("15mm Ball Valve", text(add, R.id.addproductnew_productname));
		// ACME01's group uses price scale 2; the special price applies from quantity 1
		assertEquals("Euro 11.88 (Trade)", text(add, R.id.price_description_new));

		((EditText) add.findViewById(R.id.addproductnew_quantity)).setText("2");
		// Typing a quantity re-prices the line at once.
		assertEquals("Euro 9.99 (Spring Promo - Qty: 1.00)", text(add, R.id.price_description_new));
		add.findViewById(R.id.addproductnew_price_exc_tax_row).performClick();
		ListView prices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.product_pricesListView);
		// Price list entry 2 is the retail price of 12.50.
		assertEquals("12.50 (Retail)", prices.getAdapter().getItem(2).toString());
		shadowOf(prices).performItemClick(2);
		// 2 × 12.50 gives 25.00 before tax.
		assertEquals("Euro 25.00", text(add, R.id.addproductnew_totalExTaxValue));
		// 30.75 less 25.00 leaves 5.75 of tax, 23% of 25.00.
		assertEquals("Euro 30.75", text(add, R.id.addproductnew_totalIncTaxValue));
		add.findViewById(R.id.addproduct_donebttn).performClick();
		// Stored with quantity 2, gross 25, tax 5.75 and IsSynced 0.
		assertEquals("PR1XXXXXXXXXXXXXX 2 25 5.75 0", sql("select ProductID||' '||DecimalQty||' '||LocalGross||' '||LocalTax||' '||IsSynced v "
				+ "from ASMCallsProducts where ActionID=5001"));

		list = productsOfCall(5001);
		assertEquals("Products (1)", text(list, R.id.addeditproducts_header));
		// The list totals match the one stored line.
		assertEquals("25.00 30.75", text(list, R.id.totalGrossValue) + " " + text(list, R.id.totalNETValue));

		AddNewCallTest.syncFromHome(app);
		// The second SyncDeviceToServerGZIP upload holds the new line.
		JsonObject sent = app.server.received("SyncDeviceToServerGZIP").get(1).getAsJsonObject().get("ActionProducts").getAsJsonArray().get(0).getAsJsonObject();
		assertEquals("5001 PR1XXXXXXXXXXXXXX 2.0 25.0", sent.get("ActionID") + " " + sent.get("ProductID").getAsString() + " " + sent.get("Quantity") + " " + sent.get("LocalExcTax"));
		// After sync the line is marked synced and holds the server's id 900.
		assertEquals("1 900", sql("select IsSynced||' '||ServerUniqueId v from ASMCallsProducts where ActionID=5001"));
	}

	@Test
	public void anEditedLineKeepsItsServerIdAndARemovedLineIsZeroedHiddenAndUploaded() {
		ProductsCustomersSyncTest.syncProductsAndCustomers();
		AddEditProductsV2 list = productsOfCall(5002);
		ListView rows = (ListView) list.findViewById(R.id.addeditproducts_listview);
		shadowOf(rows).populateItems();
		shadowOf(rows).performItemClick(0);
		AddProductActivityV2 edit = follow(list, AddProductActivityV2.class);
		// The existing line opens with its quantity and batch number.
		assertEquals("1.00 B-2024-01", text(edit, R.id.addproductnew_quantity) + " " + text(edit, R.id.addproductnew_batchno));
		((EditText) edit.findViewById(R.id.addproductnew_quantity)).setText("3");
		edit.findViewById(R.id.addproduct_donebttn).performClick();
		// Done finishes the edit screen.
		assertTrue(edit.isFinishing());
		// 3 units give a gross of 567 (189 each) and tax 130.41, 23% of 567. Server id 880 is kept
		// and the line is marked unsynced again.
		assertEquals("3 567 130.41 0 880", sql("select DecimalQty||' '||LocalGross||' '||LocalTax||' '||IsSynced||' '||ServerUniqueId v from ASMCallsProducts where ActionID=5002"));

		shadowOf(rows).performItemClick(0);
		// Cancelling an existing line zeroes it: the row stays, with its server id.
		follow(list, AddProductActivityV2.class).findViewById(R.id.addproduct_cancelbttn).performClick();
		assertEquals("0 0", sql("select DecimalQty||' '||LocalGross v from ASMCallsProducts where ServerUniqueId=880"));
		// A zeroed line is neither listed nor counted.
		assertEquals("Products (0)", text(productsOfCall(5002), R.id.addeditproducts_header));
		AddNewCallTest.syncFromHome(app);
		JsonObject sent = app.server.received("SyncDeviceToServerGZIP").get(1).getAsJsonObject().get("ActionProducts").getAsJsonArray().get(0).getAsJsonObject();
		// The upload sends the removal as quantity 0 for server id 880.
		assertEquals("880 0.0", sent.get("ServerUniqueId") + " " + sent.get("Quantity"));
	}

	@Test
	public void anUnknownCodeIsRefusedAndALineWithoutQuantityIsNeitherListedNorCounted() {
		ProductsCustomersSyncTest.syncProductsAndCustomers();
		AddEditProductsV2 list = productsOfCall(5001);
		list.findViewById(R.id.addeditproducts_add).performClick();
		AddProductActivityV2 add = follow(list, AddProductActivityV2.class);
		// Done stays disabled until a known product is chosen.
		assertFalse(add.findViewById(R.id.addproduct_donebttn).isEnabled());
		EditText code = (EditText) add.findViewById(R.id.addproductnew_productcode);
		code.setText("NOPE");
		// Simulates the keyboard action that triggers the lookup.
		code.onEditorAction(5);
		assertEquals("Code not found", String.valueOf(code.getError()));
		assertFalse(add.findViewById(R.id.addproduct_donebttn).isEnabled());

		// A barcode finds its product too.
		code.setText("5012345000035"); // a product's barcode
		code.onEditorAction(5);
		assertEquals("Water Filter Cartridge", text(add, R.id.addproductnew_productname));

		// A code typed in lower case still matches.
		code.setText("pump200");
		code.onEditorAction(5);
		assertEquals("Circulation Pump 200W", text(add, R.id.addproductnew_productname));
		add.findViewById(R.id.addproduct_donebttn).performClick();
		// Saved without a quantity, the line is stored with 0.
		assertEquals("0", sql("select DecimalQty v from ASMCallsProducts where ActionID=5001"));
		list = productsOfCall(5001);
		// Such a line is not listed and adds nothing to the totals.
		assertEquals("Products (0) 0.00", text(list, R.id.addeditproducts_header) + " " + text(list, R.id.totalGrossValue));
	}

	@Test
	public void theCallScreenOpensProductsOnlyOnceItsCustomerAndProductsAreSynced() {
		// as the calls list leaves it for the call screen
		UniqueIDClass.UniqueID_ = 5002;
		// The call id is set both in the static field and in preferences, so the screen finds call
		// 5002 either way.
		RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefences", 0).edit().putInt("UniqueIDClass.UniqueID_", 5002).commit();
		CallDetails call = AppDriver.open(CallDetails.class, new Intent(RuntimeEnvironment.getApplication(), CallDetails.class)
				.putExtra("listvalues", "Service").putExtra("listtypeID", 2).putExtra("current_cls", "IndividualCallsList"));
		call.findViewById(R.id.lnr_addEditProducts).performClick();
		// With customers unsynced, products are refused on the customer check.
		assertEquals("Customer BRIG02 not found. Please make sure Customers are synched.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		ServerSettings settings = ProductsCustomersSyncTest.settingsFromHome();
		// Syncs customers only, so the product check is reached next.
		ProductsCustomersSyncTest.press(settings, R.id.ss_btn_customers);
		call.findViewById(R.id.lnr_addEditProducts).performClick();
		assertEquals("Product PR2XXXXXXXXXXXXXX not found. Please make sure Products are synched.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		ProductsCustomersSyncTest.press(settings, R.id.ss_btn_products);
		// Clears earlier started activities so follow() reads the one the tap starts.
		AppDriver.clearStartedActivities();
		call.findViewById(R.id.lnr_addEditProducts).performClick();
		assertEquals("Products (1)", text(follow(call, AddEditProductsV2.class), R.id.addeditproducts_header));
	}
}
