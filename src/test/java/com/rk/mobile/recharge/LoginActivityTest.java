/*
 * Robolectric tests of LoginActivity against the stub RechargeServer, run as a separate process.
 * Each test fills the mobile number and PIN, presses login, and checks the toast, the saved
 * preferences and the next screen. startServer starts the process only if none is running and
 * waits until its port accepts connections. stopServer ends it after the class and inside tests
 * that need the server down, so each test that needs it calls startServer first.
 */
package com.rk.mobile.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import java.io.File;
import java.net.Socket;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// Logs in against the stand-in server from stubs/, started as the README starts it, on the port that recharge.server names
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private static final String PORT = System.getProperty("recharge.server").split(":")[1];
	private static Process server;

	private static void startServer() throws Exception {
		// server serves as the running flag, so later calls reuse one process until stopServer
		// clears it.
		if (server != null) return;
		// Launches the stub source file with this JVM's own java binary, with paths resolved from
		// the working directory.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "stubs/RechargeServer.java", PORT, "stubs/accounts.txt")
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Connects every 200 ms until the server accepts; after 102 failed attempts, about 20
		// seconds, the last connection error is thrown.
		for (int tries = 0; ; tries++) {
			try (Socket socket = new Socket("127.0.0.1", Integer.parseInt(PORT))) {
				return;
			} catch (Exception notYet) {
				if (tries > 100) throw notYet;
				Thread.sleep(200);
			}
		}
	}

	@AfterClass
	public static void stopServer() throws Exception {
		// waitFor holds until the process has exited, so a later startServer can bind the same
		// port.
		if (server != null) server.destroy();
		if (server != null) server.waitFor();
		server = null;
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * The asserts that follow read toasts and preferences without idling the looper, so the login
	 * result has to be recorded during performClick.
	 */
	private static Activity login(String mobile, String pin) {
		Activity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_un)).setText(mobile);
		((EditText) login.findViewById(R.id.et_pw)).setText(pin);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void rightAccountLogsIn() throws Exception {
		startServer();
		Activity login = login("9876543210", "1234");
		// The toast repeats the raw reply (True, user type, name); the type, the typed number and
		// PIN, and mode 2 are saved.
		assertEquals("True,Retailer,RaviKumar", ShadowToast.getTextOfLatestToast());
		assertEquals("Retailer", prefs().getString(AppUtils.USERGPRS_TYPE_PREFERENCE, null));
		assertEquals("9876543210", prefs().getString(AppUtils.USER_NAME_EDIT_TEXT_PREFERENCE, null));
		assertEquals("1234", prefs().getString(AppUtils.PIN_EDIT_TEXT_PREFERENCE, null));
		assertEquals(2, prefs().getInt(AppUtils.MODE_PREFERENCE, 0));
		AppTest.assertStarted(login, HomeScreenActivity.class);
	}

	@Test
	public void numberWithCountryCodeLogsIn() throws Exception {
		startServer();
		login("+919988776655", "4321");
		assertEquals("True,Retailer,AshaRao", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPinIsRefused() throws Exception {
		startServer();
		Activity login = login("9876543210", "9999");
		assertEquals("Sorry!! Incorrect Mobile Number or Password.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, prefs().getInt(AppUtils.MODE_PREFERENCE, 0));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void blankFieldsSendNoRequest() throws Exception {
		// Stops the server so that any request would fail; exactly two toasts, both blank-field
		// messages, show that no request was sent.
		stopServer();
		login("", "1234");
		assertEquals("Mobile Number field is blank.", ShadowToast.getTextOfLatestToast());
		login("9876543210", "");
		assertEquals("Password field is blank.", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void serverDownShowsTheErrorAndStays() throws Exception {
		stopServer();
		Activity login = login("9876543210", "1234");
		// Any toast text is accepted, because the message comes from the failed connection.
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void savedAccountLogsInOnResume() throws Exception {
		startServer();
		// With a saved number and PIN and no click, setting up the activity alone logs in and
		// stores the returned type.
		prefs().edit().putString(AppUtils.USER_NAME_EDIT_TEXT_PREFERENCE, "9123456780")
				.putString(AppUtils.PIN_EDIT_TEXT_PREFERENCE, "5678").commit();
		Activity login = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("Distributor", prefs().getString(AppUtils.USERGPRS_TYPE_PREFERENCE, null));
		AppTest.assertStarted(login, HomeScreenActivity.class);
	}

	@Test
	public void backKeyReturnsToTheLauncher() {
		Activity login = Robolectric.setupActivity(LoginActivity.class);
		prefs().edit().putInt(AppUtils.MODE_PREFERENCE, 2).commit();
		login.onBackPressed();
		// Back must reset mode to 0, or the launcher would skip straight to login again.
		assertEquals(0, prefs().getInt(AppUtils.MODE_PREFERENCE, 2));
		AppTest.assertStarted(login, MobileRechargeActivity.class);
	}
}
