/*
 * Robolectric tests of screen hand-offs, gateway number editing and MenuArrayAdapter. click runs a
 * view's listener and then idles the main looper, so dialogs and toasts that the listener posted
 * exist before the checks. assertStarted reads the next intent the activity started and checks
 * that the activity finished. The gateway numbers live in default shared preferences as one
 * comma-separated string, and the tests check both that string and the list adapter.
 */
package com.rk.mobile.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Same preference store the activities read, so tests can seed state before setup and check
	 * what the screens wrote.
	 */
	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Compares class names only; getNextStartedActivity also consumes the intent, so a second call
	 * sees the next start.
	 */
	static void assertStarted(Activity from, Class<?> to) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), next.getComponent().getClassName());
		assertTrue(from.isFinishing());
	}

	/**
	 * performClick runs the listener synchronously; idling the main looper then runs work it
	 * posted, such as showing a dialog.
	 */
	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Fills the Add or Update dialog's number field with number and presses OK
	private static void answerNumberDialog(String number) {
		// The number field is taken as the last child of tableRow1, so this depends on it staying
		// last in that row.
		Dialog dialog = ShadowDialog.getLatestDialog();
		TableRow row = (TableRow) dialog.findViewById(R.id.tableRow1);
		((EditText) row.getChildAt(row.getChildCount() - 1)).setText(number);
		dialog.findViewById(R.id.BTN_OK).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Message of the most recent AlertDialog, which carries the screen's prompts and refusals.
	 */
	private static String latestAlertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void launcherShowsLoginButtonThatOpensLogin() {
		Activity launcher = Robolectric.setupActivity(MobileRechargeActivity.class);
		click(launcher, R.id.btnstartlogin);
		assertStarted(launcher, LoginActivity.class);
	}

	@Test
	public void launcherInModeTwoGoesStraightToLogin() {
		prefs().edit().putInt(AppUtils.MODE_PREFERENCE, 2).commit();
		Activity launcher = Robolectric.setupActivity(MobileRechargeActivity.class);
		assertStarted(launcher, LoginActivity.class);
	}

	@Test
	public void homeMenuItemOpensGatewaySettings() {
		Activity home = Robolectric.setupActivity(HomeScreenActivity.class);
		GridView grid = (GridView) home.findViewById(R.id.gridviewhome);
		assertEquals("Gateway Settings", grid.getAdapter().getItem(0));
		grid.performItemClick(null, 0, 0);
		assertStarted(home, GatewaySettingsActivity.class);
	}

	@Test
	public void gatewayNumbersAreAddedUpdatedAndRemoved() {
		// Seeds one number; adding 9000000002 appends it after a comma, giving
		// 9000000001,9000000002.
		prefs().edit().putString(AppUtils.GATEWAY_NUMBERS_LIST_PREFERENCE, "9000000001").commit();
		Activity settings = Robolectric.setupActivity(GatewaySettingsActivity.class);
		ListView list = (ListView) settings.findViewById(R.id.lvgatway);

		click(settings, R.id.btngsadd);
		answerNumberDialog("9000000002");
		assertEquals("9000000001,9000000002", prefs().getString(AppUtils.GATEWAY_NUMBERS_LIST_PREFERENCE, null));
		assertEquals("Record added.", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());

		// Selecting position 1 makes Update replace the second number in place, so the order stays
		// 9000000001,9000000003.
		list.performItemClick(null, 1, 1);
		click(settings, R.id.btngsupdate);
		answerNumberDialog("9000000003");
		assertEquals("9000000001,9000000003", prefs().getString(AppUtils.GATEWAY_NUMBERS_LIST_PREFERENCE, null));

		// Remove asks for confirmation; the positive button deletes the selected first entry,
		// leaving 9000000003 in both the stored string and the adapter.
		list.performItemClick(null, 0, 0);
		click(settings, R.id.btngsremove);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("9000000003", prefs().getString(AppUtils.GATEWAY_NUMBERS_LIST_PREFERENCE, null));
		assertEquals("Record deleted.", ShadowToast.getTextOfLatestToast());
		assertEquals("9000000003", list.getAdapter().getItem(0));
	}

	@Test
	public void updateAndRemoveAskForASelection() {
		Activity settings = Robolectric.setupActivity(GatewaySettingsActivity.class);
		click(settings, R.id.btngsupdate);
		assertEquals("Please select item.", latestAlertMessage());
		// Clears the recorded dialogs so the next message is the one Remove showed, not the one
		// Update left behind.
		ShadowAlertDialog.reset();
		click(settings, R.id.btngsremove);
		assertEquals("Please select item.", latestAlertMessage());
	}

	@Test
	public void blankNumberIsRefused() {
		Activity settings = Robolectric.setupActivity(GatewaySettingsActivity.class);
		click(settings, R.id.btngsadd);
		answerNumberDialog("");
		assertEquals("Numbere field is blank.", latestAlertMessage());
		// A refused blank writes nothing, so the preference stays absent and reads as the default
		// empty string.
		assertEquals("", prefs().getString(AppUtils.GATEWAY_NUMBERS_LIST_PREFERENCE, ""));
	}

	@Test
	public void backButtonAndBackKeyReachHome() {
		Activity settings = Robolectric.setupActivity(GatewaySettingsActivity.class);
		click(settings, R.id.btngsback);
		assertStarted(settings, HomeScreenActivity.class);

		// A fresh activity is needed because the first one is already finishing.
		settings = Robolectric.setupActivity(GatewaySettingsActivity.class);
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertStarted(settings, HomeScreenActivity.class);
	}

	@Test
	public void menuAdapterShowsIconsOnlyWithAnEmptyGate() {
		Activity home = Robolectric.setupActivity(HomeScreenActivity.class);
		String[] items = { "Gateway Settings" };
		Integer[] icons = { R.drawable.ic_gateway };

		// With an empty last argument the icon view is visible and shows the resource passed in.
		View row = new MenuArrayAdapter(home, items, icons, "").getView(0, null, null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageViewrecharge).getVisibility());
		assertEquals(R.drawable.ic_gateway, shadowOf(((ImageView) row.findViewById(R.id.imageViewrecharge)).getDrawable()).getCreatedFromResId());

		// A non-empty last argument hides the icon and sets the label to 18sp; dividing the pixel
		// size by scaledDensity turns it back into sp.
		row = new MenuArrayAdapter(home, items, icons, "gate").getView(0, null, null);
		TextView text = (TextView) row.findViewById(R.id.textViewgrid);
		assertEquals("Gateway Settings", text.getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.imageViewrecharge).getVisibility());
		assertEquals(18f, text.getTextSize() / home.getResources().getDisplayMetrics().scaledDensity, 0.01f);
	}
}
