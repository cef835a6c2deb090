/*
 * Calls the web service connector against a local server and checks both directions. One test
 * posts this device's info and checks what the server received and the parsed reply. The other
 * asks for a method that gets no success answer and expects a RuntimeException. JUnit makes a new
 * instance per test, so each test starts its own server and stops it afterwards.
 */
package com.ie.dpsystems.webservice.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.google.gson.JsonObject;
import com.ie.dpsystems.syncfromserver.AndroidAppValidationRes;
import com.ie.dpsystems.synctoserver.DeviceInfoDTO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SimpleNETWebServiceConnectorTest {
	private final StandInServer server = StandInServer.start(0);
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void postsItsCompressedParameterAndReadsTheJsonReply() throws Throwable {
		DeviceInfoDTO device = DeviceInfoDTO.GetDeviceInfo(context);
		// Posts the device info to the named method and parses the JSON reply into an
		// AndroidAppValidationRes.
		AndroidAppValidationRes reply = SimpleNETWebServiceConnector.ExecuteJsonRetrying(context, server.url() + "/Service.asmx",
				"ValidateAndroidDeviceVersionGZIP", AndroidAppValidationRes.class, device);

		// Reads back the first request the server received for this method, to compare it with
		// what was sent.
		JsonObject sent = server.received("ValidateAndroidDeviceVersionGZIP").get(0).getAsJsonObject();
		assertEquals(device.VersionCode.intValue(), sent.get("VersionCode").getAsInt());
		assertEquals(device.PhoneModel, sent.get("PhoneModel").getAsString());
		assertTrue(reply.IsValid);
		assertEquals(5, reply.ServerVersion);
	}

	@Test
	public void anAnswerOtherThan200IsRefused() throws Throwable {
		try {
			// Unlike the plain retrying call, this variant is expected to throw when the answer is
			// not 200.
			SimpleNETWebServiceConnector.ExecuteJsonRetryingNotHandlingException(context, server.url() + "/Service.asmx",
					"NoSuchMethod", AndroidAppValidationRes.class, new Object());
			// fail() throws an AssertionError, which the RuntimeException catch does not catch, so
			// a call that returns normally fails the test.
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("Request Failed"));
		}
	}
}
