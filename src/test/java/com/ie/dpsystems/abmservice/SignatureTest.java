/*
 * Tests the customer and engineer signature screens opened from call 5002. sign() draws one stroke
 * by sending down, move and up touch events to the first child of the given frame, types a name
 * and presses Save. The CallScreens helpers open the call, press dialog buttons, read the next
 * started intent, query the database and sync from home. After each save the neutral button is
 * pressed and the call screen is reopened from the started intent.
 */
package com.ie.dpsystems.abmservice;

import static com.ie.dpsystems.abmservice.CallScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ie.dpsystems.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SignatureTest {
	/**
	 * Each uploaded image's first four decoded bytes must equal these.
	 */
	private static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G' };
	/**
	 * JUnit makes a new instance for each test, so each test gets its own driver.
	 */
	AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.stop();
	}

	/** Draws a stroke on the signature pad, types the name and presses Save. */
	private static void sign(Activity screen, int frame, int name, int save, String who) {
		// The drawing view is the frame's first child, not the frame.
		View pad = ((FrameLayout) screen.findViewById(frame)).getChildAt(0);
		// All three events share one down time, with event times 0, 10 and 20 ms after it.
		long t = SystemClock.uptimeMillis();
		// A stroke from (20, 30) to (120, 90), with no pointer meta state.
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 30, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 90, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 90, 0));
		((EditText) screen.findViewById(name)).setText(who);
		screen.findViewById(save).performClick();
		// Lets the save finish before the caller reads the dialog or the database.
		AppDriver.idle();
	}

	@Test
	public void bothSignaturesAreSavedForSyncAndUploaded() {
		CallDetails call = openCall(app, 5002);
		CustomerSignature customer = tapAndOpen(call, R.id.lnr_signCustomer, CustomerSignature.class);
		sign(customer, R.id.cs_frame_view, R.id.cs_edt_customername, R.id.cs_btn_save, "Sinead Roche");
		assertEquals("Customer Signature Saved", alertMessage());
		press(DialogInterface.BUTTON_NEUTRAL);
		// The neutral button leads back to the call, which is reopened to show the new name.
		call = AppDriver.open(CallDetails.class, nextStarted());
		EngineerSignature engineer = tapAndOpen(call, R.id.lnr_signEngineer, EngineerSignature.class);
		sign(engineer, R.id.es_frame_view, R.id.es_edt_customername, R.id.es_btn_save, "John Smith");
		assertEquals("Engineer Signature Saved", alertMessage());
		press(DialogInterface.BUTTON_NEUTRAL);
		call = AppDriver.open(CallDetails.class, nextStarted());

		// Each signer's name is shown in parentheses on the call screen.
		assertEquals("(Sinead Roche) (John Smith)", ((TextView) call.findViewById(R.id.calldetails_Customername)).getText() + " "
				+ ((TextView) call.findViewById(R.id.calldetails_Engineername)).getText());
		// Only rows with a non-empty image, ordered by UniqueID, each as Comment, Memo and
		// IsSynced: the signer's role, the typed name and 0, in save order.
		assertEquals("customer Sinead Roche 0,engineer John Smith 0", value("select group_concat(Comment || ' ' || Memo || ' ' || IsSynced) from "
				+ "(select * from ASMAttachments where ActionID=5002 and length(ImageBlob) > 0 order by UniqueID)"));
		// Signing leaves the call itself marked unsynced.
		assertEquals("0", value("select IsSynced from ASMActions where UniqueID=5002"));

		homeSync(app);
		StringBuilder uploaded = new StringBuilder();
		for (JsonElement e : app.server.data().getAsJsonArray("Attachments")) {
			JsonObject a = e.getAsJsonObject();
			uploaded.append(a.get("ActionID").getAsInt()).append(' ').append(a.get("Comment").getAsString()).append(' ').append(a.get("Memo").getAsString()).append(';');
			// Decodes the Base64 image and keeps only its first four bytes for comparison.
			assertArrayEquals(PNG, Arrays.copyOf(Base64.decode(a.get("ImageBlob").getAsString(), Base64.DEFAULT), 4));
		}
		// Both images were uploaded for action 5002, customer first.
		assertEquals("5002 customer Sinead Roche;5002 engineer John Smith;", uploaded.toString());
	}

	@Test
	public void aSignatureNeedsANameAndSigningAgainReplacesIt() {
		CallDetails call = openCall(app, 5002);
		CustomerSignature customer = tapAndOpen(call, R.id.lnr_signCustomer, CustomerSignature.class);
		// A name of spaces only is treated as no name.
		sign(customer, R.id.cs_frame_view, R.id.cs_edt_customername, R.id.cs_btn_save, "  ");
		assertEquals("Enter Customer Name", alertMessage());
		// The refused save stored no attachment at all.
		assertEquals("0", value("select count(*) from ASMAttachments"));

		sign(customer, R.id.cs_frame_view, R.id.cs_edt_customername, R.id.cs_btn_save, "Sinead Roche");
		sign(customer, R.id.cs_frame_view, R.id.cs_edt_customername, R.id.cs_btn_save, "Brian Roche");
		// A second save replaces the first: one row remains, carrying the later name.
		assertEquals("1 customer Brian Roche", value("select count(*) || ' ' || Comment || ' ' || Memo from ASMAttachments where ActionID=5002"));
	}
}
