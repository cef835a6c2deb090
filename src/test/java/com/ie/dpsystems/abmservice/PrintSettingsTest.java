/*
 * Checks that print settings chosen on the preferences screen change the docket sent to a
 * Bluetooth printer. It also checks that the paired-printers grid shows the right device in a
 * reused cell. The class runs with PrintDocketTest's Rfcomm shadow and reuses that test's helpers
 * to sign in, pair a printer stream, open a call and read back what was printed. The tap and type
 * helpers change preferences through their list rows, as a user would, rather than setting values
 * directly.
 */
package com.ie.dpsystems.abmservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ie.dpsystems.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.io.PipedInputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import Zenrato.PairedDevices;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintDocketTest.Rfcomm.class)
public class PrintSettingsTest {
	final AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.stop();
	}

	/** Taps the preference's row in the settings list: a check box toggles, a text entry opens its dialog. */
	private static void tap(Preferences screen, String key) {
		ListView list = screen.getListView();
		// populateItems builds the list's child views, so getChildAt(i) returns the row for
		// position i.
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The row is found by identity with the preference object; a key with no row falls
			// through to the AssertionError.
			if (list.getAdapter().getItem(i) == screen.findPreference(key)) {
				list.performItemClick(list.getChildAt(i), i, i);
				AppDriver.idle();
				return;
			}
		}
		throw new AssertionError("no preference " + key);
	}

	private static void type(Preferences screen, String key, String text) {
		tap(screen, key);
		EditTextPreference entry = (EditTextPreference) screen.findPreference(key);
		// The text goes into the dialog's edit field and is confirmed with the positive button, so
		// the value is saved the way a user's OK would save it.
		entry.getEditText().setText(text);
		((AlertDialog) entry.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
	}

	@Test
	public void valuesChosenInPrintSettingsChangeThePrintedDocket() throws IOException {
		ServerSettings settings = PrintDocketTest.signInWithCustomersAndProducts(app);
		settings.findViewById(R.id.ss_btn_print_settings).performClick();
		Preferences screen = AppDriver.open(Preferences.class, shadowOf(settings).getNextStartedActivity());
		type(screen, "print_header", "BRIGHT SERVICES LTD\nUnit 1 Sample Park");
		type(screen, "rows_per_page", "60");
		// One tap per key flips each of these settings from its starting value.
		for (String key : new String[] { "print_balance", "print_stock_code", "dont_print_CallIdNumber", "dont_print_CustomFields",
				"use_Product_Batch_Numbers" }) {
			tap(screen, key);
		}

		PipedInputStream printer = PrintDocketTest.pairPrinter();
		CallDetails call = PrintDocketTest.openFirstCall("Service", 2);
		assertEquals("sent to BT printer! (done!)", PrintDocketTest.print(call));
		String docket = PrintDocketTest.printed(printer);

		assertTrue(docket.contains("BRIGHT SERVICES LTD"));
		assertTrue(docket.contains("Code, Name"));
		assertTrue(docket.contains("B-2024-01"));
		assertTrue(docket.contains("Existing Total Due"));
		assertTrue(docket.contains("99.00"));
		assertFalse(docket.contains("C007002"));
		assertFalse(docket.contains("Checked"));
		// With a limit of -1, split keeps trailing empty pieces, so pieces minus one equals the
		// number of line breaks, which must match the 60 rows per page set above.
		assertEquals(60, docket.split("\n", -1).length - 1);
		assertTrue(app.server.calls().contains("GetABMCustomer"));
	}

	@Test
	public void aReusedCellOfThePairedPrintersShowsItsOwnDevice() {
		Set<BluetoothDevice> paired = new LinkedHashSet<BluetoothDevice>();
		for (String name : new String[] { "FP-200", "LCM-1" }) {
			// The suffix is the set's current size, so the two devices get distinct addresses
			// ending 50 and 51.
			BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:5" + paired.size());
			shadowOf(device).setName(name);
			paired.add(device);
		}
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(paired);
		PairedDevices screen = Robolectric.buildActivity(PairedDevices.class).setup().get();
		GridView grid = (GridView) screen.findViewById(R.id.gridview);

		String second = ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.icon_text)).getText().toString();
		// Position 1 is rendered into the view made for position 0, as the grid does when it
		// recycles cells, and must still show the second device's name.
		View reused = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
		assertEquals(second, ((TextView) reused.findViewById(R.id.icon_text)).getText().toString());
	}
}
