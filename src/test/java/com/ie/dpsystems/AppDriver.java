package com.ie.dpsystems;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ie.dpsystems.abmservice.CallsDueLoginPage;
import com.ie.dpsystems.abmservice.DBAdapter_DPSystems;
import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.abmservice.ServerSettings;
import com.ie.dpsystems.dockets.InputBox;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import stubserver.StandInServer;

/**
 * Drives the app's own screens for the tests: Server Settings, the log-in page and the sync service the app starts,
 * against the stand-in web service on a loopback port.
 */
public class AppDriver {
	public static final String UNIT_ID = "unit1";
	public final StandInServer server;

	public AppDriver() {
		// Work that an earlier test's screens started on threads of their own (a call's sync) ends before this app starts.
		for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			// The current thread is skipped so it never joins itself. Each matching thread is
			// waited on for at most 20 s.
			if (thread.getKey() != Thread.currentThread() && java.util.Arrays.toString(thread.getValue()).contains("com.ie.dpsystems.")) {
				try {
					thread.getKey().join(20000);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		}
		// The app keeps its database connection in a static field, which outlives each test's application.
		DBAdapter_DPSystems.close();
		// Port 0 lets the system choose a free port. The URL to use comes from server.url().
		server = StandInServer.start(0);
	}

	public void stop() {
		server.stop();
	}

	/** Types the server URL and unit id into Server Settings and presses Update. */
	public ServerSettings saveServerSettings(String url) {
		ServerSettings settings = Robolectric.buildActivity(ServerSettings.class).setup().get();
		((EditText) settings.findViewById(R.id.edt_webserverid)).setText(url);
		((EditText) settings.findViewById(R.id.edt_unitid)).setText(UNIT_ID);
		settings.findViewById(R.id.ss_btn_update).performClick();
		idle();
		return settings;
	}

	/** Chooses the user type and user on the log-in page, types the password, presses Login and waits for the log-in task. */
	public CallsDueLoginPage logIn(String userType, String userName, String password) {
		final CallsDueLoginPage login = Robolectric.buildActivity(CallsDueLoginPage.class).setup().get();
		select((Spinner) login.findViewById(R.id.spnr_intlextl), userType);
		select((Spinner) login.findViewById(R.id.spnr_username), userName);
		((EditText) login.findViewById(R.id.edt_pswd)).setText(password);
		// The dialog shown before the click is remembered, so the wait ignores it.
		final android.app.Dialog before = ShadowDialog.getLatestDialog();
		login.findViewById(R.id.btn_login).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				android.app.Dialog dialog = ShadowDialog.getLatestDialog();
				// The log-in has ended when the page finishes, the sync service has started, or a
				// new dialog other than the progress dialog is showing.
				return login.isFinishing() || hasStartedService()
						|| (dialog != before && !(dialog instanceof ProgressDialog) && dialog.isShowing());
			}
		});
		return login;
	}

	/** Server Settings, then the log-in of an internal user, then the full sync that follows: the home screen's intent. */
	public Intent signIn() {
		saveServerSettings(server.url());
		// Earlier starts are drained so that the intent returned after the sync is the home
		// screen's.
		clearStartedActivities();
		logIn("Internal", "John Smith", "secret");
		runStartedService();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Runs the IntentService the app last started, on this thread, and delivers its result to the screen. */
	public static void runStartedService() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends IntentService> type = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
			IntentService service = Robolectric.buildIntentService(type, intent).create().get();
			// onHandleIntent is protected, so it is called by reflection. That runs it on the test
			// thread instead of the service's worker thread.
			Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
			handle.setAccessible(true);
			handle.invoke(service, intent);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Results the service posted to the main looper are delivered here.
		idle();
	}

	/** The first row's column "v" of a query, or "". */
	public static String sql(String select) {
		return InputBox.SqlSelect(select, "v");
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Opens the screen that the given one started, checking its class. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return open(type, next);
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static void select(Spinner spinner, String item) {
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			// Items are compared by their string form.
			if (item.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
				spinner.setSelection(i);
				// The selection listener is posted, so the looper runs for a while to let it fire.
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
				return;
			}
		}
		throw new AssertionError("no item " + item + " in the spinner");
	}

	public static boolean hasStartedService() {
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null;
	}

	public static void clearStartedActivities() {
		// The empty body is enough: each call removes one started activity until none is left.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (background tasks post their results to it), for at most 20 s. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out");
				}
				// The pause gives background threads time to finish before their posted results
				// are delivered.
				Thread.sleep(20);
				idle();
			}
		} catch (AssertionError e) {
			// A timeout is rethrown as it is. Other failures from the condition are wrapped.
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
