/*
 * Tests the Products and Customers buttons of Server Settings, which bring server data into the
 * local tables. The public helpers press a sync button and wait for its progress dialog to close.
 * They open the screen as the home screen does, and they run both syncs in a row. The first test
 * follows the SOAP path: two GetProductsVersion2 calls, then GetAllSpecialPrices, then two
 * GetAccountsVersion2 calls. The second turns on Use_Customer_Sync_2 and checks that both buttons
 * use the JSON syncs instead, that balances arrive with customers, and that empty lists change
 * nothing.
 */
package com.ie.dpsystems.abmservice;

import static com.ie.dpsystems.AppDriver.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.gson.JsonArray;
import com.ie.dpsystems.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** Job: the products and customers syncs of Server Settings, then the special prices. */
@RunWith(RobolectricTestRunner.class)
public class ProductsCustomersSyncTest {
	AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.stop();
	}


	/** Presses a sync button of Server Settings and waits until its progress dialog has closed. */
	public static void press(ServerSettings settings, int button) {
		settings.findViewById(button).performClick();
		// Taken right after the click, the latest dialog is the one this sync shows; waitFor then
		// polls until it is hidden.
		final Dialog progress = ShadowDialog.getLatestDialog();
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !progress.isShowing();
			}
		});
	}

	/** Server Settings as the home screen opens it: its Products and Customers buttons show only then. */
	public static ServerSettings settingsFromHome() {
		// The current_cls extra of OpenCalls is what makes the Products and Customers buttons
		// visible.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServerSettings.class).putExtra("current_cls", "OpenCalls");
		return AppDriver.open(ServerSettings.class, intent);
	}

	/** Both syncs pressed on Server Settings. */
	public static ServerSettings syncProductsAndCustomers() {
		ServerSettings settings = settingsFromHome();
		press(settings, R.id.ss_btn_products);
		press(settings, R.id.ss_btn_customers);
		// Clearing started activities leaves later checks seeing only what starts after both
		// syncs.
		AppDriver.clearStartedActivities();
		return settings;
	}

	@Test
	public void productsThenSpecialPricesThenCustomersArePagedInFromServerSettings() {
		app.signIn();
		ServerSettings settings = settingsFromHome();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.ss_btn_products).getVisibility());

		press(settings, R.id.ss_btn_products);
		assertEquals("Product Sync Completed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("4", sql("select count(*) v from Products"));
		// One product's title, its second price scale excluding tax, and the names of all eight
		// scales.
		assertEquals("15mm Ball Valve 11.88 Retail,Trade,Wholesale,Staff,Contract,Export,Promo,Special", sql(
				"select ProductTitle||' '||LocalPriceScale2ExcTax||' '||PriceScaleNames v from Products where ProductCode='VALVE15'"));
		// a product served without notes keeps them empty, not its status
		assertEquals("", sql("select Notes v from Products where ProductCode='PUMP200'"));
		assertEquals("Spring Promo P|CU1XXXXXXXXXXXXXX PR1XXXXXXXXXXXXXX 9.99", sql("select h.TableName||' '||h.TableType||'|'||"
				+ "d.CustomerID||' '||d.ProductID||' '||d.Price v from PRICEHEADERS h join PRICEDETAILS d on d.TableNumber=h.TableNumber where d.LineNumber=1"));

		press(settings, R.id.ss_btn_customers);
		assertEquals("Customer Sync Completed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("ACME01 Acme Dairies Ltd 2,BRIG02 Bright Hotels 1,CELT03 Celtic Bakery 2", sql(
				"select group_concat(CustomerCode||' '||CustomerTitle||' '||DefaultPriceScaleNo) v from (select * from Customers order by CustomerCode)"));
		assertEquals(Arrays.asList("GetProductsVersion2", "GetProductsVersion2", "GetAllSpecialPrices", "GetAccountsVersion2", "GetAccountsVersion2"),
				app.server.calls().subList(app.server.calls().indexOf("GetProductsVersion2"), app.server.calls().size()));
	}

	@Test
	public void useCustomerSync2SwitchesBothButtonsToTheJsonSyncsWhichKeepBalancesAndAnEmptyListChangesNothing() {
		app.signIn();
		// Written with commit() before the buttons are pressed, so both syncs read it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("Use_Customer_Sync_2", true).commit();
		// The third customer loses its currency field; the count of 3 below shows it is still
		// stored.
		app.server.data().getAsJsonArray("Customers").get(2).getAsJsonObject().remove("CustomerCurrencyName");
		syncProductsAndCustomers();
		assertEquals("4", sql("select count(*) v from Products"));
		assertEquals("3", sql("select count(*) v from Customers"));
		assertEquals("Retail,Trade,Wholesale,Staff,Contract,Export,Promo,Special", sql("select PriceScaleNames v from Products where ProductCode='PUMP200'"));
		// the group's price scale is the customer's, and the balances come with the customer
		assertEquals("2 450.5 Euro", sql("select DefaultPriceScaleNo||' '||TotalDue||' '||CustomerCurrencyName v from Customers where CustomerCode='ACME01'"));
		// Neither SOAP method is called once the preference is on.
		assertFalse(app.server.calls().contains("GetProductsVersion2") || app.server.calls().contains("GetAccountsVersion2"));
		assertEquals("{\"UserName\":\"3\",\"UserType\":1}", app.server.received("GetAllABMCustomersAndroid").get(0).toString());

		app.server.data().add("Products", new JsonArray());
		// Empty lists from the server leave the earlier 4 products and 3 customers in place.
		app.server.data().add("Customers", new JsonArray());
		syncProductsAndCustomers();
		assertEquals("4 3", sql("select (select count(*) from Products)||' '||(select count(*) from Customers) v"));
	}
}
