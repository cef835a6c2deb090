package com.ie.dpsystems.abmservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServerSettingsTest {

	private StandInServer server;

	@Before
	public void start() {
		server = StandInServer.start(0);
	}

	@After
	public void stop() {
		server.stop();
	}

	static List<String> settingsRows() {
		final List<String> rows = new ArrayList<String>();
		DB.Read("select WebServerName, UnitID from ASMSettings", new DBReader() {
			@Override
			public void Read(Cursor c) {
				rows.add(c.getString(0) + "|" + c.getString(1));
			}
		});
		return rows;
	}

	@Test
	public void updateValidatesTheServerThenStoresTheSettingsAndOpensTheLogInPage() {
		ServerSettings screen = Robolectric.buildActivity(ServerSettings.class).setup().get();
		((EditText) screen.findViewById(R.id.edt_webserverid)).setText(server.url());
		((EditText) screen.findViewById(R.id.edt_unitid)).setText("unit7");
		screen.findViewById(R.id.ss_btn_update).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("[ValidateSettings]", server.calls().toString());
		assertEquals("YOUR_SERVICE_KEY", server.received("ValidateSettings").get(0).getAsJsonObject().get("Akey").getAsString());
		assertEquals("[" + server.url() + "|unit7]", settingsRows().toString());
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(CallsDueLoginPage.class.getName(), next.getComponent().getClassName());
	}
}
