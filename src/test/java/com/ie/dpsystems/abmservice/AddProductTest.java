/*
 * Drives the add-product screen of a call under Robolectric: sign in with seeded customers and
 * products, open the first Repair call's details tab, then open AddProduct directly with a plain
 * intent. Typing a product code and tapping history must send that product's id to the server.
 * Entering a quantity and tapping done must then store one line on call 5001.
 */
package com.ie.dpsystems.abmservice;

import static com.ie.dpsystems.AppDriver.sql;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.ie.dpsystems.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: a product line typed on the older product screen of a call (call 5001 has no lines). */
@RunWith(RobolectricTestRunner.class)
public class AddProductTest {
	AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void historyAsksForTheTypedProductAndDoneAddsANewLineToTheCall() {
		PrintDocketTest.signInWithCustomersAndProducts(app);
		CallScreens.tapAndOpen(PrintDocketTest.openFirstCall("Repair", 1), R.id.lnr_callDetails, NewCallDetails.class);
		AddProduct add = AppDriver.open(AddProduct.class, new Intent(RuntimeEnvironment.getApplication(), AddProduct.class));
		// The product's local UniqueID is looked up by code so both asserts can compare against
		// it.
		String valve = sql("select UniqueID as v from Products where ProductCode='VALVE15'");

		((EditText) add.findViewById(R.id.addproductnew_productcode)).setText("VALVE15");
		add.findViewById(R.id.cd_btn_hist_product).performClick();
		// The first recorded request of this kind must carry the typed product's id under
		// UniqueId.
		assertEquals(valve, app.server.received("GetAllCustomFieldGroupsSummaryByProductAndroid").get(0).getAsJsonObject().get("UniqueId").getAsString());

		((EditText) add.findViewById(R.id.addproductnew_quantity)).setText("2");
		add.findViewById(R.id.addproduct_donebttn).performClick();
		// Joining action, product and quantity into one string checks all three with a single
		// compare, e.g. "5001|<id>|2".
		assertEquals("5001|" + valve + "|2", sql("select ActionID || '|' || ProductID || '|' || DecimalQty as v from ASMCallsProducts where ActionID=5001"));
	}
}
