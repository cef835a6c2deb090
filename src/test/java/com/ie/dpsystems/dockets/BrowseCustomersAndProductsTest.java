/*
 * Tests browsing customers and products from the home screen after signing in and syncing products
 * and customers. follow() takes the next activity the application started, asserts its class and
 * opens it, so each tap is checked by the screen it leads to. A customer found by search opens a
 * card that starts a new call for it. A product's card shows prices and opens a full-size picture,
 * fetched from the server only once.
 */
package com.ie.dpsystems.dockets;

import static com.ie.dpsystems.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ie.dpsystems.AppDriver;
import com.ie.dpsystems.abmservice.AddNewCall;
import com.ie.dpsystems.abmservice.ProductsCustomersSyncTest;
import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.opencalls.groups.OpenCallsGroupsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.Collections;

/** Job: browse customers (and start a call for one) and products (with the full-size picture). */
@RunWith(RobolectricTestRunner.class)
public class BrowseCustomersAndProductsTest {
	/**
	 * A fresh driver per test instance, stopped after each test.
	 */
	AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.stop();
	}


	/**
	 * Consumes the next started intent. If nothing was started the call fails on a null intent.
	 */
	static <T extends Activity> T follow(Class<T> type) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return AppDriver.open(type, next);
	}

	/**
	 * Opens the home screen directly rather than through log-in.
	 */
	static OpenCallsGroupsActivity home() {
		return AppDriver.open(OpenCallsGroupsActivity.class, new Intent(RuntimeEnvironment.getApplication(), OpenCallsGroupsActivity.class));
	}

	@Test
	public void aCustomerFoundInTheListGetsANewCallFromItsCard() {
		app.signIn();
		ProductsCustomersSyncTest.syncProductsAndCustomers();
		home().findViewById(R.id.opencalls_go_customers).performClick();
		List_Customers customers = follow(List_Customers.class);
		((EditText) customers.findViewById(R.id.list_customers_search)).setText("bright");
		ListView rows = (ListView) customers.findViewById(R.id.list_customers_listview);
		// The search text "bright" leaves one customer.
		assertEquals(1, rows.getAdapter().getCount());
		// Builds the row views so the item click has a row to hit.
		shadowOf(rows).populateItems();
		shadowOf(rows).performItemClick(0);

		List_Customer_Selected card = follow(List_Customer_Selected.class);
		assertEquals("Bright Hotels BRIG02 021 555 0202", text(card, R.id.text_TitleTitle) + " " + text(card, R.id.text_CustomerCode) + " "
				+ text(card, R.id.text_CompanyPhoneDetails));
		// The address may hold more lines, so only containment is checked.
		assertTrue(text(card, R.id.text_AddressDetails).contains("12 Main Street"));
		card.findViewById(R.id.list_customer_selected_done).performClick();
		AddNewCall call = follow(AddNewCall.class);
		// The new call is prefilled with the customer's code and name.
		assertEquals("BRIG02 Bright Hotels", text(call, R.id.addnewcall_account) + " " + text(call, R.id.addnewcall_usrname));
	}

	/** Native graphics, as the README's start draws: decoding a file there needs java.io opened to the tests. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aProductCardShowsItsPricesAndItsPictureFullSizeFetchedOnce() {
		app.signIn();
		ProductsCustomersSyncTest.syncProductsAndCustomers();
		home().findViewById(R.id.opencalls_go_products).performClick();
		List_Products products = follow(List_Products.class);
		ListView rows = (ListView) products.findViewById(R.id.List_Products_listview);
		// The synced data lists four products.
		assertEquals(4, rows.getAdapter().getCount());
		shadowOf(rows).populateItems();
		shadowOf(rows).performItemClick(0);

		List_Product_Selected card = follow(List_Product_Selected.class);
		assertEquals("VALVE15 15mm Ball Valve", text(card, R.id.text_ProductCode) + " " + text(card, R.id.text_ProductTitle));
		assertEquals("Retail Trade", text(card, R.id.text_Prices01Details) + " " + text(card, R.id.text_Prices02Details));
		card.findViewById(R.id.thumbnail_on_list).performClick();
		Full_Image_Display full = follow(Full_Image_Display.class);
		// The static path where the full-size picture was written.
		File picture = new File(Image.GV_FullImagePathFileName);
		byte[] served = Base64.getDecoder().decode(app.server.data().getAsJsonArray("Products").get(0).getAsJsonObject().get("Picture").getAsString());
		// The file's size equals the decoded picture's size.
		assertEquals(served.length, picture.length());
		// The product row records the same path in FullSizeImage.
		assertEquals(picture.getPath(), InputBox.SqlSelect("select FullSizeImage v from Products where ProductCode='VALVE15'", "v"));
		Bitmap shown = ((BitmapDrawable) ((ImageView) full.findViewById(R.id.full_image_view)).getDrawable()).getBitmap();
		// ByteBuffer reads big-endian by default, which matches the byte order in a PNG header.
		ByteBuffer header = ByteBuffer.wrap(served, 16, 8); // the PNG's IHDR: width, then height
		// The picture is shown at its full width and height, not scaled.
		assertEquals(header.getInt() + "x" + header.getInt(), shown.getWidth() + "x" + shown.getHeight());

		card.findViewById(R.id.thumbnail_on_list).performClick();
		follow(Full_Image_Display.class);
		// The second open reuses the saved file: ProductImage was requested once.
		assertEquals(Collections.frequency(app.server.calls(), "ProductImage"), 1);
		full.findViewById(R.id.full_image_back).performClick();
		// The back button finishes the full-size screen.
		assertTrue(full.isFinishing());
	}

	@Test
	public void theFullSizeScreenWithoutAPictureShowsNothing() {
		// With an empty stored path the screen sets no image.
		Image.GV_FullImagePathFileName = "";
		Full_Image_Display full = AppDriver.open(Full_Image_Display.class, new Intent(RuntimeEnvironment.getApplication(), Full_Image_Display.class));
		assertNull(((ImageView) full.findViewById(R.id.full_image_view)).getDrawable());
	}
}
