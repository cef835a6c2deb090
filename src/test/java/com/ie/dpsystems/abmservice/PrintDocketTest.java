package com.ie.dpsystems.abmservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ie.dpsystems.AppDriver;
import com.ie.dpsystems.dockets.BtPrinter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintDocketTest.Rfcomm.class)
public class PrintDocketTest {

	/**
	 * ZenratoBlue opens RFCOMM channel 1 through the hidden BluetoothDevice.createRfcommSocket(int), which Robolectric
	 * leaves to the framework (it works, but the socket stays out of a test's reach); this hands out ShadowBluetoothDevice's
	 * own socket instead, whose output the test reads.
	 */
	@Implements(BluetoothDevice.class)
	public static class Rfcomm extends ShadowBluetoothDevice {
		@Implementation
		protected BluetoothSocket createRfcommSocket(int channel) throws IOException {
			return createRfcommSocketToServiceRecord(null);
		}
	}

	final AppDriver app = new AppDriver();
	PipedInputStream printer;

	@After
	public void stop() {
		app.stop();
	}

	/** Signs in (the sync brings the calls), then Server Settings' Customers and Products buttons fill the tables the docket joins. */
	static ServerSettings signInWithCustomersAndProducts(AppDriver app) {
		app.signIn();
		final ServerSettings settings = AppDriver.open(ServerSettings.class, new Intent());
		settings.findViewById(R.id.ss_btn_customers).performClick();
		waitForMessage("Customer Sync Completed");
		settings.findViewById(R.id.ss_btn_products).performClick();
		waitForMessage("Product Sync Completed");
		return settings;
	}

	static void waitForMessage(final String message) {
		AppDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
			}
		});
	}

	/** Opens the call list of one call type and taps its first call, as the home screen's row does. */
	public static CallDetails openFirstCall(String typeName, int typeId) {
		Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), IndividualCallsList.class)
				.putExtra("listvalues", typeName).putExtra("listtypeID", typeId);
		IndividualCallsList list = AppDriver.open(IndividualCallsList.class, listIntent);
		ListView rows = (ListView) list.findViewById(R.id.individualcalls_listview);
		shadowOf(rows).populateItems();
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		CallDetails call = AppDriver.open(CallDetails.class, shadowOf(list).getNextStartedActivity());
		AppDriver.idle();
		return call;
	}

	/** Pairs one printer with the device; returns what reaches its socket. */
	static PipedInputStream pairPrinter() throws IOException {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		PipedInputStream printer = new PipedInputStream(1 << 16);
		shadowOf(device.createRfcommSocketToServiceRecord(null)).setOutputStream(new PipedOutputStream(printer));
		return printer;
	}

	/** Presses the print button; returns the message the app shows. */
	static String print(CallDetails call) {
		call.findViewById(R.id.cd_btn_print).performClick();
		AppDriver.idle();
		return shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static String printed(PipedInputStream printer) throws IOException {
		byte[] bytes = new byte[printer.available()];
		printer.read(bytes);
		return new String(bytes, Charset.defaultCharset());
	}

	@Test
	public void printsTheCallsDocketOnThePairedPrinter() throws IOException {
		signInWithCustomersAndProducts(app);
		printer = pairPrinter();
		CallDetails call = openFirstCall("Service", 2);

		assertEquals("sent to BT printer! (done!)", print(call));
		String docket = printed(printer);
		assertTrue(docket.contains("ID Number       : C007002"));
		assertTrue(docket.contains("Customer Code   : BRIG02"));
		assertTrue(docket.contains("Circulation Pump 200W         1.00   189.00   189.00   232.47"));
		assertTrue(docket.contains("Total                                         189.00   232.47"));
		assertTrue(docket.contains("Flue  Checked: True"));
		File page = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "page.txt");
		assertEquals(docket.replace("\u001bK\u0007", "\u001bK\u0007x"), new String(Files.readAllBytes(page.toPath())));
	}

	@Test
	public void withoutAReachablePrinterTheDocketGoesToAFileAndTheAppSaysWhy() throws IOException {
		app.signIn();
		CallDetails call = openFirstCall("Repair", 1);
		assertEquals("no paired bluetooth devices!", print(call));
		String page = new String(Files.readAllBytes(new File(call.getFilesDir(), "page.txt").toPath()));
		assertTrue(page.contains("ID Number       : C007001"));

		printer = pairPrinter();
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getBondedDevices().iterator().next();
		device.createRfcommSocketToServiceRecord(null).close(); // the socket's connect() now fails
		assertEquals("sent to BT printer! (Unable to write to BT Printer)", print(call));
		assertEquals(0, printer.available());
	}

	private static String page() throws IOException {
		File page = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "page.txt");
		return new String(Files.readAllBytes(page.toPath()));
	}

	@Test
	public void theCustomersBalanceIsAskedForByIdThenInTheFullListLeftOffAtZeroAndWarnedOfWhenOutOfReach() throws IOException {
		app.signIn();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("print_balance", true).commit();
		CallDetails call = openFirstCall("Repair", 1);
		JsonObject customer = app.server.data().getAsJsonArray("Customers").get(0).getAsJsonObject();

		print(call);
		assertTrue(page().contains("Existing Total Due                   450.50"));

		customer.addProperty("UniqueId", "cu1xxxxxxxxxxxxxx "); // unknown to the lookup by id, found in the full list
		print(call);
		assertEquals("WebService may need update!", ShadowToast.getTextOfLatestToast());
		assertTrue(app.server.calls().contains("GetAllABMCustomers"));
		assertTrue(page().contains("Existing Total Due                   450.50"));

		customer.addProperty("UniqueId", "CU1XXXXXXXXXXXXXX");
		customer.addProperty("TotalDue", 0.0);
		print(call);
		assertFalse(page().contains("Existing Total Due"));

		app.stop();
		assertEquals("no paired bluetooth devices!", print(call));
		assertEquals("WiFi/3G Connection, unable to get customer's BALANCE TOTAL DUE!", ShadowToast.getTextOfLatestToast());
		assertTrue(page().contains("ID Number       : C007001"));
	}

	@Test
	public void aBitmapReachesThePrinterOneBitAPixelFirstPixelHighest() throws IOException {
		printer = pairPrinter();
		Bitmap logo = Bitmap.createBitmap(576, 2, Bitmap.Config.ARGB_8888);
		logo.eraseColor(Color.WHITE);
		logo.setPixel(0, 0, Color.BLACK);
		logo.setPixel(9, 0, Color.BLACK);
		logo.setPixel(575, 1, Color.BLACK);
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logo.png");
		FileOutputStream out = new FileOutputStream(file);
		logo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		BtPrinter.PrintBMP(BtPrinter.PrinterSelect(), file.getPath());
		byte[] sent = new byte[printer.available()];
		printer.read(sent);
		// header, then 144 image bytes with a block header before each run of 100 after the first, then 12 line feeds
		assertEquals(7 + 144 + 4 + 12, sent.length);
		assertEquals("1b1b011b560100", hex(sent, 0, 7));
		assertEquals("8040", hex(sent, 7, 2));
		assertEquals("1b560100", hex(sent, 107, 4));
		assertEquals("01", hex(sent, 7 + 144 + 4 - 1, 1));
		assertEquals(0x0a, sent[sent.length - 1]);
	}

	private static String hex(byte[] bytes, int from, int count) {
		StringBuilder s = new StringBuilder();
		for (int i = from; i < from + count; i++) {
			s.append(String.format("%02x", bytes[i] & 0xff));
		}
		return s.toString();
	}
}
