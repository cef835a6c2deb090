/*
 * Calls NewWebServiceCall directly against the server StandInServer starts, which is stopped after
 * each test. The tests check both the parsed SOAP answer and the request the server recorded.
 */
package com.ie.dpsystems.abmservice;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NewWebServiceCallTest {
	private final StandInServer server = StandInServer.start(0);

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void validateSettingsGoesThroughSoapAndReadsTheAnswer() {
		assertEquals("True", new NewWebServiceCall().ValidateSettings(server.url()));
		assertEquals("YOUR_SERVICE_KEY", server.received("ValidateSettings").get(0).getAsJsonObject().get("Akey").getAsString());
	}

	@Test
	public void userListRowsAreReadFromTheDataSet() {
		SoapObject dataSet = new NewWebServiceCall().WebServiceUserList(1, server.url());
		// The data set's first property holds the table, and that table's first property is its
		// first row.
		SoapObject firstRow = (SoapObject) ((SoapObject) dataSet.getProperty(0)).getProperty(0);
		assertEquals("John Smith", firstRow.getProperty("InternalUserName").toString());
	}
}
